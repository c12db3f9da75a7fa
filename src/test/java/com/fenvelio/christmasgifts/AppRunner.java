package com.fenvelio.christmasgifts;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as Android would under Robolectric: it launches the manifest's launcher activity
 * and starts each activity that an open one asks for. The device is offline unless online() is
 * called, so that no test reaches an outside host.
 */
public class AppRunner {

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private boolean online;

    /**
     * Keeps the device online; AsyncTasks are then held back, so the store's version page is
     * never fetched.
     */
    public AppRunner online() {
        online = true;
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
            }
        });
        return this;
    }

    /** Starts the launcher activity, waits out the splash and returns MainActivity. */
    public <T extends Activity> T launch() {
        if (!online) {
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(null);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity splash = start(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Activity start = next(splash);
        return next(start);
    }

    /**
     * Starts the activity that {@code from} asked for last and returns it; {@code from} is paused
     * and stopped around it, as Android does.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from, intent);
        controller(from).pause();
        T started = (T) start(intent);
        controller(from).stop();
        idle();
        return started;
    }

    /** Creates, starts and resumes the activity of the intent. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the activity, as when the app is closed. */
    public void close(Activity activity) {
        controller(activity).pause().stop().destroy();
        idle();
    }

    /**
     * Returns to the activity below {@code top}, as Android does when {@code top} finishes: the
     * nearest one below that has not finished is restarted and resumed, then {@code top} is
     * destroyed. Returns the one below.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T back(Activity top) {
        ActivityController<? extends Activity> below = null;
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == top) {
                break;
            }
            if (!controller.get().isFinishing() && !controller.get().isDestroyed()) {
                below = controller;
            }
        }
        assertNotNull("no activity below " + top, below);
        controller(top).pause();
        below.restart().resume();
        controller(top).stop().destroy();
        idle();
        return (T) below.get();
    }

    /** Pauses and stops the activity, as when the user leaves the app. */
    public void stop(Activity activity) {
        controller(activity).pause().stop();
        idle();
    }

    /** Restarts and resumes a stopped activity, as when the user comes back to it. */
    public void resume(Activity activity) {
        controller(activity).restart().resume();
        idle();
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
