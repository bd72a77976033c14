/*
 * Each request gives ServerApi a fresh capturing Handler and then waits for the reply, so requests
 * run one at a time. The constructor chains the email code, registration with the code the test
 * backend captured, and login, then keeps the login reply for signIn and its token for call.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.login.LoginRouter;

import org.json.JSONObject;

/**
 * An account on the replacement backend, made through the app's own ServerApi (email code,
 * register, login). signIn() leaves the app logged in as it, as LoginAct does on a login reply;
 * call() speaks for the account's own phone (another user's app) with its token.
 */
public final class SideAccount {

    public final String email;
    public final String password = "secret1";
    public String token;
    /**
     * The whole login reply, which signIn replays.
     */
    private Message login;

    public SideAccount(String name) throws Exception {
        email = name + System.nanoTime() + "@side.test";
        // This reply is not awaited; register below gets the code from TestBackend.emailedCode
        // instead.
        ServerApi.getInstance().requestEmailCode(email, capture(), 0);
        ServerApi.getInstance().register(email, password, TestBackend.emailedCode(email), capture(), 0);
        login = reply(() -> ServerApi.getInstance().login(email, password, 0, "", capture(), 0));
        // login.obj must be a JSONObject; a reply without data.token throws here.
        token = ((JSONObject) login.obj).getJSONObject("data").getString("token");
    }

    /** The backend's answer code to a password login of this email. */
    public int loginCode(String password) throws Exception {
        // arg1 of the reply carries the backend's answer code.
        return reply(() -> ServerApi.getInstance().login(email, password, 0, "", capture(), 0)).arg1;
    }

    public SideAccount signIn() {
        LoginRouter.getInstance().restoreAccount();
        LoginRouter.getInstance().handleLoginSuccess(login);
        return this;
    }

    /** One API method sent from this account's phone; answers the reply (arg1 code, obj data). */
    public Message call(String method, String json) throws Exception {
        // The token is added to the caller's JSON as Login_token, replacing any value already
        // there.
        JSONObject content = new JSONObject(json).put("Login_token", token);
        return reply(() -> ServerApi.getInstance().sendRequest(method, content.toString(), ServerApi.baseUrl,
                "YOUR_API_SECRET", capture(), 0));
    }

    /**
     * Shared by every instance and holds only the most recent reply.
     */
    private static Message last;

    private static Handler capture() {
        // Idling first delivers any reply still queued from an earlier request before last is
        // cleared, so that reply cannot be taken for this one.
        shadowOf(Looper.getMainLooper()).idle();
        last = null;
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain keeps a copy, because Android recycles the original once handling
                // returns.
                last = Message.obtain(msg);
            }
        };
    }

    private static Message reply(Runnable request) throws Exception {
        request.run();
        // capture runs while the request's arguments are built, so last is already cleared before
        // this wait starts.
        TestBackend.await(() -> last != null);
        return last;
    }
}
