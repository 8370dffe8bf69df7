/*
 * Runs the registration form under Robolectric, driving submission by a button click or the phone
 * field's keyboard action. Each test builds MainActivity through its own controller field and
 * types into the name and phone fields. The tests move the main looper's clock by exact amounts,
 * so the delayed save and the success screen are checked on either side of their millisecond
 * limits. The saved result is read as the "registered" flag in the "registration_status"
 * preferences, and assertSubmitting collects the checks for the in-progress state.
 */
package com.lannelix.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test instance for every test, so each test drives a fresh controller.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    /**
     * The text is set after setup(), so the activity is already resumed when the fields change.
     */
    private MainActivity open(String name, String phone) {
        MainActivity activity = controller.setup().get();
        ((EditText) activity.findViewById(R.id.nameInput)).setText(name);
        ((EditText) activity.findViewById(R.id.phoneInput)).setText(phone);
        return activity;
    }

    /**
     * The name must match the store the activity writes, or every contains and getBoolean check
     * reads an unrelated empty store.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("registration_status", Context.MODE_PRIVATE);
    }

    /**
     * idleFor advances the clock and runs each task that falls due within the window.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertSubmitting(MainActivity activity) {
        MaterialButton button = activity.findViewById(R.id.submitButton);
        assertFalse(activity.findViewById(R.id.nameInput).isEnabled());
        assertFalse(activity.findViewById(R.id.phoneInput).isEnabled());
        assertFalse(button.isEnabled());
        assertEquals("提交中", button.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingGroup).getVisibility());
    }

    @Test
    public void badInputShowsBothErrorsAndFocusClearsThem() {
        // A whitespace-only name, together with this phone number, makes both validations fail, as
        // the asserts below show.
        MainActivity activity = open("  ", "12812345678");
        TextInputLayout nameLayout = activity.findViewById(R.id.nameLayout);
        TextInputLayout phoneLayout = activity.findViewById(R.id.phoneLayout);
        activity.findViewById(R.id.submitButton).performClick();

        assertEquals("请输入姓名", nameLayout.getError().toString());
        assertEquals("请输入正确的 11 位手机号码", phoneLayout.getError().toString());
        assertTrue(activity.findViewById(R.id.submitButton).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingGroup).getVisibility());

        // The name field holds the first focus, so the phone field is focused first.
        activity.findViewById(R.id.phoneInput).requestFocus();
        assertNull(phoneLayout.getError());
        assertEquals("请输入姓名", nameLayout.getError().toString());
        activity.findViewById(R.id.nameInput).requestFocus();
        assertNull(nameLayout.getError());

        // The phone is trimmed before it is checked; the blank name alone still stops the submit.
        ((EditText) activity.findViewById(R.id.phoneInput)).setText(" 13812345678 ");
        activity.findViewById(R.id.submitButton).performClick();
        assertNull(phoneLayout.getError());
        assertEquals("请输入姓名", nameLayout.getError().toString());
        // 5000 ms is past the 4000 ms save delay, so a missing flag shows that no save was
        // scheduled.
        idle(5000);
        assertFalse(preferences().contains("registered"));
    }

    @Test
    public void buttonSubmitsThenSavesFlagAndShowsSuccessAfter4000ms() {
        MainActivity activity = open("张三", "13812345678");
        activity.findViewById(R.id.submitButton).performClick();
        assertSubmitting(activity);

        // 3999 ms and then 1 ms pins the save to exactly 4000 ms after the click.
        idle(3999);
        assertFalse(preferences().getBoolean("registered", false));
        idle(1);
        assertTrue(preferences().getBoolean("registered", false));

        // The extra 1000 ms lets the switch to the success card finish, and an alpha of 1 shows
        // the fade has completed.
        idle(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.formCard).getVisibility());
        View successCard = activity.findViewById(R.id.successCard);
        assertEquals(View.VISIBLE, successCard.getVisibility());
        // A delta of 0 demands an exact 1, not a value near it.
        assertEquals(1f, successCard.getAlpha(), 0f);
    }

    @Test
    public void phoneKeyboardActionSubmitsAndHidesKeyboard() {
        MainActivity activity = open("张三", "13812345678");
        EditText phoneInput = activity.findViewById(R.id.phoneInput);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        phoneInput.requestFocus();
        // Makes the activity's getCurrentFocus() return the phone field while the action is
        // handled.
        shadowOf(activity).setCurrentFocus(phoneInput);
        // The keyboard is shown first, so the later assert proves the action hid it.
        imm.showSoftInput(phoneInput, 0);

        phoneInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertSubmitting(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void savedFlagOpensOnSuccessCard() {
        // commit() writes at once, so the flag is stored before onCreate runs.
        preferences().edit().putBoolean("registered", true).commit();
        MainActivity activity = controller.setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.formCard).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.successCard).getVisibility());
    }

    @Test
    public void destroyedWhileSubmittingSavesNothing() {
        MainActivity activity = open("张三", "13812345678");
        activity.findViewById(R.id.submitButton).performClick();
        // The activity is destroyed before the 4000 ms save delay has passed.
        controller.pause().stop().destroy();

        idle(5000);
        assertFalse(preferences().contains("registered"));
    }
}
