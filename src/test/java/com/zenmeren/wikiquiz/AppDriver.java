/*
 * Acts as the Android host for tests. launch signs the package and builds the launcher activity,
 * and start builds each activity an intent names or hands the intent to a singleTop activity on
 * top. next and reach poll Robolectric's started-intent queue through runUntil, which idles the
 * main looper and sleeps so real background threads can answer. current, screens and controllers
 * hold the shared state of which activities exist. A global click listener checks every tap made
 * from test code, drawing frames, scrolling and opening sheets before it decides whether a user
 * could have tapped the view. texts and draw collect visible text after rendering a frame, so a
 * view that cannot draw fails the test.
 */
package com.zenmeren.wikiquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.zenmeren.wikiquizapp.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/**
 * Plays the host's part for the app under Robolectric: starts the launcher activity, runs the main looper while the
 * app's request threads talk to the backend's stand-in, and starts each activity the app asks for.
 */
public class AppDriver {

    /**
     * The activity last shown or last handed an intent; reach and describe read it.
     */
    public Activity current;
    /**
     * Every activity shown, in order, including ones that later finished.
     */
    public final List<Activity> screens = new ArrayList<>();
    /** The host's hold on each activity it started, to pause them when the user leaves the app. */
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * When set, show prints each screen's class and texts to standard output.
     */
    public boolean print;

    /**
     * Static because Robolectric's click listeners are global; each new driver removes the
     * previous one so listeners don't pile up across tests.
     */
    private static View.OnClickListener tapCheck;

