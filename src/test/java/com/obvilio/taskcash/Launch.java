/*
 * Starts the app's launcher activity under Robolectric and follows each screen that finishes at
 * once to the screen it started. It then prints the class of the screen that stays, the SDK level,
 * and the visible view tree of that screen with each text view's text, indented by depth.
 */
package com.obvilio.taskcash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Not a test: "starts" the app. Run with  mvn -q test -Dtest=Launch  */
@RunWith(RobolectricTestRunner.class)
public class Launch {
  @Test
  public void run() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    // The intent comes from the manifest's launcher entry; without one it is null, and the next
    // line throws.
    Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    // Runs the work posted during startup, so any hand-over has happened before isFinishing is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    // A screen that hands over at once (the launcher, to sign-in) is followed to the next one.
    while (activity.isFinishing() && (intent = shadowOf(activity).getNextStartedActivity()) != null) {
      cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      activity = Robolectric.buildActivity(cls, intent).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
    }
    System.out.println("Launched " + cls.getName() + " on SDK " + android.os.Build.VERSION.SDK_INT);
    dump(activity.getWindow().getDecorView(), "");
  }

  private static void dump(View v, String indent) {
    // Hidden and gone views are skipped together with all their children.
    if (v.getVisibility() != View.VISIBLE) return;
    // Buttons and EditTexts extend TextView, so their text is printed too.
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println(indent + v.getClass().getSimpleName() + text);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }
}
