/*
 * Shows a full-screen splash image for 2.2 seconds, then opens MainActivity with a fade and
 * finishes, so back does not return to the splash.
 */
package com.lannelix.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class SplashActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field so onDestroy can cancel this exact runnable.
     */
    private final Runnable openForm = () -> {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status and navigation bars, and sticky immersive mode hides them again after a
        // swipe shows them.
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.splash_screen);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFF160802);
        setContentView(imageView);

        // If the activity is destroyed before 2200 ms pass, onDestroy removes this callback and
        // MainActivity is never opened.
        handler.postDelayed(openForm, 2200);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openForm);
        super.onDestroy();
    }
}
