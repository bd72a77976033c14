/*
 * Shows and edits the current user's profile: nickname, gender, birthday, height, weight and
 * portrait, along with sign-in or sign-out and the account-binding entry. Picker dialogs report
 * back through refreshUserInfo or refreshUserPortrait. Those update the in-memory session and the
 * field user, save the record through DataRepository, push it to a connected watch, start a server
 * update on a worker thread and post an EventBus notice. Server replies come back on a main-looper
 * Handler, keyed by what 1 for the profile update and 2 for bind info. Portraits go through
 * permission checks, the gallery or camera, a square crop, an upload and a local reload. Height
 * and weight can also arrive as Measurement events, which are clamped, displayed and saved.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.Measurement;
import com.dorlebex.hitfitpro.common.event.TextHolder;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.birthday.BirthdayDialog;
import com.dorlebex.hitfitpro.common.widget.dialog.CentimeterPickerDialog;
import com.dorlebex.hitfitpro.common.widget.dialog.FeetInchPickerDialog;
import com.dorlebex.hitfitpro.common.widget.dialog.HeightWeightPickerDialog;
import com.dorlebex.hitfitpro.common.widget.dialog.WeightPickerDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.dialog.ChangeBackgroundDialog;
import com.dorlebex.hitfitpro.common.widget.userinfo.NicknameSetDialog;
import com.dorlebex.hitfitpro.common.widget.dialog.PhotoPicker;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoField;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoListener;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.login.LoginRouter;
import com.dorlebex.hitfitpro.main.sidepage.AvatarUploader;
import com.dorlebex.hitfitpro.main.sidepage.BindCenterAct;
import com.dorlebex.hitfitpro.main.sidepage.dialog.BooleanChoiceListener;
import com.dorlebex.hitfitpro.main.sidepage.dialog.CommonDialog;
import com.dorlebex.hitfitpro.main.sidepage.dialog.StringHolder;
import com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the UserInfoListener that the nickname, birthday, height/weight and portrait dialogs
 * receive as their listener, so their results land in refreshUserInfo and refreshUserPortrait.
 */
public class UserInfoActivity extends BaseActivity implements UserInfoListener {

