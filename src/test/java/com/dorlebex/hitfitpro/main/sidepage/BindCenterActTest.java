/*
 * Checks that BindCenterAct binds Instagram to the signed-in account on the backend and unbinds it
 * on a second tap. The test first creates an account through LoginActTest and signs it in via
 * LoginRouter. It then drives InstagramAct's WebView client with a redirect that carries a token.
 * It proves the binding by signing in with that token, and proves the unbinding when the same
 * sign-in fails.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.login.InstagramAct;
import com.dorlebex.hitfitpro.login.LoginActTest;
import com.dorlebex.hitfitpro.login.LoginRouter;
import com.dorlebex.hitfitpro.common.util.StringUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindCenterActTest {

    /**
     * Signs in with Login_type 4 and the given token. arg1 of the reply is 0 when the backend
     * accepts it.
     */
    static int instagramLogin(String third) throws Exception {
        Message reply = LoginActTest.call("login", new JSONObject().put("Email", "").put("Login_type", 4).put("Third_token", third));
        return reply.arg1;
    }

    /** The "twitter" row binds Instagram to the signed-in account on the backend, and a second tap unbinds it. */
    @Test
    public void instagramIsBoundThenUnbound() throws Exception {
        String email = LoginActTest.account("bc", "secret12", -1);
        // The account is restored and then handed the login reply so that LoginRouter holds a
        // signed-in account before the bind screen opens.
        LoginRouter.getInstance().restoreAccount();
        LoginRouter.getInstance().handleLoginSuccess(LoginActTest.call("login", new JSONObject().put("Email", email)
                .put("Login_type", 0).put("Password", StringUtils.hash("secret12"))));
        BindCenterAct center = Robolectric.buildActivity(BindCenterAct.class).setup().get();
        center.findViewById(R.id.rlay_twitter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the Instagram screen with the intent the row click started.
        InstagramAct instagram = Robolectric.buildActivity(InstagramAct.class, shadowOf(center).getNextStartedActivity()).setup().get();
        WebView web = instagram.findViewById(R.id.webView);
        // A new token on each run, so no binding left from another run can match it.
        String third = "ig" + System.nanoTime();
        // Feeding the redirect with the token in its fragment makes InstagramAct bind the account
        // and finish.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://hitfitpro.example/instagram#access_token=" + third);
        TestBackend.await(() -> instagram.isFinishing());
        assertTrue(LoginRouter.getInstance().getAccount().isInstagramBindState());
        assertEquals(0, instagramLogin(third));

        // The second tap unbinds; afterwards the same token no longer signs in.
        center.findViewById(R.id.rlay_twitter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.await(() -> !LoginRouter.getInstance().getAccount().isInstagramBindState());
        assertNotEquals(0, instagramLogin(third));
    }
}
