package com.galritro.team.edutatarclientandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galritro.team.edutatarclientandroid.Account.ETC_Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import portal.PortalStandIn;

/**
 * Runs the app in Robolectric as Android does: the launcher activity that the manifest names, then
 * each activity that the app starts. The tests drive the app through it; run as a JUnit class
 * (README) it is the app's start: it prints what the screen shows and takes a user's commands from
 * standard input.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /**
     * The activity the tests drive; replaced each time the app starts another of its own
     * activities.
     */
    static Activity current;
    /** The last intent that the app started for another app, such as the share chooser. */
    static Intent outside;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call starts over: a fresh launcher activity, no current activity, no outside intent.
     */
    static Activity launch() {
        try {
            // Material's static SnackbarManager may still hold a Snackbar of an earlier test, whose
            // timeout went with that test's looper; later Snackbars would wait behind it.
            final Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            // Clearing the static field makes the manager be created anew on its next use.
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        current = null;
        outside = null;
        start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        return current;
    }

    /** Starts the app with the stored demo account, as after its sign-in, and waits for the diary. */
    static void launchDemo() {
        new ETC_Manager(app()).save(GoogleDemonstration.getDemoAccount());
        launch();
        await(() -> current instanceof DiaryActivity);
    }

    private static void start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, so its views
            // can be measured and found.
            current = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, its clock going on with real time, while the app's background work goes
     * on, and starts each activity of the app that is started, until the condition holds; fails
     * after ten seconds.
     */
    static void await(BooleanSupplier condition) {
        // Ten seconds of real time. Background threads keep running outside the looper, so the
        // wait must be measured by the wall clock.
        final long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Both the looper clock and real time move on by 20 ms a pass: posted delays run while
            // background work catches up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            final Intent next = shadowOf(app()).getNextStartedActivity();
            // Started activities are handled before the condition is checked, so a condition on
            // current sees the newest activity.
            if (next != null && next.getComponent() != null) {
                start(next);
            } else if (next != null) {
                outside = next;
            } else if (condition.getAsBoolean()) {
                return;
            } else if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out; the screen shows:\n" + screen());
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    static Dialog dialog() {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts; an earlier one still showing under it is not seen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The shown window: the dialog on top, else the current activity. */
    static View window() {
        final Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /** The visible texts of the current activity and of a dialog over it, one a line. */
    static String screen() {
        final StringBuilder out = new StringBuilder();
        texts(current.getWindow().getDecorView(), out);
        // Activity texts come first and dialog texts after the marker. Tests rely on this order by
        // checking what follows "--- dialog ---".
        if (dialog() != null) texts(window(), out.append("--- dialog ---\n"));
        return out.toString();
    }

    private static boolean onScreen(View view) {
        // Both checks are needed: isShown alone passes views that are laid out but clipped away.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden parent hides its whole subtree, so nothing under it is listed.
        if (!onScreen(view)) return;
        if (view instanceof TextView) {
            final TextView text = (TextView) view;
            final String id = view.getId() > 0 ? "[" + view.getResources().getResourceEntryName(view.getId()) + "] " : "";
            if (text.length() > 0) out.append(id).append(text.getText()).append('\n');
            else if (view instanceof EditText) out.append(id).append('(').append(text.getHint()).append(")\n");
            if (text.getError() != null) out.append(id).append("! ").append(text.getError()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The shown view whose id name or text is the given one, in the dialog on top or the activity. */
    static View find(String name) {
        final View view = find(window(), name);
        if (view == null) throw new AssertionError("No view " + name + " on the screen:\n" + screen());
        return view;
    }

    private static View find(View view, String name) {
        if (!onScreen(view)) return null;
        // Depth first, in child order: the first match wins when an id or text repeats, e.g. the
        // first row of a list.
        if (view.getId() > 0 && name.equals(view.getResources().getResourceEntryName(view.getId()))) return view;
        // Text must be equal in full, not just contain the name.
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest of its parents that takes taps. */
    static void tap(String name) {
        View view = find(name);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // Runs the work the click posted before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(String name, String text) {
        EditText field = (EditText) find(name);
        field.getText().replace(0, field.length(), text); // as typing does, which clears the field's error
    }

    /** The README's start: the stand-in portal up, the app launched, then a user's commands. */
    @Test
    public void run() throws Exception {
        PortalStandIn.start();
        launch();
        await(() -> true);
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        do {
            System.out.println("=== " + current.getClass().getSimpleName() + " ===\n" + screen()
                    + (ShadowToast.getLatestToast() != null ? "toast: " + ShadowToast.getTextOfLatestToast() + "\n" : "")
                    + (outside != null ? "shared: " + outside.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT) + "\n" : "")
                    + "> type ID TEXT | tap ID-OR-TEXT | select ID POSITION | page ID POSITION | scroll ID POSITION | back | restart | wait | quit");
            line = in.readLine();
            // Split into at most three words, so the text of "type" may hold spaces. End of input
            // acts as "quit".
            final String[] words = line == null ? new String[] {"quit"} : line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                    // Everything after "tap " is the name, so a text with spaces can be tapped.
                    case "tap": tap(line.trim().substring(4)); break;
                    case "select": ((Spinner) find(words[1])).setSelection(Integer.parseInt(words[2])); break;
                    case "page": ((ViewPager) find(words[1])).setCurrentItem(Integer.parseInt(words[2]), false); break;
                    case "scroll": ((RecyclerView) find(words[1])).scrollToPosition(Integer.parseInt(words[2])); break;
                    case "back": if (dialog() != null) dialog().dismiss(); else current.onBackPressed(); break;
                    case "restart": if (dialog() != null) dialog().dismiss(); current.finish(); launch(); break;
                    default: break;
                }
                // Each command is followed by one second of looper time, "wait" by three, so its
                // outcome is printed.
                final long end = System.currentTimeMillis() + ("wait".equals(words[0]) ? 3000 : 1000);
                await(() -> System.currentTimeMillis() > end);
            } catch (RuntimeException | AssertionError e) {
                // A bad command or a failed wait is printed, and the loop goes on to the next
                // prompt.
                System.out.println("! " + e.getMessage());
            }
        } while (!"quit".equals(line == null ? "quit" : line.trim()));
        PortalStandIn.stop();
    }

}
