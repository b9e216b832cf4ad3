/*
 * Builds the app's push notification. Its title is the app name and its text is the given message,
 * expanded in a big-text style. Tapping or dismissing it sends a broadcast to
 * NotificationStateChangeReceiver through two PendingIntents. The returned Notification is only
 * built here; the caller posts it.
 */
package com.norneno.presentation.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;

import com.norneno.R;
import com.norneno.domain.receiver.NotificationStateChangeReceiver;

public class CustomNotification {

    private Context context;

    public CustomNotification(Context context) {
        this.context = context;
    }

    public Notification buildNotify(String message) {
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        notificationBuilder.setContentText(message);
        notificationBuilder.setContentIntent(getOpenPendingIntent());
        notificationBuilder.setDeleteIntent(getDeletePendingIntent());
        // From Lollipop on, the small icon is ic_push_notification tinted with color_primary;
        // older versions fall back to the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = ResourcesCompat.getColor(context.getResources(), R.color.color_primary, null);
            notificationBuilder.setColor(color);
            notificationBuilder.setSmallIcon(R.drawable.ic_push_notification);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle().bigText(message);
        bigTextStyle.setBuilder(notificationBuilder);
        // Building through the style applies the big text on top of the builder's content.
        Notification notification = bigTextStyle.build();
        // Auto-cancel removes the notification once it is tapped; sound and vibration are added to
        // whatever defaults the builder already set.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        return notification;
    }

    private PendingIntent getOpenPendingIntent() {
        Intent intent = NotificationStateChangeReceiver.getOpenIntent(context);
        // With request code 0 and flags 0, an existing matching PendingIntent is reused as it is
        // rather than updated.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    private PendingIntent getDeletePendingIntent() {
        Intent intent = NotificationStateChangeReceiver.getDeleteIntent(context);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
