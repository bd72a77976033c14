package com.dorlebex.hitfitpro.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.guidesettings.UserInfoSettingActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.startpage.StartPageAct;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

    /** One call to the backend as ServerApi makes it; the reply message. */
    static Message call(String method, String content) {
        final Message[] reply = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                reply[0] = Message.obtain(msg);
                return true;
            }
        };
        ServerApi.getInstance().sendRequest(method, content, ServerApi.baseUrl, "YOUR_API_SECRET", handler, 0);
        return reply[0];
    }

    /** Registers the email at the backend; with a progress, also fills its profile. */
    static void account(String email, String password, int progress) throws Exception {
        call("email_code", "{\"Email\":\"" + email + "\",\"Oper\":0}");
        call("register", new JSONObject().put("Email", email).put("Code", TestBackend.emailedCode(email))
                .put("Password", com.dorlebex.hitfitpro.common.util.StringUtils.hash(password)).toString());
        if (progress < 0) return;
        Message login = call("login", new JSONObject().put("Email", email).put("Login_type", 0)
                .put("Password", com.dorlebex.hitfitpro.common.util.StringUtils.hash(password)).toString());
        String token = ((JSONObject) login.obj).getJSONObject("data").getString("token");
        call("userinfo_set", new JSONObject().put("Login_token", token).put("Last_name", "Ann").put("Gender", 1)
                .put("Birth", "1991-02-03").put("Height", 172).put("Weight", 65).put("Exercise_type", 3)
                .put("Metric", 0).put("Progress", progress).toString());
        call("sportinfo_set", new JSONObject().put("Login_token", token).put("Step_target", 9000).put("Max_heart", 180).toString());
    }

    static LoginAct start() {
        Robolectric.buildActivity(StartPageAct.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(LoginAct.class, next).setup().get();
    }

    static void login(LoginAct act, String email, String password) {
        ((EditText) act.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) act.findViewById(R.id.et_login_password)).setText(password);
        act.findViewById(R.id.btn_login_hitfit).performClick();
    }

    static String nextScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        TestBackend.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void passwordLoginOpensMain() throws Exception {
        String email = "ann" + System.nanoTime() + "@mail.example";
        account(email, "secret1", 4);
        LoginAct act = start();
        login(act, email, "secret1");
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertEquals(180, LoginRouter.getInstance().getAccount().getMaxHeart());
    }

    @Test
    public void unknownEmailAndWrongPassword() throws Exception {
        String email = "bob" + System.nanoTime() + "@mail.example";
        account(email, "secret1", -1);
        LoginAct act = start();
        login(act, "x" + email, "secret1");
        TestBackend.await(() -> act.getString(R.string.resetPwd_emailNotRegistred).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        login(act, email, "wrong");
        TestBackend.await(() -> act.getString(R.string.login_errorMatch).equals(ShadowToast.getTextOfLatestToast()));
    }
}
