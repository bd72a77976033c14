/*
 * Runs the guide screen where the user enters a name, picks a gender and sets a birthday before
 * moving on to UserHWeightActivity. onStart re-reads the launch extras, fills in missing name,
 * gender and birth defaults, and shows the stored user's gender and birth date from
 * DataRepository. Each gender tap and each date chosen in the birthday dialog is written at once
 * to DataRepository's current user and to the shared extras Bundle. Confirm saves the name, sets
 * the account progress to 2, and then either moves on at once or first runs
 * ServerApi.updateUserInfo on a worker thread and waits for resultHandler. The extras Bundle is
 * carried to whichever screen comes next, either UserHWeightActivity or LoginAct.
 */
package com.dorlebex.hitfitpro.guidesettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.birthday.BirthdayDialog;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoField;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoListener;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalEditText;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.login.LoginRouter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserInfoSettingActivity extends BaseActivity implements UserInfoListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edt_userName)
    NormalEditText edtUserName;
    @BindView(R.id.tv_intro_person_info_gender_male)
    NormalTextView tvIntroPersonInfoGenderMale;
    @BindView(R.id.rlay_intro_person_info_gender_male)
    RelativeLayout rlayIntroPersonInfoGenderMale;
    @BindView(R.id.tv_intro_person_info_gender_female)
    NormalTextView tvIntroPersonInfoGenderFemale;
    @BindView(R.id.rlay_intro_person_info_gender_female)
    RelativeLayout rlayIntroPersonInfoGenderFemale;
    @BindView(R.id.tv_userBirth)
    NormalTextView tvUserBirth;
    @BindView(R.id.tv_confirm)
    NormalTextView tvConfirm;
    @BindView(R.id.rly_confirm)
    RelativeLayout rlyConfirm;
    @BindView(R.id.tv_userBirthPicker)
    NormalTextView tvUserBirthPicker;
    @BindView(R.id.rlay_userBirth)
    RelativeLayout rlayUserBirth;
    @BindView(R.id.iv_female)
    ImageView ivFemale;
    @BindView(R.id.iv_male)
    ImageView ivMale;


    private final int defaultGender = 1;

    /**
     * Created on the first birthday tap and reused after that. The activity is its listener, so a
     * chosen date comes back through refreshUserInfo.
     */
    BirthdayDialog birthPickerDialog;
    /**
     * Rebuilt each time confirm is pressed with an empty name.
     */
    CustomDialog confirmDialog;

    /**
     * Starts as the launch intent's extras and is replaced by a new Bundle whenever it is null. It
     * holds BUNDLE_NAME, BUNDLE_GENDER (1 for male, 0 for female) and BUNDLE_BIRTH as a dd/MM/yyyy
     * string, and is forwarded to the next activity.
     */
    Bundle extras;

    UserInfo userInfo;
    UserProfile session = HitFitApplication.getInstance().getSession();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_setting);
        ButterKnife.bind(this);
    }

    /**
     * Runs each time the screen comes to the foreground, so both extras and the shown values are
     * reloaded after returning from another screen.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        extras = getIntent().getExtras();
        StringUtils.logBundle(extras);

        loadUserInfo();
    }


    /**
     * Only a name that arrived in the incoming extras goes into the edit box. A default name is
     * written into extras but is not displayed. Gender and birth on screen come from the
     * repository user, not from extras.
     */
    private void loadUserInfo()
    {
        String name = null;
        // if bundle have value, but haven't this value, add it into bundle
        if (extras != null)
        {
            if (extras.containsKey(AppConstants.BUNDLE_NAME))
                name = extras.getString(AppConstants.BUNDLE_NAME);
            else
                extras.putString(AppConstants.BUNDLE_NAME, getString(R.string.commonPeople_name));

            if (extras.containsKey(AppConstants.BUNDLE_GENDER))
                extras.getInt(AppConstants.BUNDLE_GENDER);
            else
                extras.putInt(AppConstants.BUNDLE_GENDER, 1);

            if (extras.containsKey(AppConstants.BUNDLE_BIRTH))
                extras.getString(AppConstants.BUNDLE_BIRTH);
            else {
                extras.putString(AppConstants.BUNDLE_BIRTH, getString(R.string.side_defaultBirth));
                getString(R.string.side_defaultBirth);
            }
        }
        // if bundle is null, then create it with default value in it
        else
        {
            extras = new Bundle();
            extras.putString(AppConstants.BUNDLE_NAME, getString(R.string.commonPeople_name));
            extras.putInt(AppConstants.BUNDLE_GENDER, 1);
            extras.putString(AppConstants.BUNDLE_BIRTH, getString(R.string.side_defaultBirth));

            extras.getInt(AppConstants.BUNDLE_GENDER);
            extras.getString(AppConstants.BUNDLE_BIRTH);
        }

        if (name != null)
            edtUserName.setText(name);

        userInfo = DataRepository.getInstance().getCurrentUser();

        // Without a stored user or birthday, the default birth string and the pressed male icon
        // are shown.
        if (userInfo != null && userInfo.getBirthday() != null)
        {
            // set sex view
            if (userInfo.getGender())
                ivMale.setImageDrawable(getResources().getDrawable(R.drawable.male_btn_pressed));
            else
                ivFemale.setImageDrawable(getResources().getDrawable(R.drawable.female_btn_pressed));

            // set time view
            String birthStr = DateUtils.toDdMmYyyy(DateUtils.formatDateCompact(userInfo.getBirthday()));
            Log.d("dorlebex0729", birthStr);
            // The split indices assume day/month/year order. For example, "05/03/1985" becomes
            // ["05","03","1985"], so index 2 is the year.
            String[] dateArray = birthStr.split("/");
            for (int i = 0; i < dateArray.length; i++)
                Log.d("dorlebex0729", dateArray[i]);
            String birthYear = dateArray[2];
            String birthMonth = dateArray[1];
            String birthDay = dateArray[0];

            Log.d("dorlebex0729", dateArray[0] + "\t" + dateArray[1] + "\t" + dateArray[2]);
            // A year outside 1900 to the current year is shown as 1990 while day and month are
            // kept. For example, "05/03/1850" becomes "05/03/1990". The stored birthday itself is
            // not changed here.
            if (Integer.parseInt(birthYear) < 1900 || Integer.parseInt(birthYear) > Calendar.getInstance().get(Calendar.YEAR))
            {
                birthYear = "1990";
                birthStr = birthDay + "/" + birthMonth + "/" + birthYear;
            }
            tvUserBirth.setText(birthStr);
        }
        else
        {
            tvUserBirth.setText(getString(R.string.side_defaultBirth));
            ivMale.setImageDrawable(getResources().getDrawable(R.drawable.male_btn_pressed));
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        com.dorlebex.hitfitpro.login.account.UserInfo info = LoginRouter.getInstance().getAccount();
        Log.d(AppConstants.TMP_TAG, "user info setting act before account state \n" + info.toString());


        UserProfile session = HitFitApplication.getInstance().getSession();
        Log.d(AppConstants.TMP_TAG, "user info setting act before account state \n" + session.toString() + "\n\n");

    }


    /**
     * The no-argument Handler uses the Looper of the thread that creates it. Field initialisers
     * run when the activity is constructed on the main thread, so the view and navigation work
     * below runs there.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //更新结果
            if (msg.what == 1) {

                // An arg1 of 0 or 2 moves on to UserHWeightActivity and closes this screen. Any
                // other arg1 shows msg.obj as a toast, which requires obj to be a String.
                if (msg.arg1 == 0 || msg.arg1 == 2) {

                    Intent intent = new Intent(UserInfoSettingActivity.this, UserHWeightActivity.class);
                    if (extras != null)
                        intent.putExtras(extras);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(UserInfoSettingActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }

            }
        }

    };


    @OnClick({R.id.iv_back, R.id.iv_female, R.id.iv_male, R.id.rlay_intro_person_info_gender_female, R.id.rlay_intro_person_info_gender_male, R.id.rlay_userBirth, R.id.rly_confirm, R.id.tv_userBirth})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            // Back returns to LoginAct with the current extras and closes this screen.
            case R.id.iv_back:
                Intent it = null;

                boolean isTimeX = "com.dorlebex.forevergofit".contains("timex");
                if (isTimeX)
                    it = new Intent(this, LoginAct.class);
                else
                    it = new Intent(this, LoginAct.class);

                if (extras != null)
                    it.putExtras(extras);

                startActivity(it);
                finish();
                break;

            case R.id.rlay_userBirth:
            case R.id.tv_userBirth:
                showBirthdayPicker();
                break;


            // The change is saved to the repository and the session right away, so it stays even
            // if the user later leaves by back.
            case R.id.iv_female:
                ivFemale.setImageDrawable(getResources().getDrawable(R.drawable.female_btn_pressed));
                ivMale.setImageDrawable(getResources().getDrawable(R.drawable.male_btn_normal));
                if (extras == null)
                    extras = new Bundle();
                extras.putInt(AppConstants.BUNDLE_GENDER, 0);
                userInfo = DataRepository.getInstance().getCurrentUser();
                if (userInfo == null)
                    userInfo = LoginRouter.createDefaultProfile();
                userInfo.setGender(false);
                DataRepository.getInstance().saveUser(userInfo);
                HitFitApplication.getInstance().getSession().setSex("0");
                Log.d("dorlebex0322account", "guide sex female\t" + userInfo.toString());
                break;

            case R.id.iv_male:
                ivMale.setImageDrawable(getResources().getDrawable(R.drawable.male_btn_pressed));
                ivFemale.setImageDrawable(getResources().getDrawable(R.drawable.female_btn_normal));
                if (extras == null)
                    extras = new Bundle();
                extras.putInt(AppConstants.BUNDLE_GENDER, 1);
                userInfo = DataRepository.getInstance().getCurrentUser();
                if (userInfo == null)
                    userInfo = LoginRouter.createDefaultProfile();
                userInfo.setGender(true);
                DataRepository.getInstance().saveUser(userInfo);
                HitFitApplication.getInstance().getSession().setSex("1");
                Log.d("dorlebex0322account", "guide sex male\t" + userInfo.toString());
                break;


            case R.id.rly_confirm: {
                // With an empty name, a single-button dialog is shown whose button only dismisses
                // it. Nothing is saved and the screen does not move.
                if (StringUtils.isEmpty(edtUserName.getText().toString())) {
                    confirmDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog).setHeight(R.dimen.common_dialog_height).setWidth(R.dimen.common_dialog_width)
                            .setCancelable(false).setContentView2(R.layout.commondialog).setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.introID_msgNoNickname)).setText2(R.id.tv_confirm, getResources().getString(R.string.commonUI_okUpCase)).setViewVisible(R.id.view_line, false).setLayoutVisible(R.id.rlay_cancel, false).setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    }).create();
                    confirmDialog.show();
                }
                else {


                    // The name is saved before progress is set and before the upload, so the
                    // repository user already carries it. saveUserName also starts its own
                    // updateUserInfo call with a null handler.
                    saveUserName();
                    com.dorlebex.hitfitpro.login.account.UserInfo account = LoginRouter.getInstance().getAccount();

                    account.setProgress(2);


                    // When the repository user id equals "temp_user_id", the server step is
                    // skipped and the screen moves on at once. For any other id, navigation waits
                    // for resultHandler.
                    if (!"temp_user_id".equals(DataRepository.getInstance().getUserId())) {
                        // The update runs on a new thread. Its outcome reaches the main thread
                        // only through resultHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ServerApi.getInstance().updateUserInfo(resultHandler, 1);
                            }

                        }).start();
                    } else {
                        Intent intent = new Intent(this, UserHWeightActivity.class);
                        if (extras != null)
                            intent.putExtras(extras);
                        startActivity(intent);
                        finish();
                    }

                }
                break;
            }
        }
    }

    /**
     * The dialog is preset from the stored birthday, with its year passed through clampYear, or
     * else from the default birth string. If parsing fails, the trace is printed and the dialog
     * opens without a preset date.
     */
    private void showBirthdayPicker() {
        if (birthPickerDialog == null) {
            birthPickerDialog = new BirthdayDialog(this, R.style.Dialog, this);
        }
        Date date = null;
        try {
            userInfo = DataRepository.getInstance().getCurrentUser();
            String str_birth = "";
            if (userInfo != null && userInfo.getBirthday() != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(userInfo.getBirthday());
                // Calendar.MONTH counts from 0, so March gives 2 + 1 and is padded to "03".
                str_birth = DateUtils.padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)) + "/" +
                        DateUtils.padTwoDigits((cal.get(Calendar.MONTH) + 1)) + "/" +
                        clampYear(cal.get(Calendar.YEAR));


            } else
                str_birth = getResources().getString(R.string.side_defaultBirth);

            // A null value, or one that is empty once spaces are removed, falls back to the
            // default birth string.
            str_birth = str_birth == null || str_birth.replace(" ", "").equals("") ? getString(R.string.side_defaultBirth) : str_birth;
            date = new SimpleDateFormat("dd/MM/yyyy").parse(str_birth);
            birthPickerDialog.setDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        birthPickerDialog.show();

    }

    /**
     * Both bounds are inclusive. For example, 1900 stays 1900, 1899 becomes 1990, and any year
     * after the current one also becomes 1990.
     */
    private int clampYear(int year) {
        int minYear = 1900;
        int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        int defaultYear = 1990;
        return (year < minYear || year > maxYear) ? defaultYear : year;
    }

    /**
     * Only BIRTHDAY is handled. extras gets the chosen date unclamped, the text view gets it with
     * the year clamped to 1900 to the current year, and the repository user gets the original
     * Date. Any exception, including a failed cast of value, is logged, and steps already done
     * stay applied.
     */
    @Override
    public void refreshUserInfo(UserInfoField field, Object value) {
        try {
            switch (field) {
                case BIRTHDAY: {
                    Date date = (Date) value;
                    Log.e("dialog选完后的日期", date + "");
                    String birth = DateUtils.formatEpochMillis(date.getTime(), "dd/MM/yyyy");
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    extras.putString(AppConstants.BUNDLE_BIRTH, birth);
                    Log.e("dialog选完后的生日", birth + "");

                    Log.d("dorlebex0729", birth);
                    String[] dateArray = birth.split("/");
                    for (int i = 0; i < dateArray.length; i++)
                        Log.d("dorlebex0729", dateArray[i]);
                    String birthYear = dateArray[2];
                    String birthMonth = dateArray[1];
                    String birthDay = dateArray[0];

                    Log.d("dorlebex0729", dateArray[0] + "\t" + dateArray[1] + "\t" + dateArray[2]);
                    if (Integer.parseInt(birthYear) < 1900 || Integer.parseInt(birthYear) > Calendar.getInstance().get(Calendar.YEAR))
                    {
                        birthYear = "1990";
                        birth = birthDay + "/" + birthMonth + "/" + birthYear;
                    }

                    tvUserBirth.setText(birth);
                    Log.e("dialog选完后设置导入生日", "" + DateUtils.formatEpochMillis(date.getTime(), "dd/MM/yyyy"));
                    userInfo = DataRepository.getInstance().getCurrentUser();
                    if (userInfo == null)
                        userInfo = LoginRouter.createDefaultProfile();
                    userInfo.setBirthday(date);
                    DataRepository.getInstance().saveUser(userInfo);
                    Log.d("dorlebex0322account", "refresh user info\t" + userInfo.toString());
                    break;
                }
                default:
                    break;

            }
            // If the current user or its birthday is null, this throws and the catch below logs
            // it.
            Log.e("dialog选完后存入session", DataRepository.getInstance().getCurrentUser().getBirthday().toString());
        } catch (Exception e) {
            Log.d("dorlebex0729", e.toString());
        }
    }


    /**
     * On each ACTION_DOWN, the soft keyboard is hidden when the focused view is an EditText and
     * the touch lands outside it; the event is then dispatched as usual. Other actions go to the
     * window first and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev))
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev))
            return true;
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's rectangle in window coordinates. The comparisons
     * are strict, so a touch exactly on an edge counts as outside. For example, with left 100 and
     * width 200, only 100 < x < 300 is inside. Returns false for a null view or a view that is not
     * an EditText.
     */
    public boolean isShouldHideInput(View v, MotionEvent event)
    {
        if (v != null && (v instanceof EditText))
        {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0],
                    top = leftTop[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }


    /**
     * Returns false for every key without calling super, so the Activity's own onKeyDown handling
     * is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    /**
     * Portrait updates from the dialog listener are ignored on this screen.
     */
    @Override
    public void refreshUserPortrait(final int id) {

    }

    /**
     * super runs first, which by default finishes the activity. The name is then saved, with no
     * empty-name check, and LoginAct is started with the extras.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveUserName();

        Intent it = null;

        boolean isTimeX = "com.dorlebex.forevergofit".contains("timex");
        if (isTimeX)
            it = new Intent(this, LoginAct.class);
        else
            it = new Intent(this, LoginAct.class);

        if (extras != null)
            it.putExtras(extras);

        startActivity(it);
    }

    /**
     * Writes the edit box text into extras and into the user's last name, creating a default
     * profile if no user is stored. When a birthday exists, it is mirrored to the session as
     * yyyy-MM-dd. The update is sent with a null handler, so nothing comes back through
     * resultHandler.
     */
    private void saveUserName() {
        String strName = edtUserName.getText().toString();
        if (extras == null)
            extras = new Bundle();
        extras.putString(AppConstants.BUNDLE_NAME, strName);
        Log.d("dorlebex0322", strName);
        userInfo = DataRepository.getInstance().getCurrentUser();
        if (userInfo == null)
            userInfo = LoginRouter.createDefaultProfile();
        userInfo.setLastName(strName);
        DataRepository.getInstance().saveUser(userInfo);
        if (userInfo.getBirthday() != null)
            HitFitApplication.getInstance().getSession().setBirth(DateUtils.formatTimestamp(userInfo.getBirthday().getTime(), "yyyy-MM-dd"));
        ServerApi.getInstance().updateUserInfo(null, 0);
        Log.d("dorlebex0322account", "save user name\t" + userInfo.toString());
    }


}
