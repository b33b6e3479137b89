package com.zenmeren.wikiquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmeren.wikiquizapp.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host's part for the app under Robolectric: starts the launcher activity, runs the main looper while the
 * app's request threads talk to the backend's stand-in, and starts each activity the app asks for.
 */
public class AppDriver {

    public Activity current;
    public final List<Activity> screens = new ArrayList<>();
    /** The host's hold on each activity it started, to pause them when the user leaves the app. */
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public boolean print;

    public Activity launch() {
        // An installed app is signed; Robolectric's package has no signature until the host gives it one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[] {new Signature("0123456789abcdef")};
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Starts the activity the intent names, as the host does for the app or for a tapped notification. An activity whose
     * manifest entry is singleTop and that is on top (the latest one open) gets the intent in onNewIntent instead.
     */
    public Activity start(Intent intent) {
        try {
            for (int i = controllers.size() - 1; i >= 0; i--) {
                Activity top = controllers.get(i).get();
                if (top.isFinishing()) {
                    continue;
                }
                if (top.getClass().getName().equals(intent.getComponent().getClassName())
                        && top.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                    controllers.get(i).newIntent(intent);
                    return current = top;
                }
                break;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            return show(controller.get());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user leaves the app for the home screen: the host pauses and stops the activities it started. */
    public void leave() {
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.pause().stop();
        }
        controllers.clear();
    }

    /**
     * Runs the app until it starts another activity (which is then shown, or the open screen that the start reached) or
     * the time runs out.
     */
    public Activity next(long timeoutMillis) {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMillis);
        return started[0] == null ? null : start(started[0]);
    }

    /** Runs the app until the activity of the given class is shown. */
    public <T extends Activity> T reach(Class<T> type, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!type.isInstance(current) && System.currentTimeMillis() < end) {
            if (next(end - System.currentTimeMillis()) == null) {
                break;
            }
        }
        if (!type.isInstance(current)) {
            throw new AssertionError("expected " + type.getSimpleName() + " but the app shows " + describe(current));
        }
        return type.cast(current);
    }

    /** Runs the main looper (with its clock) and lets the app's background threads work until the condition holds. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    public Activity show(Activity activity) {
        current = activity;
        screens.add(activity);
        if (print) {
            System.out.println("== " + describe(activity));
            for (String text : texts(activity)) {
                System.out.println("   " + text);
            }
        }
        return activity;
    }

    public static String describe(Activity activity) {
        return activity == null ? "nothing" : activity.getClass().getName();
    }

    /** The texts of the activity's visible text views, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the view's visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