    private final int saveTag = 1;
    private final int uploadTag = 2;
    /**
     * Sign-out and sign-in texts, read once in onCreate; onStart picks one of them for
     * btnLoginInOrOut depending on whether the stored user id is the temporary id.
     */
    String signOutLabel, signInLabel;
    @BindView(R.id.iv_userIcon)
    CircleImageView ivUserIcon;
    @BindView(R.id.tv_userNickName)
    NormalTextView tvUserNickName;
    @BindView(R.id.rlay_userNickname)
    RelativeLayout rlayUserNickname;
    @BindView(R.id.tv_useGender)
    NormalTextView tvUseGender;
    @BindView(R.id.rlay_userGender)
    RelativeLayout rlayUserGender;
    @BindView(R.id.tv_userBirthday)
    NormalTextView tvUserBirthday;
    @BindView(R.id.rlay_userBirthday)
    RelativeLayout rlayUserBirthday;
    @BindView(R.id.tv_userHeight)
    NormalTextView tvUserHeight;
    @BindView(R.id.rlay_userHeight)
    RelativeLayout rlayUserHeight;
    @BindView(R.id.tv_userWeight)
    NormalTextView tvUserWeight;
    @BindView(R.id.rlay_userWeight)
    RelativeLayout rlayUserWeight;
    @BindView(R.id.rlay_userAccountManagement)
    RelativeLayout rlayAccountManage;
    @BindView(R.id.btn_login_in_or_out)
    NormalTextView btnLoginInOrOut;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_user_email)
    TextView userEmail;
    @BindView(R.id.tv_weightUnit)
    NormalTextView tvWeightUnit;
    @BindView(R.id.tv_heightUnit)
    NormalTextView tvHeightUnit;
    @BindView(R.id.tv_account_bind)
    TextView tvAccountBind;
    @BindView(R.id.llay_user_account)
    LinearLayout llayUserAccount;
    @BindView(R.id.rlay_userSetPassword)
    RelativeLayout llaySetPassword;

    private Dialog heightDialog;
    private Uri photoUri;
    private Uri cropUri;
    private TipDialog genderDialog;
    private WeightPickerDialog weightDialog;

    /**
     * The camera target path is fixed when the activity is constructed, so every photo taken
     * during one activity instance overwrites the same file.
     */
    private File cameraFile =new File(Environment.getExternalStorageDirectory().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg");
    /**
     * Only an initial value; onActivityResult assigns a new timestamped crop file before each crop
     * starts, and request 162 reads whichever file was assigned last.
     */
    private File cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IMG_" + System.currentTimeMillis() + "_crop.jpg");;
    /**
     * 0x400 is 1024 and 0x401 is 1025, which are the request codes that onRequestPermissionsResult
     * switches on.
     */
    private int storagePermissionRequestCode = 0x400;
    private int cameraPermissionRequestCode = 0x401;
    /**
     * Both permissions are needed before the camera is opened; refreshUserPortrait requests only
     * the ones not yet granted.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private List<String> deniedPermissions = new ArrayList<>();
    /**
     * Kept as a field, so if a 1025 result arrives with an empty grantResults array the loop never
     * runs and the previous value decides whether the camera opens.
     */
    private boolean permissionsGranted = false;
    private UserInfo user = null;
    /**
     * Defaults used by the pickers and by getHWMessage until onStart copies the current user's
     * stored height and weight in.
     */
    private float heightCm = 170;
    private float weightKg = 70;
    /**
     * Bound to the main looper, so the ServerApi calls started on worker threads deliver their
     * results here, and the toasts and activity start run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {//loop主线程
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // what 1 is the code syncUserInfoToServer passes to updateUserInfo; arg1 0 means
                // success, and any other value only logs arg1 and obj.
                case 1://update userInfo to server
                    if(msg.arg1 == 0){
                        Toast.makeText(HitFitApplication.getInstance(), getString(R.string.userinfo_updateSuccess),Toast.LENGTH_SHORT).show();
                    } else{
                        Log.d(AppConstants.TMP_TAG, "server user info update msg.arg1="+msg.arg1+"\t"+msg.obj);
                    }
                    //debug
                    com.dorlebex.hitfitpro.login.account.UserInfo info = LoginRouter.getInstance().getAccount();
                    Log.d(AppConstants.TMP_TAG, "server user info update before account state \n" + info.toString());
                    UserProfile profile = HitFitApplication.getInstance().getSession();
                    Log.d(AppConstants.TMP_TAG, "server user info update before account state\n" + profile.toString()+"\n\n");
                    break;
                //request bind activity
                case 0x0002:
                    try {
                        if (msg.arg1 == 0){
                            com.dorlebex.hitfitpro.login.account.UserInfo userInfo = LoginRouter.getInstance().getAccount();
                            // All three bind flags are cleared first so that only the entries in
                            // this reply mark an account as bound; an empty array leaves all three
                            // false.
                            userInfo.setGoogleBindState(false);
                            userInfo.setFacebookBindState(false);
                            userInfo.setInstagramBindState(false);
                            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.userinfo_updateSuccess), Toast.LENGTH_SHORT).show();
                            JSONArray bindInfo = new JSONArray((String) msg.obj);
                            for (int i = 0; i < bindInfo.length(); i++) {
                                JSONObject item = (JSONObject) bindInfo.get(i);
                                // Login_type arrives as a string and is parsed to an int; types 1,
                                // 2 and 4 set the flag named by the setter called, and any other
                                // type is ignored.
                                int type = Integer.parseInt((String) item.get("Login_type"));
                                String bindId = (String) item.get("Id");
                                String bindEmail = (String) item.get("Email");
                                String bindTime = (String) item.get("Up_time");
                                if (type == 1) {
                                    userInfo.setGoogleBindState(true);
                                } else if (type == 2) {
                                    userInfo.setFacebookBindState(true);
                                } else if (type == 4) {
                                    userInfo.setInstagramBindState(true);
                                }
                            }
                            // The account is saved only after the whole array has been read; a
                            // JSONException partway through skips the save and the bind screen but
                            // leaves the flags already changed in memory.
                            LoginRouter.getInstance().saveAccount();
                            Intent intent = new Intent(HitFitApplication.getInstance(), BindCenterAct.class);
                            startActivity(intent);
                        } else if (msg.arg1 == 1){
                            Toast.makeText(context, getString(R.string.login_tokenFail),
                                    Toast.LENGTH_SHORT).show();
                        } else if (msg.arg1 ==2){
                            Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so edits saved by other screens or dialogs show up
        // without restarting the activity.
        updateUserInfoViews();

        //debug
        com.dorlebex.hitfitpro.login.account.UserInfo info = LoginRouter.getInstance().getAccount();
        Log.d(AppConstants.TMP_TAG, "user info act before account state \n" + info.toString());
        UserProfile profile = HitFitApplication.getInstance().getSession();
        Log.d(AppConstants.TMP_TAG, "user info act before account state \n" + profile.toString()+"\n\n");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);

        signOutLabel = getResources().getString(R.string.userInfo_signOut);
        signInLabel = getResources().getString(R.string.userInfo_signIn);
        // Adds the underline flag to the label's Paint so the sign-in/out text looks like a link.
        btnLoginInOrOut.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // With AppConstants.IS_DEBUG set, every account-related row and the sign-in/out button are
        // hidden at creation.
        if (AppConstants.IS_DEBUG){
            rlayAccountManage.setVisibility(View.GONE);
            tvAccountBind.setVisibility(View.GONE);
            btnLoginInOrOut.setVisibility(View.GONE);
            llayUserAccount.setVisibility(View.GONE);
        }
    }

    /** 设置个人信息显示*/
    private void updateUserInfoViews(){
        tvTitle.setText(getResources().getString(R.string.userInfo_title));
        tvSetup.setText("");
        user = DataRepository.getInstance().getCurrentUser();
        if(user != null){
            tvUserNickName.setText(user.getLastName());
            // A true gender value is shown with the male label and false with the female label,
            // matching what refreshUserInfo stores.
            tvUseGender.setText(getString(user.getGender() ? R.string.commonPeople_genderM : R.string.commonPeople_genderF));
            Date date = user.getBirthday();
            // The birthday row is set only when a date is stored, formatted as dd/MM/yyyy.
            if(date !=null){
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                tvUserBirthday.setText(DateUtils.formatTimestamp(c.getTimeInMillis(), "dd/MM/yyyy"));
            }
            // Height is converted with NumberUtils mode 2 and weight with mode 3, and the int cast
            // truncates rather than rounds; the unit labels follow getUnitType, where 1 selects
            // the inch and pound labels.
            tvUserHeight.setText("" + (int) NumberUtils.convert(user.getHeight(),2));
            tvUserWeight.setText("" + (int) NumberUtils.convert(user.getWeight(),3));
            tvHeightUnit.setText((NumberUtils.getUnitType(this) == 1) ? getString(R.string.commonUnit_in) : getString(R.string.commonUnit_cm));
            tvWeightUnit.setText((NumberUtils.getUnitType(this) == 1) ? getString(R.string.commonUnit_lbs) : getString(R.string.commonUnit_kg));
            // This branch depends on a test of a fixed string literal plus unit type 1. When
            // taken, the rounded converted height is split into feet and inches, for example 70
            // becomes 70/12 = 5 and 70%12 = 10, and the separate unit label is hidden.
            if ("com.dorlebex.forevergofit".contains("timex") &&
                    NumberUtils.getUnitType(context) == 1) {
                int in = new BigDecimal(NumberUtils.convert(user.getHeight(),2)).setScale(0,
                        BigDecimal.ROUND_HALF_UP).intValue();
                tvUserHeight.setText((in/12)+" "+getString(R.string.commonUnit_ft)
                        +" "+(in%12)+" "+getString(R.string.commonUnit_in));
                tvHeightUnit.setVisibility(View.GONE);
            }else{
                tvHeightUnit.setVisibility(View.VISIBLE);
            }
            loadUserIcon(user.getIconUrl());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times per instance, so registration is guarded to avoid registering
        // twice; unregistering happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        LoginRouter.getInstance().getAccount();//get bind state memory
        String userEmail1 = DataRepository.getInstance().getUserId();//get userid work file
        // Any stored id other than the temporary id counts as signed in and shows the email, the
        // sign-out label and the set-password row.
        if (!userEmail1.equals(AppConstants.TEMP_USER_ID)) {
            userEmail.setText(userEmail1);
            btnLoginInOrOut.setText(signOutLabel);
            llaySetPassword.setVisibility(View.VISIBLE);
        }else{
            userEmail.setVisibility(View.INVISIBLE);
            btnLoginInOrOut.setText(signInLabel);
            llaySetPassword.setVisibility(View.GONE);
        }

        // Seeds heightCm and weightKg from the stored user so that pickers and getHWMessage start
        // from real values instead of 170 and 70.
        if(DataRepository.getInstance().getCurrentUser() != null){
            heightCm = DataRepository.getInstance().getCurrentUser().getHeight();
            weightKg = DataRepository.getInstance().getCurrentUser().getWeight();
        }

        // The temporary user gets no account-management rows; the other two branches depend on a
        // fixed string test and otherwise show them.
        if (userEmail1.equals(AppConstants.TEMP_USER_ID)){
            rlayAccountManage.setVisibility(View.GONE);
            llayUserAccount.setVisibility(View.GONE);
        }else if(("com.dorlebex.forevergofit").contains("timex2")){
            rlayAccountManage.setVisibility(View.INVISIBLE);
            llayUserAccount.setVisibility(View.INVISIBLE);
        }else{
            rlayAccountManage.setVisibility(View.VISIBLE);
            llayUserAccount.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the icon as a circle, with the default portrait shown while loading and on error; the
     * URL is read from the field user, so user must be set before this runs.
     */
    private void loadUserIcon(String userIcon){
        com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop())
                .error(R.drawable.main_drawer_default_portrait)
                .placeholder(R.drawable.main_drawer_default_portrait);

        Glide.with(context).load(user.getIconUrl()).apply(options).into(ivUserIcon);
    }

    /**
     * 保存个人信息到本地
     */
    private void saveUserInfo() {
        if(user != null){
            //debug
            Log.d("dbg0322account", "user info act\t" + user.toString());

            DataRepository.getInstance().saveUser(user);

            if(BleConnectionManager.getInstance().isConnected()){
                WatchSyncManager.getInstance().sendUserProfile();
            }
        }
    }

    private void showHeightDialog() {
        try {
            if (heightDialog.isShowing() || heightDialog == null) {

            } else {
                heightDialog = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // A new picker is built with the heightCm value current at that moment. The choice between
        // feet/inch and centimetre pickers depends on a fixed string literal test that, as
        // written, does not match, so the centimetre picker is built.
        if (heightDialog == null) {
            if ("com.dorlebex.forevergofit".contains("timex")) {
                heightDialog = new FeetInchPickerDialog(this, R.style.Dialog, heightCm);
            } else {
                heightDialog = new CentimeterPickerDialog(this, R.style.Dialog, heightCm);
            }
        }
        heightDialog.show();
    }

    /**
     * 点击
     * @param view
     */
    @OnClick({
            R.id.iv_back,
            R.id.iv_userIcon,
            R.id.rlay_userNickname,
            R.id.rlay_userGender,
            R.id.rlay_userBirthday,
            R.id.rlay_userHeight,
            R.id.rlay_userWeight,
            R.id.btn_login_in_or_out,
            R.id.rlay_userAccountManagement,
            R.id.rlay_userSetPassword
    })
    public void onViewClicked(View view) {
        // SETTING_UNIT falls back to AppConfig.isImperialDefault when it was never stored. true means
        // imperial units in the picker branches below.
        HitFitApplication.getInstance().getSession();
        LoginRouter.getInstance().getAccount();
        boolean rEnglish = PrefsUtils.getBoolean(HitFitApplication.getInstance(),AppConstants.SETTING_UNIT, AppConfig.isImperialDefault);
        // Each bound view id maps to one action; rEnglish, read before the switch, selects the
        // imperial clamping ranges in the height and weight branches.
        switch (view.getId()) {
            case R.id.rlay_userSetPassword:
                // Only reachable when the row is visible, which onStart limits to users other than
                // the temporary id.
                startActivity(new Intent(UserInfoActivity.this, SetPasswordAct.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login_in_or_out:
                // The session is closed before either branch runs, so it is already closed even if
                // the confirmation dialog is later cancelled.
                DataRepository.getInstance().closeSession();

                CommonDialog c_dialog = new CommonDialog(context);
                String isLogIn = PrefsUtils.getString(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, "");
                // An empty or temporary user id goes straight to login without asking. The cached
                // portrait file is deleted, the stored id is blanked, every activity is cleared
                // and the login screen starts.
                if (isLogIn.equals("") || isLogIn.equals(AppConstants.TEMP_USER_ID)){
                    Intent intent = new Intent(context, LoginAct.class);
                    File file = new File(AvatarUploader.portraitPath);
                    if (file.exists()){
                        file.delete();
                    }
                    PrefsUtils.putString(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, "");
                    BaseActivity.clearAllAct();
                    startActivity(intent);
                }else{
                    c_dialog.setTitle(getString(R.string.deviceCenter_syshints));
                    c_dialog.setTailText(getString(R.string.userinfo_logOutTip));
                    // Confirming repeats the same sign-out steps as the direct branch above;
                    // cancelling or dismissing only logs.
                    c_dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("dbg0723","ok");
                            Intent intent = new Intent(context, LoginAct.class);
                            File file = new File(AvatarUploader.portraitPath);
                            if (file.exists()){
                                file.delete();
                            }
                            PrefsUtils.putString(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, "");
                            BaseActivity.clearAllAct();
                            startActivity(intent);
                        }
                    });
                    c_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            Log.d("dbg0723","cancel");

                        }
                    });
                    c_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            Log.d("dbg0723","dismiss");

                        }
                    });
                    c_dialog.show();
                }
                break;
            case R.id.iv_userIcon://头像显示
                // The dialog calls back into refreshUserPortrait with 160 for the gallery or 161
                // for the camera.
                ChangeBackgroundDialog userIconDialog = new ChangeBackgroundDialog(this, R.style.Dialog, this);
                userIconDialog.show();
                break;
            case R.id.rlay_userAccountManagement://账户管理
                if (DataRepository.getInstance().getUserId() != "temp_user_id") {
                    // The token is read from the in-memory account on the UI thread; the network
                    // call then runs on a new thread and answers through the handler with what 2.
                    final String token = LoginRouter.getInstance().getAccount().getLoginToken();//get token from memory
                    new Thread(new Runnable() {//network
                        @Override
                        public void run() {
                            //server Api 请求绑定activity
                            ServerApi.getInstance().requestBindInfo(token, handler, 2);
                        }
                    }).start();
                    Log.d("dbg0702", "token is " + (token == null ? "null" : "set"));
                }
                break;
            case R.id.rlay_userNickname://用户昵称
                NicknameSetDialog nameDialog = new NicknameSetDialog(this, R.style.Dialog, this);
                // Prefills the dialog with the stored last name, or an empty string when no user
                // is loaded.
                nameDialog.setNickname(user== null?"":user.getLastName());
                nameDialog.show();
                break;
            case R.id.rlay_userGender://用户性别
                showGenderDialog();
                break;
            case R.id.rlay_userBirthday://用户生日
                // Birthday, height and weight editing all need a loaded user, since the dialogs
                // are seeded from it.
                if (user == null) {
                    break;
                }
                BirthdayDialog birthdayDialog = new BirthdayDialog(this, R.style.Dialog, this);
                birthdayDialog.setDate(user.getBirthday());
                birthdayDialog.show();
                break;
            case R.id.rlay_userHeight://用户身高
                if ("com.dorlebex.forevergofit".contains("timex")) {
                    showHeightDialog();
                } else {
                    Log.d("dbg_0805","old dialog");
                    if (user == null) {
                        break;
                    }
                    HeightWeightPickerDialog dialog = new HeightWeightPickerDialog(this, R.style.Dialog,
                            this, 0);
                    if(rEnglish){
                        if(dialog.getHeightImperialValues() != null) {
                            Log.d("dbg0402","height im");
                        }
                    }else{
                        if(dialog.getHeightMetricValues() != null) {
                            Log.d("dbg0402","height me");
                        }
                    }
                    // The first setCurrentValue is replaced by the second one below, which uses
                    // the clamped value.
                    dialog.setCurrentValue(user.getHeight());
                    float height = user.getHeight();
                    // The imperial range is 114.3 to 251.46, but the bounds are truncated by
                    // intValue, so an out-of-range height becomes 114 or 251; the metric range is
                    // 120 to 249 exactly. For example 100 becomes 114 imperial or 120 metric.
                    if (rEnglish) {
                        if (height < 114.3) {
                            height = new Float(114.3).intValue();
                        }
                        else if (height > 251.46) {
                            height = new Float(251.46).intValue();
                        }
                    } else {
                        if (height < 120.0F) {
                            height = 120.0F;
                        }
                        else if (height > 249.0F) {
                            height = 249.0F;
                        }
                    }
                    dialog.setCurrentValue(height);
                    dialog.show();
                }
                break;
            case R.id.rlay_userWeight://用户体重
                if ("com.dorlebex.forevergofit".contains("timex")) {
                    showWeightDialog();
                } else {
                    if (user == null) {
                        break;
                    }
                    HeightWeightPickerDialog dialog = new HeightWeightPickerDialog(this, R.style.Dialog,
                            this, 1);
                    //debug
                    if(rEnglish){
                        if(dialog.getWeightImperialValues() != null) {
                            Log.d("dbg0402","weight im");
                        }
                    }else{
                        if(dialog.getWeightMetricValues() != null) {
                            Log.d("dbg0402","weight me");
                        }
                    }
                    dialog.setCurrentValue(user.getWeight());
                    float weight = user.getWeight();
                    // Same pattern for weight: imperial bounds 20.394 and 198.9548 truncate to 20
                    // and 198, metric bounds are 20 and 199. A weight of 210 becomes 198 imperial
                    // or 199 metric.
                    if (rEnglish) {
                        if (weight < 20.394) {
                            weight = new Float(20.394).intValue();
                        }
                        else if (weight > 198.9548) {
                            weight = new Float(198.9548).intValue();
                        }
                    } else {
                        if (weight < 20.0F) {
                            weight = 20.0F;
                        }
                        else if (weight > 199.0F) {
                            weight = 199.0F;
                        }
                    }
                    dialog.setCurrentValue(weight);
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshUserInfo(UserInfoField field, Object value) {
        // Each case updates both the session object and the field user, then the shared tail below
        // saves, syncs and notifies for every field, including the default case.
        UserProfile session = HitFitApplication.getInstance().getSession();
        switch (field){
            case USERNAME://设置昵称
                String nickname = (String) value;
                // The nickname goes into the session even when no user is loaded; the row then
                // shows the placeholder label instead of the new name.
                session.setNick_name(nickname);//update memory
                user = DataRepository.getInstance().getCurrentUser();
                tvUserNickName.setText((user==null)? getString(R.string.userInfo_NickName): nickname);
                if( user != null){
                    user.setLastName(nickname);//update work file
                }
                break;
            case GENDER://设置性别

                // The gender, birthday, height and weight cases write straight to the field user,
                // so they rely on a user having been loaded; the session stores gender as "1" for
                // male and "0" for female.
                boolean isMale = (Boolean)value;
                user.setGender(isMale);
                tvUseGender.setText((isMale) ? getString(R.string.commonPeople_genderM) : getString(R.string.commonPeople_genderF));
                session.setSex((isMale) ? "1" : "0" );
                break;
            case BIRTHDAY://设置生日
                Date date = (Date)value;

                user.setBirthday(date);
                tvUserBirthday.setText(DateUtils.formatTimestamp(date.getTime(), "dd/MM/yyyy"));
                // java.util.Date counts years from 1900 and months from 0, so 5 March 1990 gives
                // year 1990, month 3 and day 5. The session value is the year followed by
                // padDigits of the month and of the day.
                int year = date.getYear() + 1900;
                int month = date.getMonth() + 1;
                int day = date.getDate();
                session.setBirth(year + DateUtils.padDigits(month) + DateUtils.padDigits(day));
                break;
            case HEIGHT://设置身高
                float height = (Float)value;
                user.setHeight(height);
                // Height and weight are stored unconverted on the user; only the displayed number
                // is converted and truncated to an int, as in updateUserInfoViews.
                tvUserHeight.setText(""+(int) NumberUtils.convert(height,2));
                tvHeightUnit.setText((NumberUtils.getUnitType(this) == 1) ? getString(R.string.commonUnit_in):getString(R.string.commonUnit_cm));
                break;
            case WEIGHT://设置体重
                float weight = (Float)value;
                user.setWeight(weight);
                tvUserWeight.setText(""+(int) NumberUtils.convert(weight,3));
                tvWeightUnit.setText((NumberUtils.getUnitType(this) == 1) ? getString(R.string.commonUnit_lbs):getString(R.string.commonUnit_kg));
                break;
            default:
                break;
        }
        // Local save comes before the server update; the server thread is started afterwards, and
        // the TextHolder event is posted last, which onUserInfoUpdate in this activity also
        // receives.
        HitFitApplication.getInstance().setSession(session);//update info memory
        saveUserInfo();//update info work file
        syncUserInfoToServer();
        //通知
        EventBus.getDefault().post(TextHolder.of("user info update"));
    }


    @Override
    public void refreshUserPortrait(int tag) {
        switch (tag) {
            // 160 is the gallery path, needing only READ_EXTERNAL_STORAGE; when a request is made,
            // the gallery opens later from onRequestPermissionsResult case 1024.
            case 160:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, storagePermissionRequestCode);
                } else {
                    PhotoPicker.openGallery(this, 160);
                }
                break;
            case 161:
                // The denied list is rebuilt on each call so that only permissions still missing
                // are requested with code 1025.
                deniedPermissions.clear();
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (!deniedPermissions.isEmpty()) {
                    ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), cameraPermissionRequestCode);
                } else {
                    if (hasSdcard()) {
                        photoUri = Uri.fromFile(cameraFile);
                        if (Build.VERSION.SDK_INT >= 24) {
                            photoUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", cameraFile);
                        }
                        PhotoPicker.openCamera(this, photoUri, 161);
                    } else {
                        Toast.makeText(this, getString(R.string.userInfo_noSdCare), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs whether the camera was opened, permissions were requested or no storage was
                // found.
                saveUserInfo();
                break;
        }
    }

    private void showWeightDialog() {
        // The existing dialog is dropped only when it is not showing and heightDialog also exists;
        // otherwise the same instance is shown again, keeping the weightKg value it was built
        // with.
        if (weightDialog != null && heightDialog != null && !weightDialog.isShowing()) {
            weightDialog = null;
        }
        if (weightDialog == null) {
            weightDialog = new WeightPickerDialog(this, R.style.Dialog, weightKg);
        }

        weightDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches storagePermissionRequestCode; only the first result is checked because a
            // single permission was requested.
            case 1024:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.openGallery(this, 160);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.commonPermission_deny), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1025:
                // every requested permission has to be granted
                for (int i = 0; i < grantResults.length; i++) {
                    permissionsGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    if (!permissionsGranted) {
                        break;
                    }
                }
                if (permissionsGranted) {
                    if (hasSdcard()) {
                        photoUri = Uri.fromFile(cameraFile);
                        if (Build.VERSION.SDK_INT >= 24) {
                            photoUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", cameraFile);
                        }
                        PhotoPicker.openCamera(this, photoUri, 161);
                    } else {
                        Toast.makeText(this, getString(R.string.userInfo_noSdCare), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.commonPermission_deny), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed picks, photos and crops are ignored
        // entirely.
        if (resultCode == -1) {
            Uri uri;
            switch (requestCode) {
                case 160://portrait upload
                    try {
                        // Each crop gets a fresh timestamped file, and request 162 later reads
                        // this same field to find the result.
                        cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IMG_" + System.currentTimeMillis() + "_crop.jpg");
                        if (hasSdcard()) {
                            cropUri = Uri.fromFile(cropFile);

                            // The picked item is turned into a filesystem path first, so that on
                            // API 24 and above it can be wrapped as a FileProvider URI for the
                            // crop activity. Any exception, including a null data intent, is
                            // caught and ends the flow.
                            String localPath = PhotoPicker.getPath(this, data.getData());
                            uri = Uri.parse(localPath);
                            if (Build.VERSION.SDK_INT >= 24) {
                                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(uri.getPath()));
                            }
                            // Crops at a 1:1 aspect to 480 by 480 and returns under request code
                            // 162.
                            PhotoPicker.cropImage(this, uri, cropUri, 1.0D, 1.0D, 480, 480, 162);
                        } else {
                            Toast.makeText(this, getString(R.string.userInfo_noSdCare), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 161://takePhoto
                    cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IMG_" + System.currentTimeMillis() + "_crop.jpg");
                    cropUri = Uri.fromFile( cropFile);
                    PhotoPicker.cropImage(this, photoUri, cropUri, 1.0D, 1.0D, 480, 480, 162);
                    break;

                case 162:/**调用相册或者照像之后裁剪后重新设置imageView*/
                    // Upload and the local reload happen only when the crop file decodes to a
                    // bitmap, and upload happens only for a non-temporary email.
                    if (PhotoPicker.decodeBitmap(cropFile.getAbsolutePath(),this) != null) {
                        String currentUserEmail = DataRepository.getInstance().getCurrentUser().getEmail();
                        if (currentUserEmail != null && !currentUserEmail.equals(AppConstants.TEMP_USER_ID)) {//登录状态
                            String CalendarStamp = String.valueOf(Calendar.getInstance().getTimeInMillis());//时间戳
                            Log.d("dbg0516", "userName = " + currentUserEmail);//用户名
                            // The upload name is the StringUtils hash of email plus the current
                            // millisecond timestamp, so each upload gets a new name.
                            String fileName = StringUtils.hash(currentUserEmail + CalendarStamp) + ".jpg";
                            String filePath = cropFile.getAbsolutePath();
                            Log.d("dbg0516", "fileName = " + fileName);
                            Log.d("dbg0516", "filePath = " + filePath);
                            AvatarUploader uploadMgr = new AvatarUploader();
                            uploadMgr.init();
                            uploadMgr.upload(this, fileName, filePath);
                            uploadMgr.setProgressListener(new AvatarUploader.ProgressListener() {
                                @Override
                                public void onProgress(double present) {
                                    UserInfoActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            });
                        }
                        // The cached portrait file is removed so that the new crop file becomes
                        // the shown portrait.
                        File tmpfile = new File(AvatarUploader.portraitPath);
                        if (tmpfile.exists()) {
                            tmpfile.delete();
                        }
                        loadPortraitFromFile(cropFile.getAbsolutePath());
                    }
                    //save info
                    UserProfile session = HitFitApplication.getInstance().getSession();
                    try {
                        session.setUserPortraitUri(cropFile.getAbsolutePath());

                        HitFitApplication.getInstance().setSession(session);
                        //broadcasting user info updating
                        EventBus.getDefault().post(new StringHolder(session.getUserPortraitUri()));

                        user.setIconUrl(session.getUserPortraitUri());
                        saveUserInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Asks the media scanner to index the crop file so it appears in gallery apps.
                    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    localIntent.setData(cropUri);
                    this.sendBroadcast(localIntent);

                    break;
                default:
                    break;
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHWMessage(Measurement msg){
        float height_weight = msg.getValue();
        String userEmail = PrefsUtils.getString(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, "default");
        // Loads the record for the stored user id, or "default" when none is stored, falling back
        // to a default profile. This local variable hides the field user, so the changes below go
        // to the loaded record rather than to the field.
        UserInfo user = DataRepository.getInstance().loadUser(userEmail);
        if(user == null){
            user = LoginRouter.createDefaultProfile();
        }

        /**显示习惯单位*/
        if (msg.isVisible()) {
            heightCm = height_weight;
        }else {
            weightKg = height_weight;
        }
        if (msg.isEnabled()) {
            tvWeightUnit.setText(getString(R.string.commonUnit_lbs));
            if(msg.isVisible()) {//显示身高
                float in = NumberUtils.convert(height_weight,2);
                user.setHeight(height_weight);
                // The converted height is clamped, rounded half-up and split; for example 110
                // clamps to 107.001, rounds to 107 and shows 8 ft 11 in.
                int ii = new BigDecimal(clampHeight(true, in))
                        .setScale(0, BigDecimal.ROUND_HALF_UP)
                        .intValue();
                tvUserHeight.setText((ii/12)+" "+getString(R.string.commonUnit_ft)
                        +" "+(ii%12)+" "+getString(R.string.commonUnit_in));
                tvHeightUnit.setText("");
                String  weightKgStr = String.valueOf(weightKg);
                //都要是ft in单位计算
                float weigth_t = NumberUtils.convert(Float.parseFloat(StringUtils.isEmpty(weightKgStr)? "70":weightKgStr),3);
                int ww = new BigDecimal(weigth_t).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserWeight.setText(""+(int) clampWeight(true, ww));

            }else {//显示体重
                float lb = NumberUtils.convert(height_weight,3);
                user.setWeight(height_weight);
                int ww = new BigDecimal(lb).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserWeight.setText(""+ (int)clampWeight(true, ww));
                tvWeightUnit.setText(getString(R.string.commonUnit_lbs));

                String  heightCmStr = String.valueOf(heightCm);
                float height = NumberUtils.convert(Float.parseFloat(StringUtils.isEmpty(heightCmStr)? "170":heightCmStr),2);
                int ii = new BigDecimal(clampHeight(true, height)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

                tvUserHeight.setText((ii/12)+" "+getString(R.string.commonUnit_ft)
                        +" "+(ii%12)+" "+getString(R.string.commonUnit_in));
                tvHeightUnit.setText("");
            }
        }else {
            tvHeightUnit.setText(getString(R.string.commonUnit_cm));
            tvWeightUnit.setText(getString(R.string.commonUnit_kg));
            if(msg.isVisible()) {//显示身高
                // Metric display rounds half-up and then clamps, for example 275.4 becomes 275,
                // then 272.001, then shows 272; the raw value is what gets stored.
                int ii = new BigDecimal(height_weight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserHeight.setText(""+(int) clampHeight(false, ii));
                user.setHeight(height_weight); // centi

                String weightKgStr = String.valueOf(weightKg);
                float k = Float.parseFloat(StringUtils.isEmpty(weightKgStr)?"70":weightKgStr);
                int kk = new BigDecimal(k).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserWeight.setText(""+(int) clampWeight(false, kk));

            }else {//显示体重
                int ii = new BigDecimal(height_weight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

                tvUserWeight.setText(""+(int) clampWeight(false, ii));
                user.setWeight(height_weight);

                String heightCmStr = String.valueOf(heightCm);
                float k = Float.parseFloat(StringUtils.isEmpty(heightCmStr)?"170":heightCmStr);
                int kk = new BigDecimal(k).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserHeight.setText("" + (int)clampHeight(false,kk));
            }
        }

        // The unit label is hidden under the same fixed string and unit-type test used in
        // updateUserInfoViews, then the loaded record is saved with the new raw value.
        if ("com.dorlebex.forevergofit".contains("timex") &&
                NumberUtils.getUnitType(context) == 1) {
            tvHeightUnit.setVisibility(View.GONE);
        } else {
            tvHeightUnit.setVisibility(View.VISIBLE);
        }
        DataRepository.getInstance().saveUser(user);
        Log.d("dbg0322account", "height weight act" + user.toString());
    }

    /**
     * Disk and memory caches are both bypassed so Glide decodes the given file afresh instead of
     * reusing an earlier cached image.
     */
    private void loadPortraitFromFile(String portraitUri) {
        Log.d("dbg0126", HitFitApplication.getInstance().getSession().getUserPortraitUri());
        com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop())
                .error(R.drawable.main_drawer_default_portrait)
                .placeholder(R.drawable.main_drawer_default_portrait)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(context).load(portraitUri).apply(options).into(ivUserIcon);
    }

    public static boolean hasSdcard() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so this is true only when external
        // storage is present and writable.
        return Environment.getExternalStorageState().equals("mounted");
    }


    /**
     * The user id is read on the worker thread, and the temporary user never triggers a server
     * update; the reply comes back on the handler as what 1.
     */
    private void syncUserInfoToServer(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String userId = DataRepository.getInstance().getUserId();
                if (!"temp_user_id".equals(userId)) {
                    ServerApi.getInstance().updateUserInfo(handler, 1);
                }
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdate(TextHolder holder) {
        HitFitApplication.getInstance().getSession();
    }

    /**
     * Unregisters here, balancing the guarded registration in onStart, so the bus holds no
     * reference to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    void showGenderDialog(){
        // The dialog is created once and reused; its listener is set again before each show,
        // replacing the previous one.
        if (genderDialog == null) {
            genderDialog = new TipDialog(context, R.style.Dialog, getString(R.string.commonPeople_genderF), getString(R.string.commonPeople_genderM));
        }
        genderDialog.setCanceledOnTouchOutside(true);
        genderDialog.setListener(new BooleanChoiceListener() {
            @Override
            public void onChoice(boolean positive) {
                // The positive choice stores false, which this screen shows as female, and a
                // negative choice stores true (male); saved, synced and pushed as the other fields.
                refreshUserInfo(UserInfoField.GENDER, !positive);
            }
        });
        genderDialog.show();
    }

    /**设置体重最小值、最大值*/
    float clampWeight(boolean hasSetted, float weight) {
        if (hasSetted) {
            if (weight > 330) {
                weight = 330.001f;//非最大值
            }
            else if (weight < 66) {
                weight = 66.001f;//非最小值
            }
        } else {
            if (weight > 150) {
                weight = 150.001f;//非最大值
            }
            else if (weight < 30) {
                weight = 30.001f;//非最小值
            }
        }
        return weight;
    }

    /**设置身高最大值最小值*/
    float clampHeight(boolean hasSetted, float height) {
        if (hasSetted) {
            if (height > 107) {
                height = 107.001f;
            }
            else if (height < 24) {
                height = 24.001f;
            }
        } else {
            if (height > 272) {
                height = 272.001f;
            }
            else if (height < 60) {
                height = 60.001f;
            }
        }
        return height;
    }
}
