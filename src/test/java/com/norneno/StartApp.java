package com.norneno;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the app as Android would, with Robolectric as its host, and saves a
 * screenshot of the first screen once it has its data (not part of the default test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // Uses the launcher activity the manifest names, whatever that class is.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Waits for at least one location row so the screenshot shows data, not an empty list.
        AppHost.waitUntil(() -> {
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.locations_recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        System.out.println("Screenshot: " + AppHost.screenshot(activity, "start"));
        // stop, not the finish the other tests use.
        AppHost.stop();
    }
}
