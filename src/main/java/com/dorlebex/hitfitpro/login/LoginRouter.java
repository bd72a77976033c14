/*
 * Keeps the current account in a single shared instance, persists it to preferences, and picks the
 * next screen from its state and setup progress. Startup code needs to call restoreAccount before
 * routeByAccountState, because routing reads the account without a null check and loading always
 * leaves one set. handleLoginSuccess applies a login response: it sets the email as user id,
 * stores the token and moves the account to state 4. parseUserInfo copies profile fields into the
 * stored user, the account and the session. Both parsers, setAccount and createGuestAccount
 * persist through saveAccount.
 */
package com.dorlebex.hitfitpro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.guidesettings.StepsGoalsSettingsActivity;
import com.dorlebex.hitfitpro.guidesettings.UserHWeightActivity;
import com.dorlebex.hitfitpro.guidesettings.UserInfoSettingActivity;
import com.dorlebex.hitfitpro.main.MainActivity;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 账户状态保存、登录结果解析与界面跳转
 */
public class LoginRouter {

    private static LoginRouter instance;
    public com.dorlebex.hitfitpro.login.account.UserInfo account;
    /**
     * Holds the user entity last read in handleLoginSuccess. As an instance field, it keeps its
     * earlier value when a later response has no "Email".
     */
    UserInfo profile;
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Token from the most recent login response's "data" object, also copied into the account.
     */
    private String loginToken;
    private boolean loggingIn;

    /**
     * Creates the single instance on the first call; the private constructor prevents any other
     * copy.
     */
    public static LoginRouter getInstance() {
        if (instance == null) {
            instance = new LoginRouter();
        }
        return instance;
    }

    private LoginRouter() {

    }

    public com.dorlebex.hitfitpro.login.account.UserInfo getAccount() {
        return account;
    }

    /**
     * Replacing the account also writes it to preferences at once.
     */
    public void setAccount(com.dorlebex.hitfitpro.login.account.UserInfo account) {
        this.account = account;
        saveAccount();
    }

    public void setLoggingIn(boolean loggingIn) {
        this.loggingIn = loggingIn;
    }

    /**
     * Loads the saved account, or creates and saves a default when none is stored, so getAccount
     * is non-null afterwards.
     */
    public void restoreAccount() {
        loadAccount();
    }

