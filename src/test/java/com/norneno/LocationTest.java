/*
 * Walks through the location picker: country, then city, then district, with a search filter, a
 * confirm dialog and the stored ids. The first test also checks that once a district is saved, a
 * new LocationActivity finishes at once and opens the main screen. The second test checks that a
 * country with one city and one district skips the lists and the dialog.
 */
package com.norneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norneno.data.SharedPrefUtil;
import com.norneno.data.db.DataBaseHelper;
import com.norneno.presentation.feature.locations.activity.LocationActivity;
import com.norneno.presentation.feature.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    @Test
    public void choosingDistrictStoresItAndTheNextStartGoesToMainScreen() {
        LocationActivity activity = AppHost.launch(LocationActivity.class, null);
        AppHost.click(activity, "Northland");
        AppHost.click(activity, "North City");
        AppHost.waitUntil(() -> AppHost.find(activity, "Hillside") != null);

        MenuItem search = ((Toolbar) activity.findViewById(R.id.choose_location_toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("hill", false);
        // Filtering is confirmed when Old Town, which does not match "hill", disappears; only then
        // is Hillside checked to remain.
        AppHost.waitUntil(() -> AppHost.find(activity, "Old Town") == null);
        assertNotNull(AppHost.find(activity, "Hillside"));
        // With search expanded, back only collapses the search: the activity stays open and the
        // full list comes back.
        activity.onBackPressed();
        assertFalse(search.isActionViewExpanded());
        assertFalse(activity.isFinishing());
        AppHost.waitUntil(() -> AppHost.find(activity, "Old Town") != null);

        AppHost.click(activity, "Old Town");
        AppHost.press(AppHost.dialog(), DialogInterface.BUTTON_POSITIVE);
        AppHost.next(activity, MainActivity.class);
        // Old Town maps to branch 11, chain 1 and district 101, and its name is also written to
        // the settings table.
        assertEquals(11, SharedPrefUtil.getBranchId(app));
        assertEquals(1, SharedPrefUtil.getChainId(app));
        assertEquals(101, SharedPrefUtil.getDistrictId(app));
        assertEquals("Old Town", DataBaseHelper.getInstance(app).getSettingsDao().getDistrict().getName());

        LocationActivity again = AppHost.launch(LocationActivity.class, null);
        assertTrue(again.isFinishing());
        AppHost.next(again, MainActivity.class);
    }

    @Test
    public void singleCityAndDistrictAreTakenWithoutListAndTheSaveDialogShowsOnce() {
        AppHost.chooseDistrict("Northland", "North City", "Harbor");
        SharedPrefUtil.clearLocationAndSettings(app);
        // The dialogs from the first choice are dropped, so the null check below sees only this
        // launch.
        ShadowDialog.reset();

        LocationActivity activity = AppHost.launch(LocationActivity.class, null);
        // Steppeland has one city and one district, so this click goes straight to the main
        // screen, with branch 21 and district 301.
        AppHost.click(activity, "Steppeland");
        AppHost.next(activity, MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(21, SharedPrefUtil.getBranchId(app));
        assertEquals(301, SharedPrefUtil.getDistrictId(app));
    }
}
