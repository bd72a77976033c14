/*
 * Drives the password reset screen against the test backend. It requests an emailed code, then
 * submits a wrong code, then the current password, then a new one, and checks the toast that each
 * attempt produces. Finally it checks that only the new password logs in. The order matters: once
 * the reset succeeds, the old password is no longer the current one, so the same-password case
 * must come first.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.main.sidepage.SideAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActTest {

    /**
     * Clicks, then drains the main looper, so that handlers and toasts posted by the click run
     * before the test reads them.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Splits the code over the four single-digit boxes, so it needs at least four characters. The
     * same password goes into both password fields.
     */
    private static void submit(SetPasswordAct act, String code, String password) {
        int[] boxes = {R.id.et_register_or_reset_verify_1, R.id.et_register_or_reset_verify_2,
                R.id.et_register_or_reset_verify_3, R.id.et_register_or_reset_verify_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) act.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        ((EditText) act.findViewById(R.id.et_login_password)).setText(password);
        ((EditText) act.findViewById(R.id.et_login_password_confirm)).setText(password);
        click(act.findViewById(R.id.btn_register_or_reset_confirm));
    }

    @Test
    public void thePasswordIsResetWithTheEmailedCode() throws Exception {
        SideAccount me = new SideAccount("me").signIn();
        SetPasswordAct act = Robolectric.buildActivity(SetPasswordAct.class).setup().get();
        click(act.findViewById(R.id.btn_get_verify));
        TestBackend.await(() -> !act.findViewById(R.id.btn_get_verify).isClickable());   // the 60 s countdown
        String code = TestBackend.emailedCode(me.email);
        // Picks a four-digit code that is sure to differ from the emailed one.
        submit(act, code.equals("0000") ? "1111" : "0000", "another2");
        TestBackend.await(() -> act.getString(R.string.password_tipCodeInvalid).equals(ShadowToast.getTextOfLatestToast()));
        submit(act, code, me.password);
        TestBackend.await(() -> act.getString(R.string.password_tipSamePassword).equals(ShadowToast.getTextOfLatestToast()));
        submit(act, code, "another2");
        TestBackend.await(() -> act.getString(R.string.password_tipResetSuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, me.loginCode("another2"));
        assertEquals(2, me.loginCode(me.password));
    }
}
