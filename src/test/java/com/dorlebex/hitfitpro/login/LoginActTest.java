/*
 * Drives the login screen against the test backend and holds the helpers that the other screen
 * tests build on. call sends one request through ServerApi and returns its reply message; account
 * and token use it to create accounts and sign in directly at the backend. start, login and next
 * work the app's screens instead. A typical test creates an account, runs start and then login,
 * and reads the route from next, which drains the started-activity list so each intent is seen
 * once. The backend, ServerApi.baseUrl and DateUtils.lastTickMillis are static and shared across
 * tests, which is why emails and tokens carry System.nanoTime().
 */
package com.dorlebex.hitfitpro.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.bindingdevice.BindiningDeviceNewActivity;
import com.dorlebex.hitfitpro.guidesettings.StepsGoalsSettingsActivity;
import com.dorlebex.hitfitpro.guidesettings.UserHWeightActivity;
import com.dorlebex.hitfitpro.guidesettings.UserInfoSettingActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui.MyCenterActivity;
import com.dorlebex.hitfitpro.startpage.StartPageAct;
import com.dorlebex.hitfitpro.weather.WeatherService;

import java.time.Duration;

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
    public static Message call(String method, JSONObject content) {
        // A one-element array lets the anonymous handler pass the reply back to this method.
        final Message[] reply = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // A copy of the message is kept; if several messages arrive, the last one wins.
                reply[0] = Message.obtain(msg);
                return true;
            }
        };
        ServerApi.getInstance().sendRequest(method, content.toString(), ServerApi.baseUrl, "YOUR_API_SECRET", handler, 0);
        // The reply is read as soon as sendRequest returns, so this relies on the request
        // completing within that call; if nothing was sent the result is null, and callers fail on
        // .obj or .arg1.
        return reply[0];
    }

    public static String token(String email, String password) throws Exception {
        // Login_type 0 is the email and password login, with the password hashed by
        // StringUtils.hash; the reply's obj is a parsed JSONObject holding data.token.
        Message login = call("login", new JSONObject().put("Email", email).put("Login_type", 0).put("Password", StringUtils.hash(password)));
        return ((JSONObject) login.obj).getJSONObject("data").getString("token");
    }

    /** A registered email; with progress >= 0 its profile (metric, as ServerApi sends 0) and sport info too. */
    public static String account(String name, String password, int progress) throws Exception {
        // nanoTime makes each email new, because the backend's accounts outlive a single test.
        String email = name + System.nanoTime() + "@mail.example";
        // register below needs the code this request makes the backend issue, which
        // TestBackend.emailedCode then reads.
        call("email_code", new JSONObject().put("Email", email).put("Oper", 0));
        call("register", new JSONObject().put("Email", email).put("Code", TestBackend.emailedCode(email)).put("Password", StringUtils.hash(password)));
        // A negative progress stops after registration, with no profile and no sport info, so a
        // login of this account counts as new.
        if (progress < 0) return email;
        String token = token(email, password);
        // Progress 4 lets a later login skip the guide and open the main screen, as
        // passwordLoginOpensMain checks.
        call("userinfo_set", new JSONObject().put("Login_token", token).put("Last_name", "Ann").put("Gender", 1).put("Birth", "1991-02-03")
                .put("Height", 172).put("Weight", 65).put("Exercise_type", 3).put("Metric", 0).put("Progress", progress));
        // Max_heart 180 is the value passwordLoginOpensMain expects in the session after login.
        call("sportinfo_set", new JSONObject().put("Login_token", token).put("Step_target", 9000).put("Max_heart", 180));
        return email;
    }

    /** The launcher on a new install, and the login screen it opens. */
    public static LoginAct start() {
        DateUtils.lastTickMillis = 0; // as in a new process: the one-second repeat guard is static
        // On a new install the launcher opens the login screen, and next() picks up that intent to
        // build it.
        Robolectric.buildActivity(StartPageAct.class).setup();
        return Robolectric.buildActivity(LoginAct.class, next()).setup().get();
    }

    /**
     * Idling runs the work the click posted, but the server's reply can come later, so callers
     * follow with next() or TestBackend.await instead of asserting at once.
     */
    public static void login(LoginAct act, String email, String password) {
        ((EditText) act.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) act.findViewById(R.id.et_login_password)).setText(password);
        act.findViewById(R.id.btn_login_hitfit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app opens (the clock runs on, for delayed starts). */
    public static Intent next() {
        final Intent[] next = new Intent[1];
        try {
            // Each round of the check moves the main looper's clock on by 100 ms, so screens
            // started after a delay also get started.
            TestBackend.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Started intents without a component are drained and skipped, and the first one
                // with a component is kept. Taking an intent removes it from the list, so the next
                // call sees only later starts.
                while ((next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                        && next[0].getComponent() == null) ;
                return next[0] != null;
            });
        } catch (Exception e) {
            // An await failure becomes an AssertionError, so callers need no throws clause and the
            // test fails at this point.
            throw new AssertionError(e);
        }
        return next[0];
    }

    public static String nextScreen() {
        return next().getComponent().getClassName();
    }

    @Test
    public void passwordLoginOpensMain() throws Exception {
        String email = account("ann", "secret1", 4);
        login(start(), email, "secret1");
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertEquals(email, DataRepository.getInstance().getUserId());
        assertEquals(180, DataRepository.getInstance().getCurrentUser().getMax_heart());
        assertEquals(true, DataRepository.getInstance().getCurrentUser().isMetric());
    }

    /** The profile of the reply reaches the session, so a weather update later keeps the account female. */
    @Test
    public void loginOfAWomanKeepsHerGenderThroughAWeatherUpdate() throws Exception {
        String email = account("fay", "secret1", 4);
        // userinfo_set with only Gender changes just that field; Last_name keeps the value account
        // set, which the nickname check below shows.
        call("userinfo_set", new JSONObject().put("Login_token", token(email, "secret1")).put("Gender", 0));
        login(start(), email, "secret1");
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertEquals("Ann", ((TextView) Robolectric.buildActivity(MyCenterActivity.class).setup().get().findViewById(R.id.tv_userNickName)).getText().toString());
        String city = "C" + System.nanoTime();   // the city the weather finds for the phone's place
        TestBackend.publish("weather/cities", "{\"list\":[{\"name\":\"Fen\",\"cid\":\"" + city + "\",\"lon\":10,\"lat\":50}]}");
        TestBackend.publish("weather/forecast/" + city, "[]");
        // A weather fetch for these coordinates finds the published city, and the app then writes
        // that city into the profile at the server.
        WeatherService.getInstance().fetchWeather("10.0,50.0");
        String token = token(email, "secret1");
        // Waiting until the server's City equals the new city shows the update has reached the
        // profile; only then does the Gender check below test anything.
        TestBackend.await(() -> new JSONObject((String) call("userinfo_get", new JSONObject().put("Login_token", token)).obj).optString("City").equals(city));
        assertEquals("0", new JSONObject((String) call("userinfo_get", new JSONObject().put("Login_token", token)).obj).getString("Gender"));
    }

    @Test
    public void unknownEmailAndWrongPassword() throws Exception {
        String email = account("bob", "secret1", -1);
        LoginAct act = start();
        // The "x" prefix gives an email the backend never registered.
        login(act, "x" + email, "secret1");
        // Each error is awaited as a toast, because the reply arrives after login() has returned.
        TestBackend.await(() -> act.getString(R.string.resetPwd_emailNotRegistred).equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(1100); // the screen refuses a second login within a second
        login(act, email, "wrong");
        TestBackend.await(() -> act.getString(R.string.login_errorMatch).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** With the server out of reach the login reports an error: no endless wait, no "login success". */
    @Test
    public void loginWithTheServerOutOfReachShowsAnError() throws Exception {
        LoginAct act = start();
        String server = ServerApi.baseUrl;
        ServerApi.baseUrl = "http://127.0.0.1:1/app_v2/index.php/Api/api";   // nothing listens there
        try {
            login(act, "amy" + System.nanoTime() + "@mail.example", "secret1");
            TestBackend.await(() -> act.getString(R.string.commonUI_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // baseUrl is static, so it is restored even when the wait fails; otherwise later tests
            // would call the dead address.
            ServerApi.baseUrl = server;
        }
    }

    @Test
    public void codeLoginOfANewAccountStartsTheGuide() throws Exception {
        String email = account("cid", "secret1", -1);
        LoginAct act = start();
        // After this click the login takes the emailed code in place of a password, which is why
        // login() below types the code into the password field.
        act.findViewById(R.id.tv_login_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) act.findViewById(R.id.et_login_email)).setText(email);
        act.findViewById(R.id.btn_quick_login_obtain).performClick();
        // The obtain button becoming unclickable is awaited as the sign that the code was
        // requested, before the code is read from the backend.
        TestBackend.await(() -> !act.findViewById(R.id.btn_quick_login_obtain).isClickable());
        login(act, email, TestBackend.emailedCode(email));
        assertEquals(UserInfoSettingActivity.class.getName(), nextScreen());
        assertEquals(4, LoginRouter.getInstance().getAccount().getAccountState());
    }

    @Test
    public void guestGoesThroughTheGuideOnce() {
        // Skipping signs in as the temporary guest user, checked against TEMP_USER_ID below.
        start().findViewById(R.id.tv_login_skip).performClick();
        UserInfoSettingActivity info = Robolectric.buildActivity(UserInfoSettingActivity.class, next()).setup().get();
        assertEquals(AppConstants.TEMP_USER_ID, DataRepository.getInstance().getCurrentUser().getUserId());
        ((EditText) info.findViewById(R.id.edt_userName)).setText("Guest");
        info.findViewById(R.id.rly_confirm).performClick();
        // No idling is needed after these clicks, because next() advances the looper itself.
        Robolectric.buildActivity(UserHWeightActivity.class, next()).setup().get().findViewById(R.id.rly_confirm).performClick();
        Robolectric.buildActivity(StepsGoalsSettingsActivity.class, next()).setup().get().findViewById(R.id.iv_steps_target_confirm).performClick();
        assertEquals(BindiningDeviceNewActivity.class.getName(), nextScreen());

        // A second skip after the guide goes straight to the main screen, so the guest's finished
        // guide survives a new start of the launcher.
        start().findViewById(R.id.tv_login_skip).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void googleIconOpensGoogleSignIn() {
        start().findViewById(R.id.iv_googleLogin).performClick();
        // Only the start of the sign-in activity is checked; nothing past that hand-off runs.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", nextScreen());
    }

    /** Instagram sign-in from the login screen, as far as the offer to bind it (a new token each time). */
    static BindNewAct instagram(String third) {
        start().findViewById(R.id.iv_instagram).performClick();
        InstagramAct instagram = Robolectric.buildActivity(InstagramAct.class, next()).setup().get();
        WebView web = instagram.findViewById(R.id.webView);
        // The web view's client is given the redirect URL it would load after sign-in; the
        // access_token in the fragment becomes the third-party token, which assertBound later logs
        // in with.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://hitfitpro.example/instagram#access_token=" + third);
        return Robolectric.buildActivity(BindNewAct.class, next()).setup().get();
    }

    static void assertBound(String third, String email) throws Exception {
        // Login_type 4 logs in with the third-party token alone, so Email is left empty. arg1 0 is
        // success, and the reply names the account the token is bound to.
        Message again = call("login", new JSONObject().put("Email", "").put("Login_type", 4).put("Third_token", third));
        assertEquals(0, again.arg1);
        assertEquals(email, ((JSONObject) again.obj).getString("Email"));
    }

    @Test
    public void instagramLoginIsBoundToANewAccount() throws Exception {
        String third = "ig" + System.nanoTime();
        BindNewAct bind = instagram(third);
        String email = "dan" + System.nanoTime() + "@mail.example";
        ((EditText) bind.findViewById(R.id.et_login_email)).setText(email);
        bind.findViewById(R.id.btn_get_verify).performClick();
        TestBackend.await(() -> TestBackend.emailedCode(email) != null);
        String code = TestBackend.emailedCode(email);
        int[] boxes = {R.id.et_bind_new_page_verify_1, R.id.et_bind_new_page_verify_2, R.id.et_bind_new_page_verify_3, R.id.et_bind_new_page_verify_4};
        // The code goes in one character per box, so it must have at least four characters or
        // substring throws.
        for (int i = 0; i < 4; i++) ((EditText) bind.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        ((EditText) bind.findViewById(R.id.et_login_password)).setText("secret1");
        // Idling runs what the text changes posted before the confirm click.
        shadowOf(Looper.getMainLooper()).idle();
        bind.findViewById(R.id.btn_bind_new_page_confirm).performClick();
        assertEquals(UserInfoSettingActivity.class.getName(), nextScreen());
        assertBound(third, email);
    }

    @Test
    public void instagramLoginIsBoundToAnExistingAccount() throws Exception {
        String email = account("kim", "secret1", 4);
        String third = "ig" + System.nanoTime();
        // Choosing an existing account leads to BindOldAct, where that account's email and
        // password confirm the binding.
        instagram(third).findViewById(R.id.tv_bind_new_page_bind_old).performClick();
        BindOldAct old = Robolectric.buildActivity(BindOldAct.class, next()).setup().get();
        ((EditText) old.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) old.findViewById(R.id.et_login_password)).setText("secret1");
        old.findViewById(R.id.btn_bind_old_page_confirm).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertBound(third, email);
    }

    /** Instagram sign-in from the login screen after the provider reported the token's email: the quick-bind offer. */
    static <T extends Activity> T quickBind(String third, String email, Class<T> screen) throws Exception {
        // Publishing a profile for the token under thirdparty/4 makes the backend report this
        // email for it, so the app offers a quick bind instead of the plain bind screen.
        TestBackend.publish("thirdparty/4/" + third, new JSONObject().put("email", email).put("name", "Ivy Gram").toString());
        start().findViewById(R.id.iv_instagram).performClick();
        InstagramAct instagram = Robolectric.buildActivity(InstagramAct.class, next()).setup().get();
        WebView web = instagram.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://hitfitpro.example/instagram#access_token=" + third);
        Intent offer = next();
        // Which offer opens depends on the email: QuickBindNewAct for an unregistered one,
        // QuickBindOldAct for one that account() registered, as the two tests below show.
        assertEquals(screen.getName(), offer.getComponent().getClassName());
        assertEquals(email, offer.getStringExtra("thirdMail"));
        return Robolectric.buildActivity(screen, offer).setup().get();
    }

    static void assertLoggedInAndBound(String third, String email) throws Exception {
        assertEquals(MainActivity.class.getName(), nextScreen());
        // token_verify with the session's login token returns arg1 0, showing that the quick bind
        // left a token the server accepts.
        assertEquals(0, call("token_verify", new JSONObject().put("Token", LoginRouter.getInstance().getAccount().getLoginToken())).arg1);
        assertBound(third, email);
    }

    @Test
    public void instagramLoginOfANewEmailIsBoundByQuickBindNew() throws Exception {
        String third = "ig" + System.nanoTime();
        String email = "eve" + System.nanoTime() + "@mail.example";
        quickBind(third, email, QuickBindNewAct.class).findViewById(R.id.tv_quick_bind_new_agree).performClick();
        assertLoggedInAndBound(third, email);
    }

    @Test
    public void instagramLoginOfARegisteredEmailIsBoundByQuickBindOld() throws Exception {
        String email = account("liv", "secret1", 4);
        String third = "ig" + System.nanoTime();
        quickBind(third, email, QuickBindOldAct.class).findViewById(R.id.tv_quick_bind_old_agree).performClick();
        assertLoggedInAndBound(third, email);
    }
}
