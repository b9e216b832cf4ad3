/*
 * Starts the app as the launcher would. It checks that the manifest's entry point opens the
 * location picker under the Globals application, and that the picker then lists countries fetched
 * from the test order server.
 */
package com.norneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norneno.domain.Globals;
import com.norneno.presentation.feature.locations.activity.LocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    @Test
    public void appStartsFromItsManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Globals);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A manifest without a launcher entry makes launch null, and the test fails here.
        assertEquals(LocationActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = AppHost.launch(LocationActivity.class, launch);
        // The countries arrive asynchronously, so the test waits for the first one before checking
        // the second.
        AppHost.waitUntil(() -> AppHost.find(activity, "Northland") != null);
        assertNotNull(AppHost.find(activity, "Steppeland"));
    }
}
