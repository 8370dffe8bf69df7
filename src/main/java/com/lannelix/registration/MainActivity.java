/*
 * Checks a name and an 11-digit mobile number, then locks the form, shows a loading group and
 * after four seconds replaces the form card with a success card. The success step saves a
 * preference flag, and onCreate reads it so later launches open straight on the success card with
 * no animation. The view fields set in onCreate and the main-thread handler, whose pending
 * callback onDestroy clears, are shared by every method.
 */
package com.lannelix.registration;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

public class MainActivity extends Activity {
    /**
     * onCreate reads and showSuccess writes this file and key, so both must use the same pair.
     */
    private static final String PREFS = "registration_status";
    private static final String KEY_REGISTERED = "registered";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private TextInputLayout nameLayout;
    private TextInputLayout phoneLayout;
    private EditText nameInput;
    private EditText phoneInput;
    private MaterialButton submitButton;
    private View loadingGroup;
    private MaterialCardView formCard;
    private MaterialCardView successCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(0xFFFFF2E6);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_main);

        nameLayout = findViewById(R.id.nameLayout);
        phoneLayout = findViewById(R.id.phoneLayout);
        nameInput = findViewById(R.id.nameInput);
        phoneInput = findViewById(R.id.phoneInput);
        submitButton = findViewById(R.id.submitButton);
        loadingGroup = findViewById(R.id.loadingGroup);
        formCard = findViewById(R.id.formCard);
        successCard = findViewById(R.id.successCard);

        // Focusing a field clears its error, so an old message goes away once the user comes back
        // to fix it.
        nameInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                nameLayout.setError(null);
            }
        });

        phoneInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                phoneLayout.setError(null);
            }
        });

        // Any editor action on the phone field runs the same submit as the button, and returning
        // true consumes it.
        phoneInput.setOnEditorActionListener((view, actionId, event) -> {
            submit();
            return true;
        });

        submitButton.setOnClickListener(view -> submit());

        SharedPreferences preferences = getSharedPreferences(PREFS, MODE_PRIVATE);
        if (preferences.getBoolean(KEY_REGISTERED, false)) {
            showSavedSuccess();
        }
    }

    private void submit() {
        // A null Editable counts as empty, and trimming makes a name of only spaces fail.
        String name = nameInput.getText() == null ? "" : nameInput.getText().toString().trim();
        String phone = phoneInput.getText() == null ? "" : phoneInput.getText().toString().trim();

        // Old errors are cleared first, and both checks run, so both fields can report at once.
        nameLayout.setError(null);
        phoneLayout.setError(null);

        boolean valid = true;
        if (name.isEmpty()) {
            nameLayout.setError("请输入姓名");
            valid = false;
        }
        // matches needs the whole string: a 1, then a digit from 3 to 9, then nine more digits;
        // 13812345678 passes, 12812345678 fails on its second digit, and an empty string fails.
        if (!phone.matches("1[3-9]\\d{9}")) {
            phoneLayout.setError("请输入正确的 11 位手机号码");
            valid = false;
        }

        if (!valid) {
            return;
        }

        View focused = getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            focused.clearFocus();
        }

        // Locking the inputs and button stops a second submit from queuing another delayed
        // success.
        nameInput.setEnabled(false);
        phoneInput.setEnabled(false);
        submitButton.setEnabled(false);
        submitButton.setText("提交中");
        loadingGroup.setVisibility(View.VISIBLE);

        // The trimmed values go nowhere else; showSuccess runs after 4000 ms unless onDestroy
        // cancels it first.
        handler.postDelayed(this::showSuccess, 4000);
    }

    private void showSuccess() {
        SharedPreferences preferences = getSharedPreferences(PREFS, MODE_PRIVATE);
        // The flag is saved before the animation, so the next launch shows success even if the
        // animation never ends.
        preferences.edit().putBoolean(KEY_REGISTERED, true).apply();

        // The form fades and rises over 220 ms; its end action hides it, then sets the success
        // card transparent and 20 px lower and animates it into place over 320 ms.
        formCard.animate()
            .alpha(0f)
            .translationY(-18f)
            .setDuration(220)
            .withEndAction(() -> {
                formCard.setVisibility(View.GONE);
                successCard.setAlpha(0f);
                successCard.setTranslationY(20f);
                successCard.setVisibility(View.VISIBLE);
                successCard.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(320)
                    .start();
            })
            .start();
    }

    private void showSavedSuccess() {
        formCard.setVisibility(View.GONE);
        successCard.setAlpha(1f);
        successCard.setTranslationY(0f);
        successCard.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Passing null drops every pending callback on this handler, so showSuccess never reaches
        // views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
