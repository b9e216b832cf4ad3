/*
 * Drives one push message through the listener service and checks what the user and the analytics
 * log see: the posted notification's text and title, the activity its tap opens, and the analytics
 * entries for receipt, tap and swipe. The notification's content and delete intents are fired by
 * hand. Each firing is followed by draining the main looper, so the work it starts runs before the
 * next check.
 */
package com.norneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norneno.data.ws.services.GcmIntentService;
import com.norneno.presentation.feature.locations.activity.LocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Scans the log entries written under the AnalyticsTracker tag for one whose text contains the
     * given part. It matches on a substring, not the whole message, and returns false when nothing
     * was logged under that tag.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsTracker")) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pushMessageShowsTheNotificationWhichOpensTheAppAndReportsOpenAndSwipe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Delivered as GCM delivers it: an Intent that starts the listener service.
        Intent push = new Intent(app, GcmIntentService.class).putExtra("from", "sender").putExtra("message", "Your pizza is on its way");
        // startCommand(0, 1) passes no flags and start id 1, as for a first start of the service.
        Robolectric.buildService(GcmIntentService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your pizza is on its way", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Food Delivery", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(logged("Received Push"));

        notification.contentIntent.send();
        // Idling the main looper runs whatever the sent intent posted to it before the assertions
        // look for the started activity and the log entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logged("Action Push / Click"));

        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Action Push / Swipe"));
    }
}
