package com.norneno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.os.Looper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norneno.data.ws.services.RetrofitSpiceService;
import com.norneno.presentation.feature.locations.activity.LocationActivity;
import com.norneno.presentation.feature.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import orderserver.OrderServer;

/**
 * Stands in for what the device and this machine give the app under Robolectric: the order server
 * at the app's server_url, the binding of RoboSpice's service, and time for answers to reach the
 * main thread.
 */
public final class AppHost {

    private static OrderServer server;
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private AppHost() {
    }

    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Listens on the port of the app's server_url, so the app's requests reach it unchanged.
        // The URL must name its port, since getPort gives -1 otherwise.
        server = OrderServer.start(URI.create(app.getString(R.string.server_url)).getPort());
        RetrofitSpiceService service = Robolectric.setupService(RetrofitSpiceService.class);
        // Robolectric runs no real binding, so the binder of a service set up here is registered
        // for RoboSpice's bindService call.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RetrofitSpiceService.class),
                service.onBind(new Intent(app, RetrofitSpiceService.class)));
    }

    public static void stop() {
        server.stop();
    }

    /**
     * Ends a test: closes the activities that it launched, which stops their controllers (each
     * SpiceManager thread would otherwise bind into the next test before its binding is
     * registered), and stops the server.
     */
    public static void finish() {
        // Closed newest first, so an activity closes before the one that started it.
        Collections.reverse(launched);
        launched.forEach(ActivityController::close);
        // The list is static and outlives the test, so it is emptied here.
        launched.clear();
        stop();
    }

    /**
     * Launches the activity as the system would, to be closed when the test ends.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create and resume, and makes it
        // visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /**
     * Sets the default time zone so that the local time is now the given hour, and returns the
     * zone to set back.
     */
    public static TimeZone clockAt(int hour) {
        TimeZone zone = TimeZone.getDefault();
        // Milliseconds since UTC midnight. At 08:30 UTC this is 30,600,000, so clockAt(10) sets an
        // offset of 36,000,000 − 30,600,000 = 5,400,000 (+1:30). clockAt(2) would give −6:30.
        long now = System.currentTimeMillis() % (24 * 3600 * 1000L);
        // SimpleTimeZone with no daylight rules keeps the offset fixed all day. The caller sets
        // the returned zone back.
        TimeZone.setDefault(new SimpleTimeZone((int) (hour * 3600 * 1000L - now), "local"));
        return zone;
    }

    /**
     * Recreates a launched activity as a configuration change such as a rotation does, and
     * returns the new one.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : launched) {
            if (controller.get() == activity) {
                // The controller stays in launched, so the recreated activity is still closed at
                // finish.
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError(activity + " was not launched");
    }

    /**
     * Runs the main looper, and its clock, until the condition holds; fails after 30 seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Each pass moves the paused main looper's clock on by 50 ms, so posted delays fire.
            // The sleep below gives background threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The first view under root that shows exactly this text, or null.
     */
    public static View find(View root, String text) {
        return find(root, text, false);
    }

    /**
     * With startsWith, the first view whose text begins with the given text.
     */
    public static View find(View root, String text, boolean startsWith) {
        // Only views that are shown, with themselves and every ancestor visible, can match; a
        // parent is checked before its children.
        if (root instanceof TextView && root.isShown()) {
            String shown = ((TextView) root).getText().toString();
            if (startsWith ? shown.startsWith(text) : shown.equals(text)) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text, startsWith);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text, false);
    }

    public static View find(Activity activity, String text, boolean startsWith) {
        return find(activity.getWindow().getDecorView(), text, startsWith);
    }

    /**
     * Waits for the text to show, then taps it (the tap goes to the clickable view that holds it).
     */
    public static void click(Activity activity, String text) {
        // Found again after the wait, so the tap goes to the view present at that moment.
        waitUntil(() -> find(activity, text) != null);
        tap(find(activity, text));
    }

    /**
     * The list row that holds the view with this text.
     */
    public static View row(Activity activity, String text) {
        waitUntil(() -> find(activity, text) != null);
        View view = find(activity, text);
        // Fails if no RecyclerView holds the view.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static void tap(View view) {
        // Climbs to the nearest clickable ancestor, and fails if there is none.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted to the main thread before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latest alert dialog, once one is showing.
     */
    public static AlertDialog dialog() {
        // Both checks are needed, because the latest dialog may be an older, dismissed one or not
        // an AlertDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activity the given one asked for, as the system would.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Starts of other activities are taken off the queue and dropped, so a later call cannot
        // find them.
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return launch(type, intent);
    }

    /**
     * Picks the district in the location picker, as a user does (null for a step that the app takes
     * itself: a single city or a single district), and opens the main screen.
     */
    public static MainActivity chooseDistrict(String country, String city, String district) {
        LocationActivity activity = launch(LocationActivity.class, null);
        click(activity, country);
        if (city != null) {
            click(activity, city);
        }
        if (district != null) {
            click(activity, district);
        }
        // Confirming the picker's dialog is what starts MainActivity.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        return next(activity, MainActivity.class);
    }

    /**
     * Opens the drawer, headed by the district, and taps its row; the drawer slides in as frames are drawn.
     */
    public static void openDrawerItem(MainActivity activity, String district, String title) {
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.main_drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START);
        drawFramesUntil(activity, () -> drawerLayout.isDrawerOpen(GravityCompat.START));
        // The header must show the chosen district, which proves the drawer was built for it.
        if (find(activity.findViewById(R.id.left_menu_recycler_view), district) == null) {
            throw new AssertionError("no " + district + " in the drawer");
        }
        tap(find(activity.findViewById(R.id.left_menu_recycler_view), title));
        drawFramesUntil(activity, () -> !drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    private static void drawFramesUntil(MainActivity activity, BooleanSupplier condition) {
        waitUntil(() -> {
            // Drawing a frame drives the drawer's slide. A 1×1 bitmap is enough, since only the
            // draw pass matters.
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            return condition.getAsBoolean();
        });
    }

    public static File screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Written under the working directory's target folder, which must exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
