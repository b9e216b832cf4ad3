/*
 * Exercises background work against the test order server: UpdateDataService runs for the location
 * refresh and the statistics, along with a server error answer, the picker with no server, and the
 * version migration at application start. Through AppHost, each test starts the server first, and
 * afterwards its activities are closed and the server stopped. Tests that stop the server
 * themselves start it again before they end, since tearDown stops it once more. Services run to
 * completion through runService, fed with the UpdateDataService start the app last asked for.
 */
package com.norneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.norneno.data.SharedPrefUtil;
import com.norneno.data.ws.services.UpdateDataService;
import com.norneno.domain.Globals;
import com.norneno.presentation.feature.locations.activity.LocationActivity;
import com.norneno.presentation.feature.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.finish();
    }

    /**
     * Runs the service for the intent as the system would, until it stops itself.
     */
    private static void runService(Intent intent) {
        // startCommand passes no flags and start id 1; destroy follows only after the service has
        // stopped itself, as the system would end it.
        ServiceController<UpdateDataService> service = Robolectric.buildService(UpdateDataService.class, intent).create();
        service.startCommand(0, 1);
        AppHost.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    /**
     * The latest start of UpdateDataService that the app asked for (RoboSpice starts its own
     * service too).
     */
    private Intent lastUpdateService() {
        Intent last = null;
        // Reading the queue drains it, so each call sees only the starts made since the previous
        // call.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
             intent = shadowOf(app).getNextStartedService()) {
            if (intent.getComponent().getClassName().equals(UpdateDataService.class.getName())) {
                last = intent;
            }
        }
        return last;
    }

    private static int loggedExceptions() {
        // Only Crashlytics log entries that carry a throwable are counted, so plain messages under
        // that tag are ignored.
        return (int) ShadowLog.getLogsForTag("Crashlytics").stream().filter(item -> item.throwable != null).count();
    }

    @Test
    public void locationRefreshThatFindsTheDistrictGoneSendsTheUserBackToThePicker() {
        MainActivity main = AppHost.chooseDistrict("Northland", "North City", "Old Town");
        // The stored district is no longer among the server's locations.
        SharedPrefUtil.saveDistrictId(app, 199);
        UpdateDataService.startRefreshLocation(app);
        runService(lastUpdateService());
        // The refresh only sets the flag; the app reacts when the user next opens a section.
        assertTrue(SharedPrefUtil.isNeedForceUpdateLocation(app));

        AppHost.openDrawerItem(main, "Old Town", "Offers");
        assertEquals(app.getString(R.string.error_old_locations), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        // The branch is reset to -1 and the flag cleared, and next fails unless the picker was
        // started.
        assertEquals(-1, SharedPrefUtil.getBranchId(app));
        assertFalse(SharedPrefUtil.isNeedForceUpdateLocation(app));
        AppHost.next(main, LocationActivity.class);
    }

    @Test
    public void statisticsRegisterThePushTokenAndAreNotSentAgainUnlessForced() {
        AppHost.chooseDistrict("Northland", "North City", "Old Town");
        Intent statistics = lastUpdateService();
        runService(statistics);
        // The first run registers the device, and the server answers with user id 1.
        assertEquals(1, SharedPrefUtil.getUserId(app));
        // An earlier failed token fetch left the empty fallback token: a real one is asked for again.
        SharedPreferences tokens = app.getSharedPreferences("StatisticManager", Context.MODE_PRIVATE);
        tokens.edit().putString("registration_id", "").commit();
        runService(statistics);
        assertFalse(tokens.getString("registration_id", "").isEmpty());

        AppHost.stop();
        // With the server down, an unforced run sends nothing, so no exception is logged; the
        // forced run does try to send, and exactly one exception is logged.
        runService(statistics);
        assertEquals(0, loggedExceptions());
        UpdateDataService.startForceUpdateStatistic(app, 11);
        runService(lastUpdateService());
        assertEquals(1, loggedExceptions());
        AppHost.start();
    }

    @Test
    public void serverErrorAnswerShowsItsDialog() {
        MainActivity main = AppHost.chooseDistrict("Northland", "North City", "Old Town");
        // The server blocks this user.
        SharedPrefUtil.saveUserId(app, 900001);
        AppHost.openDrawerItem(main, "Old Town", "Offers");
        // The dialog text carries the user id that was sent to the server.
        assertEquals("This device is blocked (user 900001).", AppHost.message(AppHost.dialog()));
        AppHost.press(AppHost.dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void withTheServerStoppedThePickerShowsItsRetryView() {
        AppHost.stop();
        LocationActivity activity = AppHost.launch(LocationActivity.class, null);
        // The retry view takes the place of the progress view once the failed location load is
        // reported.
        AppHost.waitUntil(() -> activity.findViewById(R.id.error_loading_location).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        AppHost.start();
    }

    @Test
    public void versionMigrationOnAFlaggedDeviceClearsTheCache() {
        AppHost.chooseDistrict("Northland", "North City", "Old Town");
        File cache = app.getCacheDir();
        // Choosing a district leaves exactly one cached file whose name contains locations.
        AppHost.waitUntil(() -> cache.list((dir, name) -> name.contains("locations")).length == 1);

        ShadowBuild.setModel("Android SDK built for x86 emulator");
        // The process starts again on the flagged device.
        ((Globals) app).onCreate();
        // The cache is cleared in the background, so the test waits for it rather than checking at
        // once.
        AppHost.waitUntil(() -> cache.list((dir, name) -> name.contains("locations")).length == 0);
        assertEquals(-1, SharedPrefUtil.getBranchId(app));
        assertEquals(266, SharedPrefUtil.getSavedAppVersion(app));
        // The migration's controller stops after its delay, not with an activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