    /** Every tap that test code makes is checked as a user's tap: see {@link #checkTap}. */
    public AppDriver() {
        if (tapCheck != null) {
            ShadowView.removeGlobalPerformClickListener(tapCheck);
        }
        tapCheck = AppDriver::checkTap;
        ShadowView.addGlobalPerformClickListener(tapCheck);
    }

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
            // Looks at the newest activity first and skips finishing ones. The break after the
            // first live activity means only the top activity can take the intent as singleTop.
            for (int i = controllers.size() - 1; i >= 0; i--) {
                Activity top = controllers.get(i).get();
                if (top.isFinishing()) {
                    continue;
                }
                // Both the class and the manifest launch mode must match; a singleTop activity
                // that is not on top still gets a new instance.
                if (top.getClass().getName().equals(intent.getComponent().getClassName())
                        && top.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                    controllers.get(i).newIntent(intent);
                    return current = top;
                }
                break;
            }
            // The class is loaded from the intent's component name, so an intent with no component
            // throws before anything is built.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start, resume and visible, like a real
            // launch, before it is shown.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            return show(controller.get());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            // Both checked exceptions mean the intent names an activity the app does not have,
            // which is a test failure rather than a case to recover from.
            throw new IllegalStateException(e);
        }
    }

    /** The user leaves the app for the home screen: the host pauses and stops the activities it started. */
    public void leave() {
        // Every controller is paused then stopped in start order, and the list is emptied, so a
        // later start builds fresh instances instead of sending intents to stopped ones.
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
        // A one-element array lets the lambda keep the intent it dequeued, because
        // getNextStartedActivity removes it from the queue.
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMillis);
        // A timeout yields null; otherwise the intent goes through start, so a singleTop activity
        // on top may be returned instead of a new one.
        return started[0] == null ? null : start(started[0]);
    }

    /** Runs the app until the activity of the given class is shown. */
    public <T extends Activity> T reach(Class<T> type, long timeoutMillis) {
        // One deadline covers the whole chain, so each next gets only the time left; when no
        // further start comes, the loop stops and the check below reports what is shown.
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
        // Each round advances the main looper's clock by 100 ms, then tests the condition, then
        // sleeps 20 ms of real time so network threads can post results. For example, a 20000 ms
        // timeout gives at most about 166 rounds.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller can still see it, and the wait ends
                // as failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the deadline catches a condition that became true during the final
        // sleep.
        return condition.getAsBoolean();
    }

    public Activity show(Activity activity) {
        // Drawing on show makes a layout error fail at the moment the screen appears, not at a
        // later assertion.
        current = activity;
        screens.add(activity);
        draw(activity);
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

    /** The texts of the activity's visible text views, in layout order, once a frame of the screen is drawn. */
    public static List<String> texts(Activity activity) {
        // A frame is drawn before reading, so text set during layout or drawing is included.
        draw(activity);
        return texts(activity.getWindow().getDecorView());
    }

    /** Draws a frame of the activity's window and of each dialog showing, as a phone does: a view that can't be drawn throws. */
    public static void draw(Activity activity) {
        // The activity's window plus every dialog still showing; dismissed dialogs remain in
        // getShownDialogs and are skipped.
        List<View> windows = new ArrayList<>(List.of(activity.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        for (View root : windows) {
            Canvas frame = frame(root);
            if (frame != null) {
                root.draw(frame);
            }
        }
    }

    /** A canvas of the window's size to draw its frames on, or null while the window has no size. */
    private static Canvas frame(View root) {
        // A window that has not been laid out yet has no size, so drawing it is skipped rather
        // than failing on a zero-size bitmap.
        return root.getWidth() > 0 && root.getHeight() > 0
                ? new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)) : null;
    }

    /** The texts of the view's visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped, since nothing in it can be seen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out, so the list holds only what a user could read.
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

    /**
     * Fails a tap that test code makes on a view that a user could not tap: not shown, greyed (not enabled or not clickable),
     * 1 px wide or high or less, outside its window once its scrolling parents are scrolled to it and its collapsed sheet
     * opened (as a user would), or under another view at its centre. A click that the app's own code makes is not checked.
     */
    static void checkTap(View view) {
        // Clicks made by the app's own code, such as a button forwarding to another, pass
        // unchecked; only taps made from test code are checked.
        if (!tappedByTest()) {
            return;
        }
        // A frame passes before a user can tap what the app has just shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The resource entry name makes the failure message readable; views without an id fall
        // back to their class name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        if (!view.isShown() || !inWindow(view)) {
            // Walks up from the view and expands every collapsed bottom sheet holding it, as a
            // user would drag it open before tapping inside.
            for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
                Object behavior = child.getLayoutParams() instanceof CoordinatorLayout.LayoutParams
                        ? ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior() : null;
                if (behavior instanceof BottomSheetBehavior && ((BottomSheetBehavior<?>) behavior).getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    ((BottomSheetBehavior<?>) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
            // Asks scrolling parents to bring the view's whole rectangle on screen at once,
            // without animation.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            // The screen's running slides (a pager's page, a drawer, a sheet) end as frames are drawn, which Robolectric doesn't.
            View root = view.getRootView();
            Canvas frame = frame(root);
            // Up to 40 draws, each followed by 20 ms of looper time, give running slides about 800
            // ms to finish; the loop stops at once if the root has no size.
            for (int i = 0; frame != null && i < 40; i++) {
                root.draw(frame);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        }
        if (!view.isShown()) {
            throw new AssertionError("tap on " + name + ": not shown");
        }
        if (!view.isEnabled() || !view.isClickable()) {
            throw new AssertionError("tap on " + name + ": " + (view.isEnabled() ? "not clickable" : "not enabled"));
        }
        // A view 1 px or less in width or height counts as impossible to hit, even if it is shown
        // and enabled.
        if (view.getWidth() <= 1 || view.getHeight() <= 1) {
            throw new AssertionError("tap on " + name + ": " + view.getWidth() + "x" + view.getHeight() + " px");
        }
        if (!inWindow(view)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            throw new AssertionError("tap on " + name + ": its centre, at " + (at[0] + view.getWidth() / 2) + "," + (at[1] + view.getHeight() / 2)
                    + ", is not drawn in its window " + view.getRootView().getWidth() + "x" + view.getRootView().getHeight());
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch is aimed at the view's centre in window coordinates, the same point inWindow
        // checked.
        View touched = touched(view.getRootView(), view, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        // The tap passes when the view that takes the touch is the target or a descendant of it; a
        // sibling or overlay on top fails it.
        if (!within(touched, view)) {
            throw new AssertionError("tap on " + name + ": a touch at its centre goes to " + (touched == null ? "nothing" : touched));
        }
    }

    /** Whether the first caller of performClick outside the Android framework and its libraries is a test class. */
    private static boolean tappedByTest() {
        boolean pastClick = false;
        // Walks the current stack from the innermost frame. After the View.performClick frame, the
        // first caller outside the framework, Robolectric, the JDK and Material decides the
        // answer.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            String type = frame.getClassName();
            if (type.equals(View.class.getName()) && frame.getMethodName().contains("performClick")) {
                pastClick = true;
            } else if (pastClick && !type.matches("(android|androidx|org\\.robolectric|java|jdk|sun|com\\.google\\.android\\.material)\\..*")) {
                // Inner and lambda classes are traced to their outer class, whose compiled file is
                // looked up on the class path.
                String outer = type.contains("$") ? type.substring(0, type.indexOf('$')) : type;
                java.net.URL file = AppDriver.class.getClassLoader().getResource(outer.replace('.', '/') + ".class");
                // A class loaded from a test-classes folder is test code; app classes come from a
                // different output folder.
                return file != null && file.toString().contains("test-classes");
            }
        }
        return false;
    }

    /** Whether the view's centre is drawn inside its window (a parent may clip the rest). */
    private static boolean inWindow(View view) {
        Rect shown = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The visible rectangle is clipped to the window's size, and the centre must lie in what
        // remains, so a view half off screen still passes if its centre shows.
        return view.getGlobalVisibleRect(shown) && shown.intersect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight())
                && shown.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /**
     * The view that a touch at the window's point reaches first: the target, or a clickable view that takes the touch before
     * it (children by z, then drawing order), or one that holds it.
     */
    private static View touched(View view, View target, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Views that are not visible, or that don't contain the point in window coordinates,
        // cannot take the touch, and neither can their children.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view == target) {
            return view;
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            // Children are sorted by z, with the stable sort keeping drawing order among equal z.
            // They are then tried from the top down, so a raised or later-drawn view wins.
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View touched = touched(children.get(i), target, x, y);
                if (touched != null) {
                    return touched;
                }
            }
        }
        // No child took the touch, so this view takes it only if it handles clicks or long clicks;
        // otherwise the touch passes through to what lies below.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View inner, View outer) {
        // Climbs the parent chain from inner; a null inner, meaning nothing took the touch, is
        // never within any view.
        for (View view = inner; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view == outer) {
                return true;
            }
        }
        return false;
    }
}
