package com.dorlebex.hitfitpro.guidesettings;

import static com.dorlebex.hitfitpro.login.LoginActTest.call;
import static com.dorlebex.hitfitpro.login.LoginActTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.BindiningDeviceNewActivity;
import com.dorlebex.hitfitpro.login.LoginActTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide after a new account's first login: profile, body, step goal, then device binding. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingActivityTest {

    @Test
    public void guideSavesTheProfileAtTheServer() throws Exception {
        String email = LoginActTest.account("hal", "secret1", -1);
        LoginActTest.login(LoginActTest.start(), email, "secret1");

        UserInfoSettingActivity info = Robolectric.buildActivity(UserInfoSettingActivity.class, next()).setup().get();
        ((EditText) info.findViewById(R.id.edt_userName)).setText("Hal");
        info.findViewById(R.id.iv_female).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.rly_confirm).performClick();
        Intent body = next();
        assertEquals(UserHWeightActivity.class.getName(), body.getComponent().getClassName());

        UserHWeightActivity hw = Robolectric.buildActivity(UserHWeightActivity.class, body).setup().get();
        hw.findViewById(R.id.rly_confirm).performClick();
        Intent goal = next();
        assertEquals(StepsGoalsSettingsActivity.class.getName(), goal.getComponent().getClassName());

        StepsGoalsSettingsActivity steps = Robolectric.buildActivity(StepsGoalsSettingsActivity.class, goal).setup().get();
        steps.findViewById(R.id.iv_steps_target_confirm).performClick();
        Intent binding = next();
        assertEquals(BindiningDeviceNewActivity.class.getName(), binding.getComponent().getClassName());

        String token = LoginActTest.token(email, "secret1");
        JSONObject profile = new JSONObject((String) call("userinfo_get", new JSONObject().put("Login_token", token)).obj);
        assertEquals("Hal", profile.getString("Last_name"));
        assertEquals("0", profile.getString("Gender"));
        assertEquals("4", profile.getString("Progress"));
        JSONObject sport = new JSONObject((String) call("sportinfo_get", new JSONObject().put("Login_token", token)).obj);
        assertEquals("8000", sport.getString("Step_target"));
    }
}
