/*
 * Walks the guide screens in Robolectric. Each screen is built from the Intent the previous screen
 * started, which next() returns, and the test clicks through it. The results are then checked in
 * the local repository and by direct server calls. The weight tests start from an account saved by
 * StartPageActTest.savedAccount, so the start page opens the body screen. The helpers below open
 * the weight picker dialog, drag its wheel and confirm.
 */
package com.dorlebex.hitfitpro.guidesettings;

import static com.dorlebex.hitfitpro.login.LoginActTest.call;
import static com.dorlebex.hitfitpro.login.LoginActTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.bindingdevice.BindiningDeviceNewActivity;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.login.LoginActTest;
import com.dorlebex.hitfitpro.startpage.StartPageAct;
import com.dorlebex.hitfitpro.startpage.StartPageActTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The guide after a new account's first login: profile, body, step goal, then device binding. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingActivityTest {

    @Test
    public void guideSavesTheProfileAtTheServer() throws Exception {
        // Creates a new account at the backend and returns its email, which then goes through the
        // login screen.
        String email = LoginActTest.account("hal", "secret1", -1);
        LoginActTest.login(LoginActTest.start(), email, "secret1");

        // Login starts the profile screen, and its Intent comes from next().
        UserInfoSettingActivity info = Robolectric.buildActivity(UserInfoSettingActivity.class, next()).setup().get();
        ((EditText) info.findViewById(R.id.edt_userName)).setText("Hal");
        // Picks female. The server profile later holds Gender "0".
        info.findViewById(R.id.iv_female).performClick();
        // Lets the work the tap posted run before confirm reads the form.
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.rly_confirm).performClick();
        Intent body = next();
        assertEquals(UserHWeightActivity.class.getName(), body.getComponent().getClassName());

        UserHWeightActivity hw = Robolectric.buildActivity(UserHWeightActivity.class, body).setup().get();
        // Confirms the body screen with its default height and weight.
        hw.findViewById(R.id.rly_confirm).performClick();
        Intent goal = next();
        assertEquals(StepsGoalsSettingsActivity.class.getName(), goal.getComponent().getClassName());

        StepsGoalsSettingsActivity steps = Robolectric.buildActivity(StepsGoalsSettingsActivity.class, goal).setup().get();
        // Confirms the default step target, which reaches the server as 8000.
        steps.findViewById(R.id.iv_steps_target_confirm).performClick();
        Intent binding = next();
        assertEquals(BindiningDeviceNewActivity.class.getName(), binding.getComponent().getClassName());

        // Gets a new token for the same account so the test can read the stored data itself.
        String token = LoginActTest.token(email, "secret1");
        JSONObject profile = new JSONObject((String) call("userinfo_get", new JSONObject().put("Login_token", token)).obj);
        assertEquals("Hal", profile.getString("Last_name"));
        assertEquals("0", profile.getString("Gender"));
        // After the three guide screens, the server's Progress field reads "4".
        assertEquals("4", profile.getString("Progress"));
        JSONObject sport = new JSONObject((String) call("sportinfo_get", new JSONObject().put("Login_token", token)).obj);
        assertEquals("8000", sport.getString("Step_target"));
    }

    /** The guide resumed at the body step: the weight picker stores 80 kg, then 180 lb (as kg). */
    @Test
    public void weightPickerStoresKilogramsAndPounds() {
        // The nanoTime in the email makes a new account for each run.
        StartPageActTest.savedAccount("kim" + System.nanoTime() + "@mail.example", 2);
        Robolectric.buildActivity(StartPageAct.class).setup();
        UserHWeightActivity hw = Robolectric.buildActivity(UserHWeightActivity.class, next()).setup().get();
        TextView weight = hw.findViewById(R.id.tv_userWeight);

        Dialog dialog = openWeightPicker(hw);
        // The wheel opens at 70, so ten entries up lands on 80.
        drag(dialog.findViewById(R.id.picker_viewMetric), 10);
        confirm(hw, dialog);
        assertEquals(80f, DataRepository.getInstance().getCurrentUser().getWeight(), 0.01f);
        assertEquals("80", weight.getText().toString());

        dialog = openWeightPicker(hw);
        dialog.findViewById(R.id.tv_imperial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        drag(dialog.findViewById(R.id.picker_viewImetric), 4);
        confirm(hw, dialog);
        // 180 lb × 0.45359237 kg/lb = 81.647 kg, within 0.01 of 81.65. The user's weight is always
        // stored in kilograms.
        assertEquals(81.65f, DataRepository.getInstance().getCurrentUser().getWeight(), 0.01f);
        assertEquals("180", weight.getText().toString());
        assertEquals(true, PrefsUtils.getBoolean(hw, AppConstants.SETTING_UNIT, false));
    }

    /** The guide resumed at the body step of a user with stored values: confirming keeps them. */
    @Test
    public void bodyStepKeepsTheStoredWeightAndHeight() {
        StartPageActTest.savedAccount("ada" + System.nanoTime() + "@mail.example", 2);
        UserInfo user = DataRepository.getInstance().getCurrentUser();
        // The stored weight and height are saved before the start page loads the user, so the body
        // screen opens with them.
        user.setWeight(82);
        user.setHeight(181);
        DataRepository.getInstance().saveUser(user);
        Robolectric.buildActivity(StartPageAct.class).setup();
        UserHWeightActivity hw = Robolectric.buildActivity(UserHWeightActivity.class, next()).setup().get();
        assertEquals("82", ((TextView) hw.findViewById(R.id.tv_userWeight)).getText().toString());

        hw.findViewById(R.id.rly_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming without touching the pickers writes back the same 82 kg and 181 cm.
        assertEquals(82f, DataRepository.getInstance().getCurrentUser().getWeight(), 0.01f);
        assertEquals(181f, DataRepository.getInstance().getCurrentUser().getHeight(), 0.01f);
    }

    /** A user at 82 kg picks 70 kg on the wheel: 70 is stored, not the 82 the picker opened with. */
    @Test
    public void aPickOfSeventyKilogramsIsStored() throws Exception {
        StartPageActTest.savedAccount("ivo" + System.nanoTime() + "@mail.example", 2);
        UserInfo user = DataRepository.getInstance().getCurrentUser();
        user.setWeight(82);
        DataRepository.getInstance().saveUser(user);
        Robolectric.buildActivity(StartPageAct.class).setup();
        UserHWeightActivity hw = Robolectric.buildActivity(UserHWeightActivity.class, next()).setup().get();

        Dialog dialog = openWeightPicker(hw);
        // A negative count drags the wheel down: 82 − 12 = 70.
        drag(dialog.findViewById(R.id.picker_viewMetric), -12);
        confirm(hw, dialog);
        assertEquals(70f, DataRepository.getInstance().getCurrentUser().getWeight(), 0.01f);
        // The test only ends once the save request has an answer, shown either by the next screen
        // starting or by a toast.
        TestBackend.await(() -> shadowOf(hw).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);   // the server's reply
    }

    private static Dialog openWeightPicker(UserHWeightActivity hw) {
        hw.findViewById(R.id.tv_userWeight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap opens the picker, so the latest dialog is that picker.
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the picker, then the screen, which stores the weight. */
    private static void confirm(UserHWeightActivity hw, Dialog dialog) {
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Idling here lets the picker's value reach the screen before the screen's confirm reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        hw.findViewById(R.id.rly_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the wheel up by the given number of entries and lets go without a fling. */
    private static void drag(NumberPickerView wheel, int entries) {
        // The finger moves one fifth of the wheel's height per entry, using integer division. With
        // a 500 px wheel and 10 entries, the finger goes from y 250 to 250 − 10 × 100 = −750. A
        // negative count moves the finger down.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, to = y - entries * (wheel.getHeight() / 5);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move comes 1 s after the press and the release 60 s after it. Such wide gaps leave
        // the wheel almost no velocity to fling with, so it settles on the entry under the finger.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 60000, MotionEvent.ACTION_UP, x, to, 0));
    }
}
