/*
 * Handles incoming GCM push messages. The "message" string from the payload is recorded as a push
 * event, turned into a notification built by CustomNotification, and then posted through the
 * system NotificationManager.
 */
package com.norneno.data.ws.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.norneno.analytics.eventprovider.PushEvents;
import com.norneno.presentation.push.CustomNotification;
import com.google.android.gms.gcm.GcmListenerService;

public class GcmIntentService extends GcmListenerService {

    /**
     * A fixed id means each new push replaces the notification already shown instead of adding a
     * second one.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String KEY_MESSAGE = "message";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        String message = data.getString(KEY_MESSAGE);
        sendNotification(message);
    }

    private void sendNotification(String message) {
        PushEvents.receivedPush(this);
        CustomNotification customNotification = new CustomNotification(this);
        Notification notification = customNotification.buildNotify(message);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

}
