/*
 * Each pass of a loop turns the current intent into an activity class by reflection, builds and
 * fully starts it, and dumps its view tree. It then moves the main looper forward in 100 ms steps
 * until that activity has recorded a started intent, which becomes the next pass's input. print
 * walks the views depth first, and append adds only the text values that are present.
 */
package com.lannelix.registration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start, not a test: launches the manifest's launcher activity under Robolectric as a phone
 * does, lets time pass, starts each activity that the one before asked for, and prints what every
 * screen shows. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The loop ends once a screen starts nothing within the wait, or at once if the package
        // has no launch intent.
        while (intent != null) {
            // asSubclass throws if the named class is not an Activity, and an unknown class name
            // ends the run with ClassNotFoundException.
            Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so the printed tree is
            // the resumed screen.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("== " + type.getSimpleName());
            print(activity.findViewById(android.R.id.content), "");
            // Cleared so that only an intent recorded while waiting moves the chain on.
            intent = null;
            // At most 100 steps of 100 ms are taken, so a screen that starts the next one after
            // 2200 ms is caught within about 22 steps.
            for (int waited = 0; intent == null && waited < 10000; waited += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Each call takes the recorded intent off the queue, and only the first intent
                // found is followed.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            append(line, "text", ((TextView) view).getText());
            append(line, "hint", ((TextView) view).getHint());
        }
        // A TextInputLayout is also a ViewGroup, so its inner field is printed again as a child
        // line.
        if (view instanceof TextInputLayout) {
            append(line, "hint", ((TextInputLayout) view).getHint());
            append(line, "error", ((TextInputLayout) view).getError());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void append(StringBuilder line, String label, CharSequence value) {
        // Null or empty values are left out, so a line lists only the attributes that are set.
        if (value != null && value.length() > 0) {
            line.append(' ').append(label).append(" \"").append(value).append('"');
        }
    }
}
