/*
 * Builds signed requests to one backend and delivers each reply either as an Android Handler
 * Message or through an OkHttp Callback. Each request method builds a JSONObject from its
 * arguments plus the phone, OS, app name and app version, then sends it. Blocking calls go through
 * sendRequest, which signs the body with buildAuthParams, posts it with postForResponse and
 * getHttpConnection, and turns the JSON reply into a Message. The asynchronous firmware and
 * watchface calls use postAsync, which signs the same way, or executeGet. The static helpers check
 * connectivity and download a GPS data file to local storage on a worker thread, reporting through
 * the given Handler.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.bluetooth.control.StorageUtils;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.login.LoginRouter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerApi {
    /**
     * Held per instance and passed explicitly into every sendRequest call. The request methods
     * call getInstance().sendRequest with this field, so the secret used is the calling
     * instance's.
     */
    private final String secret;
    /**
     * Target of every sendRequest, postAsync and firmware or watchface POST in this class. It is
     * public, static and mutable, and nothing in this class assigns it, so it must be set before
     * any request method runs.
     */
    public static String baseUrl;
    /**
     * Computed once, when the class is first loaded, from HitFitApplication.getPostUrlV2.
     */
    private static final String postUrl = HitFitApplication.getPostUrlV2(AppConstants.POST_URL_NORMAL);

    /**
     * Lazily created by getInstance. The constructor is public, so other instances can still be
     * made with new.
     */
    private static ServerApi instance;
    public ServerApi() {
        // This value is the key that buildAuthParams mixes into the auth hash for every
        // Handler-based request.
        secret = "YOUR_API_SECRET";
    }

    /**
     * The instance is created on the first call and reused after that; every request method routes
     * its send through this method.
     */
    public static ServerApi getInstance() {
        if (instance == null) {
            instance = new ServerApi();
        }
        return instance;
    }

    // method: email_code
    public void requestEmailCode(String email, Handler handler, int msg_what) {
        // Each request method follows the same pattern: gather device and app facts, fill obj
        // inside a try, keep obj.toString() as content, and send only if content was set. Any
        // exception while filling, such as a null email reaching toLowerCase, leaves content null.
        // In that case no request is made and the handler never receives a message.
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();

        // The phone is identified as brand, model and product joined by underscores, and the OS as
        // "android_" followed by the release string.
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            // The email is lowercased so that the same address typed with different capitals
            // reaches the server as one value.
            obj.put("Email", email.toLowerCase());
            // Oper is always 0 here; requestEmailCodeWithOper is the variant that lets the caller
            // choose it.
            obj.put("Oper", 0);
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            // The language is sent as the number getLanguageCode maps from the default locale, not
            // as a locale string.
            obj.put("Lang", getLanguageCode());
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
            Log.d("acme1106", "email_code exception\t" +e.toString());
        }

        // sendRequest runs the HTTP exchange on the calling thread and blocks until it ends, so
        // this method must be called off the main thread.
        if (content != null) getInstance().sendRequest("email_code", content, baseUrl, secret, handler, msg_what);
    }

    /**
     * Same payload as requestEmailCode, except that the caller supplies Oper instead of the fixed
     * 0.
     */
    public void requestEmailCodeWithOper(String email, int oper, Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();

        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            obj.put("Email", email.toLowerCase());
            obj.put("Oper", oper);
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            obj.put("Lang", getLanguageCode());
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
            Log.d("acme1106", "email_code exception\t" +e.toString());
        }

        if (content != null) getInstance().sendRequest("email_code", content, baseUrl, secret, handler, msg_what);
    }

    // method: register, 邮箱和密码注册
    public void register(String email, String password, String code, Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            obj.put("Email", email.toLowerCase());
            // Only the result of StringUtils.hash is sent, never the plain password. The server
            // therefore receives whatever digest form StringUtils.hash produces.
            obj.put("Password", StringUtils.hash(password));
            // Code is sent as given, with no hashing or trimming.
            obj.put("Code", code);  // 验证码
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
            Log.d("acme1106", "register exception\t" +e.toString());
        }

        // The reply arrives as a Message with what set to msg_what. Its fields are explained in
        // sendRequest.
        if (content != null) getInstance().sendRequest("register", content, baseUrl, secret, handler, msg_what);
    }

    // method: password, 重置密码
    public void resetPassword(String email, String password, String code, Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            obj.put("Email", email.toLowerCase());
            // Resetting the password builds the same payload as register: the hashed new password
            // plus the emailed code. Only the method name "password" differs.
            obj.put("Password", StringUtils.hash(password));
            obj.put("Code", code);  // 验证码
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
            Log.d("acme1106", "register exception\t" +e.toString());
        }

        if (content != null) getInstance().sendRequest("password", content, baseUrl, secret, handler, msg_what);
    }

    // method: login, 登录类型为5时使用验证码, 否则使用密码
    public void login(String email, String password, int loginType, String thirdParyToken, Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            obj.put("Email", email.toLowerCase());
            // When loginType is 5, the password argument carries a verification code and is sent
            // unhashed under Code. Every other type hashes it into Password.
            if(loginType==5)
                obj.put("Code", password);  // 验证码
            else
                obj.put("Password", StringUtils.hash(password));
            obj.put("Login_type", loginType);   //[int] 登录类型
            // With org.json, putting a null value removes the key, so a null third-party token
            // leaves Third_token out of the body entirely.
            obj.put("Third_token", thirdParyToken); //[string] 三方登陆凭证
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
            Log.d("acme1106", "login exception\t" +e.toString());
        }

        // sendRequest handles "login" specially: when the reply's data object holds a token, arg2
        // becomes 2 and obj is the whole reply with Email added.
        if (content != null) getInstance().sendRequest("login", content, baseUrl, secret, handler, msg_what);
    }

    // method: binding, 三方绑定
    public void bindThirdAccount(String loginToken, int oper, int loginType,
                                 String thirdToken, Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            // Oper and Login_type are passed through unchanged; their meanings are defined by the
            // server.
            obj.put("Oper", oper);
            obj.put("Login_token", loginToken);
            obj.put("Login_type", loginType);   //[int] 登录类型
            obj.put("Third_token", thirdToken); //[string] 三方登陆凭证
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
            Log.d("acme1106", "binding exception\t" +e.toString());
        }

        // Binding takes the session's login token as an argument rather than reading it from
        // LoginRouter, unlike the user and sport calls below.
        if (content != null) getInstance().sendRequest("binding", content, baseUrl, secret, handler, msg_what);
    }

    // method: unbind, 三方解绑
    public void unbind(String loginToken, int loginType, Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            // Unbinding identifies the link only by the login token and the login type; no
            // third-party token is sent.
            obj.put("Login_token", loginToken);
            obj.put("Login_type", loginType);   //[int] 登录类型
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
            Log.d("acme1106", "unbind exception\t" +e.toString());
        }

        if (content != null) getInstance().sendRequest("unbind", content, baseUrl, secret, handler, msg_what);
    }

    // method: bindinfo
    public void requestBindInfo(String loginToken, Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            // Only the token and the device and app facts are sent; the reply's data is handed to
            // the handler as text.
            obj.put("Login_token", loginToken);
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
            Log.d("acme1106", "unbind exception\t" +e.toString());
        }

        if (content != null) getInstance().sendRequest("bindinfo", content, baseUrl, secret, handler, msg_what);
    }

    // method: userinfo_get
    public void requestUserInfo(Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        // The token is read from LoginRouter's current account outside the try block. If
        // getAccount() returns null, the exception reaches the caller instead of the catch below.
        String loginToken = LoginRouter.getInstance().getAccount().getLoginToken();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            obj.put("Login_token", loginToken);
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
            Log.d("acme1106", "weather auth exception\t" +e.toString());
        }

        if (content != null) getInstance().sendRequest("userinfo_get", content, baseUrl, secret, handler, msg_what);
    }

    // method: userinfo_set
    public void updateUserInfo(Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());
        String content = null;
        // The user row and the session are read outside the try block, so a null current user or
        // session throws to the caller before any request is built.
        UserInfo userInfo = DataRepository.getInstance().getCurrentUser();
        UserProfile up = HitFitApplication.getInstance().getSession();

        String loginToken = LoginRouter.getInstance().getAccount().getLoginToken();
        String firstName = "first_name";
        String lastName = userInfo.getLastName();
        String iconUrl = userInfo.getIconUrl();
        int sex = 0;
        // Gender defaults to 1 when the session has no sex value. Otherwise the string is parsed
        // as an int; a non-numeric value throws NumberFormatException here, outside the try.
        if (StringUtils.isEmpty(up.getSex())) {
            sex = 1;
        } else sex = Integer.parseInt(up.getSex());

        // The birthday is formatted as yyyy-MM-dd, for example 1990-05-17. When it is null, Birth
        // is removed from the body by org.json's null rule.
        String birth = userInfo.getBirthday() == null ? null
                : DateUtils.formatTimestamp(userInfo.getBirthday().getTime(), "yyyy-MM-dd");
        float h = userInfo.getHeight();
        float w = userInfo.getWeight();
        int max_heart = userInfo.getMax_heart();
        int sportType = userInfo.getExerciseType();
        // Metric is 0 for metric units and 1 otherwise.
        int unit = userInfo.isMetric() ? 0 : 1;
        int progress = LoginRouter.getInstance().getAccount().getProgress();
        Log.d("acme0126loginx", "updateUserInfo to server sex="+sex);
        Log.d("acme0126loginx", "updateUserInfo to server birth="+birth);
        Log.d("acme0126login", "updateUserInfo in session sex="+HitFitApplication.getInstance().getSession().getSex());

        // City comes from preferences and is sent as an empty string when no weather city has been
        // stored.
        String cityId = PrefsUtils.getString(HitFitApplication.getInstance(), AppConstants.WEATHER_CITY_ID, "");

        try {
            obj.put("Login_token", loginToken);
            obj.put("First_name", firstName);
            obj.put("Last_name", lastName);
            obj.put("Head_url", iconUrl);

            obj.put("Gender", sex);
            obj.put("Birth", birth);
            obj.put("Height", h);
            obj.put("Weight", w);
            obj.put("City", cityId);
            obj.put("Exercise_type", sportType);
            obj.put("Metric", unit);
            obj.put("Progress", progress);

            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
            Log.d(AppConstants.TMP_TAG, "update userinfo contentJson built");
        } catch (Exception e) {
            Log.d("acme1106", "userinfo exception\t" +e.toString());
        }

        // The whole profile is sent in one call; the server receives every field each time, not
        // only the changed ones.
        if (content != null) getInstance().sendRequest("userinfo_set", content, baseUrl, secret, handler, msg_what);
    }

    // method: sportinfo_set
    public void updateSportInfo(Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        UserInfo userInfo = DataRepository.getInstance().getCurrentUser();

        String loginToken = LoginRouter.getInstance().getAccount().getLoginToken();
        // The max heart rate comes from the current user row, and the step target from the default
        // goal's daily steps, or 0 when there is no default goal.
        int heartRate = userInfo.getMax_heart();
        // 用户目标，从数据库获取
        int goal = DataRepository.getInstance().getDefaultGoal() != null ?
                DataRepository.getInstance().getDefaultGoal().getDayStep() : 0;

        // The body carries only Max_heart and Step_target plus the usual token and device fields;
        // requestSportInfo reads these values back.
        try {
            obj.put("Login_token", loginToken);
            obj.put("Max_heart", heartRate);
            obj.put("Step_target",goal);

            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
            Log.d("acme1106", "userinfo exception\t" + e.toString());
        }

        if (content != null) getInstance().sendRequest("sportinfo_set", content, baseUrl, secret, handler, msg_what);
    }

    // method: sportinfo_get
    public void requestSportInfo(Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        String loginToken = LoginRouter.getInstance().getAccount().getLoginToken();
        try {
            obj.put("Login_token", loginToken);
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
            Log.d("acme1106", "userinfo exception\t" + e.toString());
        }

        if (content != null) getInstance().sendRequest("sportinfo_get", content, baseUrl, secret, handler, msg_what);
    }

    // method: feedback
    public void sendFeedback(String email, String feedbackText, String zipFile, Handler handler, int msg_what) {
        // The email and feedback text are written to the debug log before the body is built.
        Log.d("acme1106", "version exception\t" +email + "\t" + feedbackText);
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        // The bound band's name and the active device's firmware version describe the hardware.
        // The version falls back to the text "no device" when there is no active device.
        String bandName = BoundDeviceManager.getInstance().getBoundName();
        String firmVer = DataRepository.getInstance().getActiveDevice() != null
                ? DataRepository.getInstance().getActiveDevice().getVersion() : "no device";
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());
        // Country is the default locale's region code, for example "US", or empty when the locale
        // has no region.
        String country = Locale.getDefault().getCountry();

        String content = null;
        try {
            obj.put("Band_name", bandName);
            obj.put("Firm_ver", firmVer);
            obj.put("Email", email.toLowerCase());
            obj.put("Country", country);
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            obj.put("Description", feedbackText);
            // LogFilePath is added only when a zip path was given, so feedback without logs omits
            // the key.
            if(!StringUtils.isEmpty(zipFile))
                obj.put("LogFilePath", zipFile);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
            Log.d("acme1106", "version exception\t" +e.toString());
        }

        // Unlike the other callers, this one logs the full JSON body before sending it.
        if (content != null) {
            Log.d("acme0226", "feedBack contentJson="+content);
            getInstance().sendRequest("feedback", content, baseUrl, secret, handler, msg_what);
        }
    }

    /**
     * Synchronous core of every Handler-based request. It signs the body, posts it, parses the
     * reply and sends exactly one Message to the handler. Any failure along the way, including a
     * null reply from postForResponse, which makes the JSONObject constructor throw, is caught.
     * The catch sends an error Message instead, with arg1 set to -1 and arg2 set to 1.
     */
    public void sendRequest(String method, String contentJson, String url, String secret, Handler handler, int msg_what) {
        try {
            // The JSON is URL-encoded before it joins the form string, so characters such as &, =
            // and spaces in user data cannot break the key=value pairs. Spaces become '+'.
            String encodeContent = URLEncoder.encode(contentJson);
            String keyValueParams = buildAuthParams(method, encodeContent, secret);

            Log.d("3rd-login-google", "url\t" +url);
            Log.d("3rd-login-google", "methodName\t" +method);

            // The reply text is null when the HTTP status is not 200 or the connection failed.
            // Parsing it on the next line then throws, which routes to the error path.
            String result = postForResponse(url, keyValueParams);

            JSONObject resultJson = new JSONObject(result);
            // The sent body is parsed again so that its Email can be copied into a login reply
            // that lacks one.
            JSONObject content = new JSONObject(contentJson);

            // 处理返回的结果
            Message msg = Message.obtain();
            // Message.obtain returns a cleared message, so arg1 and arg2 stay 0 unless a branch
            // below sets them.
            msg.what = msg_what;
            // arg1 carries the server's numeric code when present. Without one it stays 0, which
            // callers read as success.
            if(resultJson.has("code") )
            {
                int code = resultJson.getInt("code");
                msg.arg1 = code;
            }
            // The order of the checks matters. A reply carrying both reason and data ends with
            // arg2 = 0 and obj set to the data, because the data branch runs last.
            if(resultJson.has("reason"))
            {
                String reason = resultJson.getString("reason");
                msg.arg2 = 1;   // 1 错误
                msg.obj = reason;
            }
            if(resultJson.has("data"))
            {
                // getString returns the data value as text, even when it is a nested JSON object
                // or array.
                String data = resultJson.getString("data");
                msg.arg2 = 0;   // 0 成功
                msg.obj = data;
            }
            // 登录成功时，第二参数设为2, 并把邮箱设置进去
            if(method.contains("login") &&  resultJson.has("data") &&  resultJson.getJSONObject("data").has("token"))
            {
                // 2 marks a successful login, distinct from 0 for ordinary data and 1 for a
                // reason. The branch runs only when data is an object containing token. If data is
                // not an object, getJSONObject throws and the error path is taken.
                msg.arg2 = 2;
                // 将邮箱拼入返回的结果中,有回传使用回传的,没有回传使用发出的
                if( resultJson.has("Email") ) {
                    // When the reply already has Email, the same value is written back. Either way
                    // obj becomes the whole reply object rather than the data string.
                    String  email = resultJson.getString("Email");
                    resultJson.put("Email", email);
                    msg.obj = resultJson;
                }
                else if( content.has("Email")) {
                    // Without an Email in the reply, the lowercased address from the request body
                    // is added, so the handler always gets the account email on login.
                    String  email = content.getString("Email");
                    resultJson.put("Email", email);
                    msg.obj = resultJson;
                }
            }

            // A version field has the last word on obj, replacing any reason, data or login object
            // set above, while arg1 and arg2 keep their values.
            if(resultJson.has("version"))
            {
                String data = resultJson.getString("version");
                msg.obj = data;
            }
            // handler is not null-checked on this path. A null handler throws here and then
            // reaches the catch, where the null check suppresses the error message.
            handler.sendMessage(msg);
        } catch (Exception e) {
            Log.d("acme0226", "\tsendRequest exception =" +e.toString());
            Log.d("3rd-login-google", "exception\t" +e.toString());
            // The error message uses the same what as a success, so handlers must tell the two
            // apart by arg1 and arg2.
            if (handler != null) {
                Message errMsg = Message.obtain();
                errMsg.what = msg_what;
                errMsg.arg1 = -1;  // not a server code: callers read 0 as success
                errMsg.arg2 = 1;   // 1 错误
                errMsg.obj = e.toString();
                handler.sendMessage(errMsg);
            }
        }
    }

    /**
     * Builds the form body. The auth value is hash(hash(time|method|secret)) using
     * StringUtils.hash. For method "login" at time t, the hashed string is t + "|login|" + secret.
     * The server can only check it because time is sent in clear alongside it. A new timestamp is
     * taken on each call, so two signatures of the same body differ.
     */
    private String buildAuthParams(String method, String content, String secret){

        //公共参数 （认证信息）
        //1.获取时间戳
        Long nowDate = System.currentTimeMillis();

        //2.可读秘钥
        String sign = secret;

        //3.生成authCode编码 //auth = hash(hash(步骤1获取的时间戳｜步骤1获取的种类标识｜步骤2获取的秘钥))
        String hashStr = nowDate +"|"+method+"|"+sign;
        //3.2 哈希运算
        String hash1 = StringUtils.hash(hashStr);
        // 3.3 第2次哈希运算
        String hash2 = StringUtils.hash(hash1);

        // 4.根据认证信息，获取值获取秘钥，设置到url的签名位置
        String baseParams = "method="+ method + "&time="+nowDate+ "&auth="+hash2;

        // content was URL-encoded by sendRequest, while method, time and auth are appended as they
        // are; content is placed last.
        String keyValueParams = baseParams +"&content="+content;

        return keyValueParams;
    }

    // 支持post操作,直接用平台提供的方式
    private String postForResponse (String url, String param){
        // Returns the reply body on HTTP 200 and null otherwise. Connection and read errors are
        // only logged, so the caller sees every failure as a null result.
        String result = null;
        try {
            Log.d("acme1106", "\turl=" +url);
            Log.d("3rd-login-google", "\turl=" +url);
            HttpURLConnection conn = null;
            conn = getHttpConnection(url, param);
            // These 15-second limits are set only after getHttpConnection has opened the
            // connection and written the body under its own 4-second limits.
            conn.setReadTimeout(15 * 1000);
            conn.setConnectTimeout(15 * 1000);
            Log.d("acme1106","\tconnection url=" + conn.getURL());
            Log.d("3rd-login-google","\tconnection url=" + conn.getURL());
            // getResponseCode completes the request and waits for the status line. A null conn
            // from getHttpConnection throws earlier, at setReadTimeout, and lands in the catch
            // below.
            int resultCode = conn.getResponseCode();
            Log.d("acme1106","\tresultCode=" + resultCode);
            Log.d("3rd-login-google","\tresultCode=" + resultCode);
            // Only status 200 reads the body; any other status, including other 2xx codes, yields
            // null.
            if (resultCode == HttpURLConnection.HTTP_OK) {
                StringBuffer sb = new StringBuffer();
                String readLine = null;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                while ((readLine = br.readLine()) != null) {
                    // Each line is joined with a trailing newline. The JSON parser ignores the
                    // extra whitespace, so multi-line replies parse unchanged.
                    sb.append(readLine).append("\n");
                }
                br.close();
                result = sb.toString();
            }
        } catch (Exception e) {
            Log.d("3rd-login-google", "\tsendPost exception =" +e.toString());
        }
        return  result;
    }

    /**
     * Opens a POST connection, writes the form string as the body and returns the connection
     * without reading the reply. It returns null if the URL is malformed or null, and on later
     * failures it returns the half-configured connection. Either way postForResponse ends with a
     * null result.
     */
    private HttpURLConnection getHttpConnection(String strUrl,String param){
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strUrl);
            connection = (HttpURLConnection)url.openConnection();
            // setDoOutput must be true before getOutputStream can be used for a POST body.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            // Charset is sent as a plain request header; no Content-Type header is set here.
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(4000);

            // PrintWriter encodes with the platform default charset. The content part is already
            // URL-encoded ASCII, so only method, time and auth depend on that charset.
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(param);
            out.flush();
            out.close();
        }catch (Exception e) {
            Log.d("acme1106","\tgetHttpConnection exception=" + e.toString());
        }
        // The body has been written and the stream closed by this point, so the caller only reads
        // the status and the reply.
        return connection;
    }

    // 判断当前网络是否可用
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when the active network both reports isConnected and is in the
        // CONNECTED state. No manager, no active network or any other state gives false.
        ConnectivityManager manger = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        if(manger !=null){
            NetworkInfo networkInfo = manger.getActiveNetworkInfo();
            if(networkInfo !=null && networkInfo.isConnected()){
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED){
                    return true;
                }
            }
        }
        return false;
    }

    // 下载GPS文件
    public static void downloadEpoFile(final Handler handler){
        // Without a network this returns at once and the handler receives no message at all.
        if (!ServerApi.isNetworkAvailable(HitFitApplication.getInstance())) {
            return;
        }
        // The file work and download run on a new thread each call, so the handler's messages
        // arrive from that thread through the handler's own looper.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The file lives in an agps folder under the app storage directory, created on
                // first use; mkdirs failures are not checked.
                File dir = new File(StorageUtils.getStorageDir(HitFitApplication.getInstance()),"agps");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File agpsFile = new File(dir.getAbsoluteFile(),"gps.dat");
                Message msg = Message.obtain();
                if (agpsFile != null) {
                    // The download happens only when gps.dat is missing. Once the file exists it
                    // is never fetched again here, and the handler gets arg1 = 1 with what left at
                    // 0.
                    if (!agpsFile.exists()) {
                        try {
                            //agps 文件下载.
                            String url = "http://epodownload.mediatek.com/EPO_07.DAT";
                            // On success, writeStreamToFile sends its own message, with what
                            // 1052929, arg1 1 and obj set to the path. No message is built from
                            // msg in that case.
                            downloadFile(url,agpsFile.getAbsolutePath(), handler);
                        } catch (Exception e) {
                            // Reached when opening the connection or reading its stream throws
                            // before writeStreamToFile runs. A partial file is removed, and a
                            // message with arg1 -1 and what 0 is sent.
                            if(agpsFile.exists()) {
                                agpsFile.delete();
                            }
                            msg.arg1 = -1;
                            handler.sendMessage(msg);
                        }
                    } else {
                        // An existing file counts as success. Note that this message has what 0,
                        // unlike the 1052929 used after a fresh download.
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    /**
     * Fetches the URL with a default GET and streams the body into filePath. For HTTP error
     * statuses, getInputStream throws IOException, which propagates to the caller without reaching
     * writeStreamToFile.
     */
    public static void downloadFile(final String url, final String filePath, final Handler handler) throws Exception {
        //以下是生成URL的标准方法，其中下载类便是根据url下载
        URL TempUrl = new URL(url);
        HttpURLConnection TempConnection;
        TempConnection = (HttpURLConnection) TempUrl.openConnection();
        //返回一个InputStream，准备读流
        InputStream is = TempConnection.getInputStream();
        // writeStreamToFile closes is itself, so the close on the next line acts on an already
        // closed stream.
        writeStreamToFile(is, filePath, handler);
        is.close();
    }

    /**
     * Copies the stream into filePath and reports through handler with what 1052929: arg1 is 1
     * with obj set to the path on success, or -1 after deleting the file on failure. The stream
     * and the file are closed in every case.
     */
    public static void writeStreamToFile(InputStream is, String filePath, Handler handler) {
        FileOutputStream out = null;
        Message msg = Message.obtain();
        try {
            File file = new File(filePath);
            if (file != null) {
                // Parent folders are created first. The existing contents are then replaced,
                // because FileOutputStream truncates the file it opens.
                file.getParentFile().mkdirs();
                file.createNewFile();
                out = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1. Only len bytes of each chunk
                // are written, so a short last read does not add stale bytes.
                byte[] b = new byte[1024];
                int len ;
                while((len = is.read(b)) != -1){
                    out.write(b, 0, len);
                }
                out.flush();
            }
            // The success message is sent before the finally block closes the file, so the handler
            // can run before the output stream is closed.
            msg.arg1 = 1;
            msg.what = 1052929;
            msg.obj = filePath;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting by path removes any partial file, so a later download starts from nothing.
            new File(filePath).delete();
            msg.arg1 = -1;
            msg.what = 1052929;
            handler.sendMessage(msg);
        } finally {
            // Both closes share one try, so if closing is throws, out is left unclosed.
            try {
                if (is != null) {
                    is.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // method: constants
    public void requestConstants(Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
        }

        // The body has no token, only device and app facts. Exceptions while building it are
        // swallowed silently, so a failure sends nothing and logs nothing.
        if (content != null) getInstance().sendRequest("constants", content, baseUrl, secret, handler, msg_what);
    }

    // method: token_verify
    public void verifyToken(Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            // This call sends the login token under the key Token, while every other token-bearing
            // call uses Login_token.
            obj.put("Token", LoginRouter.getInstance().getAccount().getLoginToken());
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
        }

        if (content != null) getInstance().sendRequest("token_verify", content, baseUrl, secret, handler, msg_what);
    }

    // method: friend_list
    public void requestFriendList(Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            // The token is read inside the try here, so a missing account makes the catch leave
            // content null and no request is sent.
            obj.put("Login_token", LoginRouter.getInstance().getAccount().getLoginToken());
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
        }

        if (content != null) getInstance().sendRequest("friend_list", content, baseUrl, secret, handler, msg_what);
    }

    // method: friend_oper
    public void operateFriend(Handler handler, int msg_what, String account, int oper) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            obj.put("Login_token", LoginRouter.getInstance().getAccount().getLoginToken());
            // Account names the other user, and Oper is passed through; its values are defined by
            // the server.
            obj.put("Account", account);
            obj.put("Oper", oper);
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
        }

        if (content != null) getInstance().sendRequest("friend_oper", content, baseUrl, secret, handler, msg_what);
    }

    // method: search_user
    public void searchUser(Handler handler, int msg_what, String account) {// 搜索用户
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            obj.put("Login_token", LoginRouter.getInstance().getAccount().getLoginToken());
            // The search text goes out under Name, though the parameter is named account.
            obj.put("Name", account);
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
        }

        if (content != null) getInstance().sendRequest("search_user", content, baseUrl, secret, handler, msg_what);
    }

    // method: sport_day
    public void uploadSportDay(Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());
        // Band name and firmware come from the bound device record. Firmware falls back to the
        // text "unknow" when no record matches the bound address.
        String bandName = BoundDeviceManager.getInstance().getBoundName();
        DeviceRecord device = DataRepository.getInstance().queryDevice(BoundDeviceManager.getInstance().getBoundAddress());
        String firmVer = device !=null ? device.getVersion() : "unknow";

        String content = null;
        // Only the most recent daily record is uploaded. With no record the method returns before
        // sending, and the handler gets no message.
        DailyStepRecord record = DataRepository.getInstance().getLatestDailySteps();
        if (record ==null) return ;
        try {
            obj.put("Login_token", LoginRouter.getInstance().getAccount().getLoginToken());
            obj.put("Band_name", bandName);
            obj.put("Firm_ver", firmVer);
            obj.put("Year", record.getYear());
            obj.put("Month", record.getMonth());
            obj.put("Day", record.getDay());
            // Week is always sent as 0.
            obj.put("Week", 0); // TODO 如何获取week
            obj.put("Calorie", record.getTotalCalorie());
            obj.put("Steps", record.getTotalSteps());
            obj.put("Distance", record.getTotalDistance());
            obj.put("Duration", record.getTotalActiveTime());

            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
        }

        if (content != null) getInstance().sendRequest("sport_day", content, baseUrl, secret, handler, msg_what);
    }

    // method: sport_sum
    public void uploadSportSum(Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());
        // A raw Map of daily totals. A missing key makes get return null, and put with null
        // removes that field from the body, so absent totals are simply omitted.
        Map variables = DataRepository.getInstance().getDailyTotals();
        String content = null;
        try {
            obj.put("Login_token", LoginRouter.getInstance().getAccount().getLoginToken());
            obj.put("Calorie", variables.get("total_calorie"));
            obj.put("Steps", variables.get("total_steps"));
            obj.put("Distance", variables.get("total_distance"));
            obj.put("Duration", variables.get("active_time"));

            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
        }

        if (content != null) getInstance().sendRequest("sport_sum", content, baseUrl, secret, handler, msg_what);
    }

    public void requestDeviceVersion(Handler handler, int msg_what) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            // Id is a fixed value sent on every call; nothing here varies it by device.
            obj.put("Id", 14);
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
        }

        if (content != null) getInstance().sendRequest("device_ver", content, baseUrl, secret, handler, msg_what);
    }

    public void requestDeviceList(Handler handler, int msg_what, int version) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            // Ver is the caller's version argument, sent as it is under the device_list method.
            obj.put("Ver", version);
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
        }

        if (content != null) getInstance().sendRequest("device_list", content, baseUrl, secret, handler, msg_what);
    }

    /**
     * Same signed form POST as sendRequest, but asynchronous through OkHttp. The reply or failure
     * goes to callback on an OkHttp background thread, and this method returns at once.
     */
    public void requestFirmwareList(Callback callback) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());
        Log.v("DEV_TEST", "getDeviceName = "+getDeviceName());

        String content = null;
        try {
            // Ver is fixed at 2 for this call, and Blu_name is the bound device name cut at its
            // first hyphen.
            obj.put("Ver", 2);
            obj.put("Blu_name", getDeviceName());
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
        }
        // The content is passed unencoded, because FormBody form-encodes its values itself. A null
        // content, left by a failed build, still goes to postAsync.
        postAsync(baseUrl, "firmware", content, callback);
    }

    /**
     * Returns the part of the bound device name before the first hyphen, for example "ABC-1234"
     * becomes "ABC". A name without a hyphen is returned whole, and an empty name, as
     * StringUtils.isEmpty judges it, is returned unchanged.
     */
    public String getDeviceName(){
        String bluName = BoundDeviceManager.getInstance().getBoundName();
        if(StringUtils.isEmpty(bluName)) return bluName;
        if(bluName.contains("-")) return bluName.split("-")[0];
        return bluName;
    }

    public void requestWatchfaceList(Callback callback){
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        String phoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        String osInfo = "android_"+Build.VERSION.RELEASE;
        String appName =  AppRegistry.getInstance().getAppName(HitFitApplication.getInstance());
        String appVersionName = AppRegistry.getInstance().getVersionName(HitFitApplication.getInstance());

        String content = null;
        try {
            // The device info is read from preferences under DEVICE_INFO. Without it the method
            // returns and the callback is never invoked.
            DeviceInfo2 mInfo = (DeviceInfo2) PrefsUtils.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
            if(mInfo ==null) return;
            String name = mInfo.getName();
            // Any name containing 019Lite2 is replaced by the exact model string DW-019Lite2
            // before it is sent as Model.
            if(name.contains("019Lite2")) {
                name = "DW-019Lite2";
            }
            obj.put("Ver", 15);
            obj.put("Model", name);
            obj.put("Phone", phoneInfo);
            obj.put("OS", osInfo);
            obj.put("App_name", appName);
            obj.put("App_ver", appVersionName);
            array.put(obj);
            content = obj.toString();
        } catch (Exception e) {
        }
        // Unlike requestFirmwareList, the content passes through Uri.encode before FormBody
        // applies its own form encoding.
        postAsync(baseUrl, "watchface_list", Uri.encode(content), callback);
    }

    /**
     * Builds a per-model URL for the watchface config JSON and fetches it with a GET. No device
     * info means no request and no callback.
     */
    public void requestWatchfaceConfig(Callback callback) {
        DeviceInfo2 mInfo = (DeviceInfo2) PrefsUtils.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
       if(mInfo ==null) return;
        // Plus signs are removed first, then a containing-match picks a fixed folder name. For
        // example, "DW-019G+" becomes "DW-019G", which contains 019G and maps to 019Gt. Names
        // matching none of the three patterns are used after the plus signs are removed.
        String name = mInfo.getName().replace("+","");
        if(name.contains("019G")) {
               name = "019Gt";
         } else if( name.contains("019Lite2")){
               name = "DW-019Lite2";
         } else if( name.contains("027X")) {
            name = "027X";
        }
        // The model name is inserted into the path as it is, without URL encoding, and the result
        // is passed through AppConfig.serverUrl before the GET.
        String url = AppConfig.serverUrl("https://watchface-storage.example/10/"+name+"/page/config.json");
        executeGet(url, callback);
    }

    public void requestWatchfaceLang(Callback callback) {
        DeviceInfo2 mInfo = (DeviceInfo2) PrefsUtils.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
        if(mInfo ==null) return;
        // The same mapping as in requestWatchfaceConfig, except that there is no 027X case, so
        // those names keep their full text here.
        String name = mInfo.getName().replace("+","");
        if(name.contains("019G")) {
            name = "019Gt";
        } else if( name.contains("019Lite2")){
               name = "DW-019Lite2";
         }
        // The language file sits beside the model folder's page directory and is fetched with a
        // GET through executeGet.
        String url = AppConfig.serverUrl("https://watchface-storage.example/10/"+name+"/lang.json");
        executeGet(url, callback);
    }

    /**
     * A public alias for executeGet with the same behavior.
     */
    public void getAsync(String url, Callback callback) {
        executeGet(url, callback);
    }

    public void executeGet(String url, Callback callback) {
        // A new OkHttpClient is built on every call, so no connection pool or dispatcher is shared
        // between requests.
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once. OkHttp calls onResponse or onFailure on its own background
        // thread, so callbacks must switch threads before touching views.
        call.enqueue(callback);
    }

    /**
     * Signs the call like buildAuthParams, using hash(hash(time|method|secret)), and sends method,
     * time, auth and content as a form POST through OkHttp.
     */
    public void postAsync(String url, String methodName, String contentJson, Callback callback) {
        Long nowDate = System.currentTimeMillis();
        // This path uses its own literal rather than the secret field, so changing the field alone
        // does not change how postAsync signs.
        String sign = "YOUR_API_SECRET";
        String hashStr = nowDate + "|" + methodName + "|" + sign;
        String hash1 = StringUtils.hash(hashStr);
        String hash2 = StringUtils.hash(hash1);
        String authCode = hash2;

        // FormBody sends application/x-www-form-urlencoded and encodes each value, which is why
        // callers may pass raw JSON as content.
        RequestBody requestBody = new FormBody.Builder()
                .add("method", methodName)
                .add("time", String.valueOf(nowDate))
                .add("auth", authCode)
                .add("content", contentJson)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // The request runs on OkHttp's dispatcher thread; every result, including HTTP errors, is
        // left to the callback to interpret.
        call.enqueue(callback);
    }

    // 根据系统语言返回服务端的语言编号, 默认为3
    private int getLanguageCode() {
        // The default locale's language code is uppercased, for example "ja" becomes "JA", and
        // matched by substring in the order below.
        String lg = Locale.getDefault().getLanguage().toUpperCase();
        int req = 3;
        // The first matching code wins. For example, "JA" gives 4 and "RU" gives 11. English and
        // any unlisted language, such as "SV", fall back to 3.
        if(lg.contains("ZH")) req = 1;
        else if(lg.contains("EN")) req = 3;
        else if(lg.contains("JA")) req = 4;
        else if(lg.contains("KO")) req = 5;
        else if(lg.contains("FR")) req = 6;
        else if(lg.contains("DE")) req = 7;
        else if(lg.contains("IT")) req = 8;
        else if(lg.contains("ES")) req = 9;
        else if(lg.contains("PT")) req = 10;
        else if(lg.contains("RU")) req = 11;
        else if(lg.contains("VI")) req = 12;
        else if(lg.contains("PL")) req = 13;
        else if(lg.contains("CS")) req = 14;
        else if(lg.contains("HU")) req = 15;
        else if(lg.contains("TR")) req = 16;
        else if(lg.contains("SK")) req = 17;
        else if(lg.contains("NL")) req = 18;
        else if(lg.contains("ET")) req = 19;
        // The number returned is what the email_code request sends as Lang.
        return req;
    }
}