    /**
     * 通过登录注册状态跳转到不同的界面
     */
    public void routeByAccountState() {
        int accountState = getAccount().getAccountState();
        Log.d("dorlebex0322account", "route state = " + accountState);

        // In debug builds login is skipped and the account state is ignored: a stored user goes to
        // the main screen, otherwise to the first setup screen.
        if (AppConstants.IS_DEBUG) {
            Log.d("dorlebex0322account", "login excluded\t" + DataRepository.getInstance().hasUser());
            if (DataRepository.getInstance().hasUser()) {
                navigateTo(MainActivity.class);
            } else {
                navigateTo(UserInfoSettingActivity.class);
            }
        } else {
            Log.d("dorlebex0322account", "login included\t" + DataRepository.getInstance().hasUser());
            // Before the state is checked, a missing user, a null id or a placeholder id (the
            // temporary id or "default") sends the user to log in.
            UserInfo userInfo = DataRepository.getInstance().getCurrentUser();
            if (userInfo == null) {
                navigateTo(LoginAct.class);
                return;
            }
            if (userInfo.getUserId() == null) {
                navigateTo(LoginAct.class);
                return;
            }
            if (userInfo.getUserId().equals(AppConstants.TEMP_USER_ID) || userInfo.getUserId().equals("default")) {
                navigateTo(LoginAct.class);
                return;
            }

            // State 0 opens login. States 1 to 4 resume setup by progress. Any other state starts
            // no screen.
            switch (accountState) {
                case 0:
                    navigateTo(LoginAct.class);
                    Log.d("dorlebex0322account", "004 user id = \t" + userInfo.getUserId());
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    // This is the same account read at the top, fetched again through the
                    // singleton.
                    com.dorlebex.hitfitpro.login.account.UserInfo account = LoginRouter.getInstance().getAccount();
                    Log.d("dorlebex_account", "当前account progress=" + account.getProgress());
                    // Progress names the next setup step: 1 personal info, 2 height and weight, 3
                    // step goals. Progress 4 or any other value opens the main screen. For
                    // example, state 3 with progress 2 opens UserHWeightActivity.
                    switch (account.getProgress()) {
                        case 1:
                            navigateTo(UserInfoSettingActivity.class);
                            break;
                        case 2:
                            navigateTo(UserHWeightActivity.class);
                            break;
                        case 3:
                            navigateTo(StepsGoalsSettingsActivity.class);
                            break;
                        case 4:
                            navigateTo(MainActivity.class);
                            break;
                        default:
                            navigateTo(MainActivity.class);
                            break;
                    }
                    Log.d("dorlebex0322account", "005 user id = \t" + userInfo.getUserId());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces any current account with a guest in state 1 under the temporary id and persists it.
     * Outside debug, routing still sends that id to login.
     */
    public void createGuestAccount() {
        account = new com.dorlebex.hitfitpro.login.account.UserInfo();
        account.setAccountState(1);
        account.setUserId(AppConstants.TEMP_USER_ID);
        saveAccount();
    }

    /**
     * The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
     * start an activity from it.
     */
    public void navigateTo(Class target) {
        Context ctx = HitFitApplication.getInstance();
        Intent intent = new Intent(ctx, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private void loadAccount() {
        // A stored object of another type would make this cast throw.
        account = (com.dorlebex.hitfitpro.login.account.UserInfo) PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.CURRENT_ACCOUNT);
        if (account != null) {
            Log.d("dorlebex_account", account.toString());
            return;
        } else {
            Log.d("dorlebex_account", "account == null");
            account = new com.dorlebex.hitfitpro.login.account.UserInfo();
            // Debug builds start as a guest in state 1 with the temporary id, release builds start
            // in state 0. Saving at once lets the next load find this account instead of building
            // a new one.
            if (AppConstants.IS_DEBUG) {
                account.setAccountState(1);
                account.setUserId(AppConstants.TEMP_USER_ID);
            } else {
                account.setAccountState(0);
            }
            saveAccount();
        }
    }

    /**
     * Writes the whole account object to preferences under the current-account key, then copies
     * its fields into a new user entity.
     */
    public void saveAccount() {
        PrefsUtils.putObject(HitFitApplication.getInstance(), AppConstants.CURRENT_ACCOUNT, account);

        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(account.getUserId());
        // The account's user id is the login email, so the same value fills both fields.
        userInfo.setEmail(account.getUserId());
        userInfo.setFirstName(account.getFirstName());
        userInfo.setExerciseType(account.getExerciseType());
        userInfo.setLastName(account.getLastName());
        userInfo.setMax_heart(account.getMaxHeart());
        userInfo.setWeight(account.getWeight());
        userInfo.setHeight(account.getHeight());
        try {
            // Birth is expected as "yyyy-MM-dd". For "1990-05-17" the Date gets year 90, month 4
            // and day 17, and keeps the current time of day. A malformed part makes parseInt
            // throw; the catch only logs it and the birthday stays unset.
            if (StringUtils.isNotEmpty(account.getBirth()) && account.getBirth().contains("-")) {
                String[] birth = account.getBirth().split("-");
                Date date = new Date();
                // Date counts years from 1900 and months from 0
                date.setYear(Integer.parseInt(birth[0]) - 1900);
                date.setMonth(Integer.parseInt(birth[1]) - 1);
                date.setDate(Integer.parseInt(birth[2]));
                Log.d("dorlebex_0315", date.toString());
                userInfo.setBirthday(date);
            }
        } catch (Exception e) {
            Log.d("dorlebex_0315", e.toString());
        }
        // Gender code 1 maps to true, and every other code, including 0, maps to false.
        userInfo.setGender(account.getGenderCode() == 1 ? true : false);
        userInfo.setIconUrl(account.getHeadUrl());

    }

    /**
     * Returns "" when the key is absent or its value is not a String, since a JSON number makes
     * the cast throw. Callers therefore always get a non-null string.
     */
    private String getJsonString(JSONObject object, String key) {
        try {
            if (object.has(key)) {
                return (String) object.get(key);
            }
        } catch (Exception e) {
            e.toString();
        }
        return "";
    }

    /**
     * Applies the profile JSON to the stored user, then the account, then the session. Any
     * exception skips every later step. For example, a missing "Weight" yields "", and parseFloat
     * throws before anything is saved.
     */
    public void parseUserInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String email = getJsonString(jsonObject, "Email");
            String firstName = getJsonString(jsonObject, "First_name");
            String lastName = getJsonString(jsonObject, "Last_name");
            String headUrl = getJsonString(jsonObject, "Head_url");
            String gender = getJsonString(jsonObject, "Gender");
            String birth = getJsonString(jsonObject, "Birth");
            String height = getJsonString(jsonObject, "Height");
            String weight = getJsonString(jsonObject, "Weight");
            String metric = getJsonString(jsonObject, "Metric");
            String exerciseType = getJsonString(jsonObject, "Exercise_type");
            String progress = getJsonString(jsonObject, "Progress");
            float w = Float.parseFloat(weight);
            float h = Float.parseFloat(height);
            // Out-of-range values are replaced, not clamped: a weight of 25 becomes 70 and a
            // height of 400 becomes 170.
            if (w < 30 || w > 180) {
                w = 70;
            }
            if (h < 80 || h > 330) {
                h = 170;
            }


            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(DateUtils.parseMillis(birth, "yyyy-MM-dd"));
            Date birthD;
            // A birth year before 1900 counts as invalid and becomes 1990-01-01. The string is
            // rewritten too, so the account and session get the same date.
            if (c.get(Calendar.YEAR) < 1900) {
                birthD = DateUtils.parseDate("1990-01-01", "yyyy-MM-dd");
                Log.d("dorlebex1", "parseUserInfo: " + birthD);
                birth = "1990-01-01";
            } else {
                birthD = DateUtils.parseDate(birth, "yyyy-MM-dd");
            }

            // Updates the stored user when one exists, so fields not set here keep their saved
            // values.
            UserInfo user = DataRepository.getInstance().getCurrentUser();
            if (user == null) {
                user = new UserInfo();
            }

            user.setFirstName(firstName);
            user.setLastName(lastName);
            user.setEmail(email);
            // The email doubles as user id, matching what handleLoginSuccess stores.
            user.setUserId(email);
            user.setWeight(w);
            user.setHeight(h);
            // Gender "1" maps to true, while the account below keeps the raw code.
            user.setGender(Integer.parseInt(gender) == 1);
            user.setExerciseType(Integer.parseInt(exerciseType));
            Log.e("dorlebex1", "parseUserInfo: " + birth);
            user.setBirthday(birthD);
            user.setIconUrl(headUrl);
            // Metric code 0 sets the flag to true, while the account keeps the raw code.
            user.setMetric(Integer.parseInt(metric) == 0);

            DataRepository.getInstance().saveUser(user);
            com.dorlebex.hitfitpro.login.account.UserInfo account = getInstance().getAccount();

            account.setUserId(email);
            account.setFirstName(firstName);
            account.setLastName(lastName);
            account.setGenderCode(Integer.parseInt(gender));
            account.setBirth(birth);
            account.setHeight(h);
            account.setWeight(w);
            account.setMetric(Integer.parseInt(metric));
            account.setExerciseType(Integer.parseInt(exerciseType));
            account.setHeadUrl(headUrl);
            account.setProgress(Integer.parseInt(progress));
            //update account info
            getInstance().saveAccount();
            UserProfile session = HitFitApplication.getInstance().getSession();
            session.setSex(gender);
            session.setBirth(birth);
            session.setNick_name(lastName);
            HitFitApplication.getInstance().setSession(session);

            // Writes the same current-user-id key that handleLoginSuccess writes.
            PrefsUtils.putObject(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, email);

        } catch (Exception e) {
            e.toString();
        }


    }

    /**
     * 登录成功结果解析
     */
    public void handleLoginSuccess(Message msg) {
        try {

            Log.d(AppConstants.TMP_TAG, "parse login success \n" + msg.obj.toString());
            Log.d("dorlebex0228", "parseLoginSuccessJson");
            UserProfile session = HitFitApplication.getInstance().getSession();

            LoginRouter loginRouter = getInstance();
            com.dorlebex.hitfitpro.login.account.UserInfo account = loginRouter.getAccount();
            setLoggingIn(false);


            // State 3 is set first and becomes 4 near the end. If an exception comes in between,
            // the in-memory account keeps state 3 and is not saved here.
            account.setAccountState(3);

            if (msg.obj instanceof JSONObject) {
                Log.d("dorlebex0228", "instance true");
            } else {
                Log.d("dorlebex0228", "instance false");
            }
            Log.d("dorlebex0228", "parseLoginSuccessJson  ** " + msg.obj);
            // msg.obj must be a JSONObject. Anything else throws ClassCastException, which the
            // catch logs, and the account is left unsaved.
            JSONObject jsonObject = (JSONObject) msg.obj;
            // Without "Email", the user id is left unchanged and the profile field keeps whatever
            // it already held.
            if (jsonObject.has("Email")) {
                String email = jsonObject.getString("Email");
                HitFitApplication.getInstance().setSession(session);
                PrefsUtils.putObject(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, email);
                profile = DataRepository.getInstance().getCurrentUser();

                if (profile != null) {
                    Log.d("dorlebex0322account", "account manager parse before\t" + profile.toString());
                } else {
                    // With no stored user, starts from defaults before the email and id are set.
                    profile = createDefaultProfile();
                }
                profile.setEmail(email);
                profile.setUserId(email);
                DataRepository.getInstance().saveUser(profile);
                // Re-reads the user after saving, so the field holds the repository's copy.
                profile = DataRepository.getInstance().getCurrentUser();
                Log.d("dorlebex0228", "userid mail=" + email);
                account.setUserId(email);

            }
            // The token sits in the nested "data" object. When it is absent, the account keeps its
            // earlier token.
            if (jsonObject.has("data")) {
                if (jsonObject.getJSONObject("data").has("token")) {
                    loginToken = jsonObject.getJSONObject("data").getString("token");
                    Log.d("dorlebex0228", "loginToken received");
                    account.setLoginToken(loginToken);

                }
            }

            account.setAccountState(4);
            // setAccount persists the account in state 4 with the new id and token, and
            // saveAccount then writes it again.
            loginRouter.setAccount(account);
            loginRouter.saveAccount();
            DataRepository.getInstance().saveUser(profile);
            Log.d("dorlebex0322account", "account manager parse \t" + profile.toString());
            UserProfile newSession = HitFitApplication.getInstance().getSession();
            HitFitApplication.getInstance().setSession(newSession);
            com.dorlebex.hitfitpro.login.account.UserInfo newAccount = LoginRouter.getInstance().getAccount();
            Log.d(AppConstants.TMP_TAG, "parse json  account state \n" + newAccount.toString());

            UserProfile session1 = HitFitApplication.getInstance().getSession();
            Log.d(AppConstants.TMP_TAG, "parse json  account state \n" + session1.toString() + "\n\n");


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("dorlebex0228", "parse exception" + e.toString());
        }

    }

    /**
     * Builds defaults: exercise type 3, gender true, and weight 70 and height 170, the same
     * fallbacks parseUserInfo uses. The birthday is 1 January 1990 (Calendar months start at 0)
     * with the current time of day, and the id is the repository's current user id.
     */
    public static UserInfo createDefaultProfile() {
        UserInfo profile = new UserInfo();
        profile.setExerciseType(3);
        profile.setGender(true);
        Calendar cal = Calendar.getInstance();
        cal.set(1990, 0, 1);
        profile.setBirthday(cal.getTime());
        profile.setWeight(70);
        profile.setHeight(170);
        profile.setUserId(DataRepository.getInstance().getUserId());
        return profile;
    }


}
