// Stand-in for the Fabric SDK, which no registry here serves: builds and "starts" the kits by
// writing a line to the Android log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Holds the kits and app identifier that the app configures at start-up.
 */
public class Fabric {

    private static final String TAG = "Fabric";

    private final Kit[] kits;
    private final String appIdentifier;

    private Fabric(Kit[] kits, String appIdentifier) {
        this.kits = kits;
        this.appIdentifier = appIdentifier;
    }

    public static Fabric with(Fabric fabric) {
        for (Kit kit : fabric.kits) {
            Log.i(TAG, "Started " + kit.getClass().getSimpleName() + " for " + fabric.appIdentifier);
        }
        return fabric;
    }

    public static class Builder {

        private Kit[] kits = new Kit[0];
        private String appIdentifier;

        public Builder(Context context) {
            appIdentifier = context.getPackageName();
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder appIdentifier(String appIdentifier) {
            this.appIdentifier = appIdentifier;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, appIdentifier);
        }
    }
}
