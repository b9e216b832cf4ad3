// Stand-in for Google Play services' GCM client, which no registry here serves: a push message
// arrives as an Intent that starts the service, with the message data as its extras.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Hands each delivered message (the Intent's "from" extra and its extras) to
 * {@link #onMessageReceived(String, Bundle)}, then stops itself.
 */
public abstract class GcmListenerService extends Service {

    private static final String EXTRA_FROM = "from";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            onMessageReceived(intent.getStringExtra(EXTRA_FROM), extras != null ? extras : new Bundle());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
