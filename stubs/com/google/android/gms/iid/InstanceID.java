// Stand-in for Google Play services' instance ID client, which no registry here serves: the push
// token is a random id made on this device and kept in SharedPreferences until the app's data is
// cleared.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Gives this device's push token.
 */
public class InstanceID {

    private static final String PREFERENCES = "instance_id";
    private static final String KEY_TOKEN = "token";

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * The same token for every sender and scope, made on the first call.
     */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        // Never throws IOException here, unlike Play services, whose getToken blocks on the
        // network and throws when that request fails.
        synchronized (InstanceID.class) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String token = preferences.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }
}
