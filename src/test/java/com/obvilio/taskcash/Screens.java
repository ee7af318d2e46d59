/*
 * Builds each screen through its full create, start and resume lifecycle. After each tap it drains
 * the main looper, so click handlers and the work they post have finished before a test asserts.
 */
package com.obvilio.taskcash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the screen tests share: the app's prefs, and a person's taps and typing. */
abstract class Screens {

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static SharedPreferences prefs() {
        // Every screen keeps its counters and account in this prefs file.
        return prefs("TaskCash");
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void wait(int seconds) {
        // idleFor also advances the paused looper's clock, so delayed posts and timers within that
        // span fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String toast() {
        // Null when no toast has been shown in the current test.
        return ShadowToast.getTextOfLatestToast();
    }

    static Class<?> started(Activity activity) throws ClassNotFoundException {
        // Each call consumes the next started intent, so repeated calls read later starts in
        // order; it throws NullPointerException when nothing was started.
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
