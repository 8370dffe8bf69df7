/*
 * Checks the launcher entry point: launch() resolves the package's launch intent, asserts that it
 * targets SplashActivity, and sets that activity up with it. One test times the hand-off to
 * MainActivity against uptime taken before creation. This keeps the 2200 ms limit exact despite
 * the time setup() uses. The other test destroys the splash early and expects nothing to start.
 */
package com.lannelix.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static ActivityController<SplashActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest's launcher activity is anything other than SplashActivity.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    @Test
    public void launcherShowsSplashThenOpensFormAfter2200ms() {
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = launch().get();
        // The splash image is the first child of the content frame.
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The drawable is identified by the resource id it was loaded from.
        assertEquals(R.drawable.splash_screen, shadowOf(image.getDrawable()).getCreatedFromResId());

        // setup() lets a frame's time pass after onCreate posted the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2199 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // One more millisecond reaches exactly 2200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(android.R.anim.fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashClosedEarlyStartsNothing() {
        ActivityController<SplashActivity> controller = launch();
        // 1000 ms is well short of the 2200 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // get() still returns the destroyed instance, whose shadow would record any later start.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
