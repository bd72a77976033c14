/*
 * Covers the register and reset-password screen, where both flows send an emailed code with a
 * password and then log in. submit fills in and confirms the form. The tests differ in which link
 * on the login screen opens it and where it routes afterwards: a new email goes to the guide, and
 * an account with a finished profile goes to the main screen. Results are checked at the backend
 * through LoginActTest.call.
 */
package com.dorlebex.hitfitpro.login;

import static com.dorlebex.hitfitpro.login.LoginActTest.call;
import static com.dorlebex.hitfitpro.login.LoginActTest.next;
import static com.dorlebex.hitfitpro.login.LoginActTest.nextScreen;
import static com.dorlebex.hitfitpro.login.LoginActTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.guidesettings.UserInfoSettingActivity;
import com.dorlebex.hitfitpro.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterOrResetActTest {

    /** Asks for the emailed code and submits it with the password. */
    static void submit(RegisterOrResetAct act, String email, String password) throws Exception {
        ((EditText) act.findViewById(R.id.et_login_email)).setText(email);
        act.findViewById(R.id.btn_get_verify).performClick();
        // The request button becoming unclickable is awaited as the sign that the code was
        // requested, before the code is read from the backend.
        TestBackend.await(() -> !act.findViewById(R.id.btn_get_verify).isClickable());
        String code = TestBackend.emailedCode(email);
        int[] boxes = {R.id.et_register_or_reset_verify_1, R.id.et_register_or_reset_verify_2,
                R.id.et_register_or_reset_verify_3, R.id.et_register_or_reset_verify_4};
        // One character goes into each box; a code shorter than four characters would make
        // substring throw.
        for (int i = 0; i < 4; i++) ((EditText) act.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        ((EditText) act.findViewById(R.id.et_login_password)).setText(password);
        act.findViewById(R.id.btn_register_or_reset_confirm).performClick();
        // Idling runs the work the confirm posted; the route is read afterwards with nextScreen,
        // which moves the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerLogsInAndStartsTheGuide() throws Exception {
        start().findViewById(R.id.tv_register).performClick();
        RegisterOrResetAct act = Robolectric.buildActivity(RegisterOrResetAct.class, next()).setup().get();
        String email = "eve" + System.nanoTime() + "@mail.example";
        submit(act, email, "secret1");
        assertEquals(UserInfoSettingActivity.class.getName(), nextScreen());
        assertEquals(email, LoginRouter.getInstance().getAccount().getUserId());
        // arg1 0 for a fresh password login shows the registration stored the hashed password.
        assertEquals(0, call("login", new JSONObject().put("Email", email).put("Login_type", 0)
                .put("Password", StringUtils.hash("secret1"))).arg1);
    }

    @Test
    public void resetPasswordLogsInWithTheNewOne() throws Exception {
        String email = LoginActTest.account("fay", "secret1", 4);
        start().findViewById(R.id.tv_login_forgot_password).performClick();
        RegisterOrResetAct act = Robolectric.buildActivity(RegisterOrResetAct.class, next()).setup().get();
        // The account from account() has progress 4, so the login after the reset skips the guide.
        submit(act, email, "secret2");
        assertEquals(MainActivity.class.getName(), nextScreen());
        // The old password now gets arg1 2 instead of 0, so the reset replaced it.
        assertEquals(2, call("login", new JSONObject().put("Email", email).put("Login_type", 0)
                .put("Password", StringUtils.hash("secret1"))).arg1);
    }

    @Test
    public void backKeyOpensOneLoginScreen() {
        start().findViewById(R.id.tv_register).performClick();
        RegisterOrResetAct act = Robolectric.buildActivity(RegisterOrResetAct.class, next()).setup().get();
        // Both down and up are sent, as a real back press does, so the screen gets whichever event
        // it reacts to.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginAct.class.getName(), nextScreen());
        // The rest of the started list is drained; a second LoginAct in it would mean the back
        // press opened login twice. Intents without a component compare as null.
        for (Intent more; (more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoginAct.class.getName(), more.getComponent() == null ? null : more.getComponent().getClassName());
        }
    }
}
