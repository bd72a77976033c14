/*
 * Lets the user choose which notification sources are switched on, storing one boolean preference
 * per source through PrefsUtils. onCreate binds the views, refreshes the ANCS feature flags for
 * some device models, builds the switch array, prompts for notification-listener access when this
 * app lacks it, and then loads the switches and hides rows the device features do not cover. After
 * that, every toggle goes through onCheckedChanged, which writes the matching key. The close-all
 * switch stores "CLOSE_ALL" and either turns the other eighteen switches off and disables them, or
 * enables them and turns them back on.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.main.sidepage.dialog.CommonDialog;
import com.dorlebex.hitfitpro.main.sidepage.dialog.ConfirmDialog;

public class MessagePushHTActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    @BindView(R.id.ly_pushchoice)
    LinearLayout lyPushchoice;
    @BindView(R.id.swbtn_sms)
    SwitchButton swbtnSms;
    @BindView(R.id.swbtn_call)
    SwitchButton swbtnCall;
    @BindView(R.id.swbtn_gmail)
    SwitchButton swbtnGmail;
    @BindView(R.id.swbtn_twitter)
    SwitchButton swbtnTwitter;
    @BindView(R.id.swbtn_skype)
    SwitchButton swbtnSkype;
    @BindView(R.id.swbtn_qq)
    SwitchButton swbtnQq;
    @BindView(R.id.swbtn_wechat)
    SwitchButton swbtnWechat;
    @BindView(R.id.swbtn_whatsapp)
    SwitchButton swbtnWhatsapp;
    @BindView(R.id.swbtn_facebook)
    SwitchButton swbtnFacebook;
    @BindView(R.id.swbtn_outlook)
    SwitchButton swbtnOutlook;
    @BindView(R.id.swbtn_instagram)
    SwitchButton swbtnInstagram;
    @BindView(R.id.swbtn_Kakao)
    SwitchButton swbtnKakao;
    @BindView(R.id.swbtn_telegram)
    SwitchButton swbtnTelegram;
    @BindView(R.id.swbtn_viber)
    SwitchButton swbtnViber;
    @BindView(R.id.swbtn_LinkedIn)
    SwitchButton swbtnLinkedIn;
    @BindView(R.id.swbtn_Snapchat)
    SwitchButton swbtnSnapchat;
    @BindView(R.id.swbtn_pinterest)
    SwitchButton swbtnPinterest;
    @BindView(R.id.swbtn_LINE)
    SwitchButton swbtnLINE;

    @BindView(R.id.swbtn_closeAll)
    SwitchButton swbtnCloseAll;

    @BindView(R.id.rlay_gmail)
    RelativeLayout rlayGmail;
    @BindView(R.id.rlay_twitter)
    RelativeLayout rlayTwitter;
    @BindView(R.id.rlay_skype)
    RelativeLayout rlaySkype;
    @BindView(R.id.rlay_outlook)
    RelativeLayout rlayOutlook;
    @BindView(R.id.rlay_LINE)
    RelativeLayout rlayLINE;
    @BindView(R.id.rlay_facebook)
    RelativeLayout rlayFacebook;
    @BindView(R.id.rlay_kakao)
    RelativeLayout rlayKakao;
    @BindView(R.id.rlay_telegram)
    RelativeLayout rlayTelegram;
    @BindView(R.id.rlay_viber)
    RelativeLayout rlayViber;
    @BindView(R.id.rlay_pinterest)
    RelativeLayout rlayPinterest;
    @BindView(R.id.rlay_LinkedIn)
    RelativeLayout rlayLinkedIn;
    @BindView(R.id.rlay_Snapchat)
    RelativeLayout rlaySnapchat;
    @BindView(R.id.rlay_instagram)
    RelativeLayout rlayInstagram;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.btn_softwartAdd)
    NormalButton btnSoftwartAdd;


    /**
     * Holds the eighteen per-source switches but not swbtnCloseAll. setAllChecked and
     * updateSwitchesEnabled act on exactly this set, so a new source switch must be added here as
     * well as to onCheckedChanged and initSwitches.
     */
    SwitchButton[] switchButtons;
    /**
     * Created on the first call to showGuideDialog and reused on later calls.
     */
    private CommonDialog guideDialog;
    /**
     * Feature flags that initSwitches reads to decide which rows are visible.
     */
    DeviceFeatures deviceFeatures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_push_ht);
        ButterKnife.bind(this);

        deviceFeatures = new DeviceFeatures();
        // A fresh DeviceFeatures is refreshed only for device models 4 and 16; for any other model
        // the flags stay as the constructor leaves them.
        if (BleConnectionManager.getInstance().getDeviceModel() == 4 || BleConnectionManager.getInstance().getDeviceModel() == 16) {
            deviceFeatures.refreshAncsSupport();
        }

        // Must run after ButterKnife.bind, which fills the switch fields, and before initSwitches,
        // which iterates the array. Called earlier, the array would hold nulls or still be null
        // itself.
        initButtonArr();

        checkNotificationAccess();
        initSwitches();

    }

    /**
     * Shows the guide dialog when the system's enabled-listener setting lists no component of this
     * package; otherwise it does nothing.
     */
    private void checkNotificationAccess() {
        if (!isNotificationListenerEnabled()) {
            showGuideDialog();
        }

    }

    public void initButtonArr() {
        switchButtons = new SwitchButton[]{
                swbtnSms, swbtnCall, swbtnGmail, swbtnQq,
                swbtnSkype, swbtnTwitter, swbtnWhatsapp, swbtnWechat,
                swbtnFacebook, swbtnOutlook, swbtnInstagram, swbtnKakao,
                swbtnTelegram, swbtnLINE, swbtnPinterest, swbtnSnapchat,
                swbtnLinkedIn, swbtnViber
        };
    }

    /**
     * Sets the header, registers this activity as listener on close-all and on every switch in the
     * array, then loads switch states from preferences and sets row visibility from
     * deviceFeatures. Listeners are registered before the states are loaded, so any change
     * callback that setChecked raises reaches onCheckedChanged.
     */
    private void initSwitches() {

        tvTitle.setText(getResources().getString(R.string.deviceCenter_msgPush));
        tvSetup.setText("");
        swbtnCloseAll.setOnCheckedChangeListener(this);
        for (SwitchButton switchButton : switchButtons) {
            switchButton.setOnCheckedChangeListener(this);
        }
        // With "CLOSE_ALL" stored as true, the individual keys are not read at all. Close-all is
        // set checked and, when it reads back checked, every source switch is set off and
        // disabled, whatever its own stored value.
        boolean isCloseAll = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "CLOSE_ALL", false);
        if (isCloseAll) {
            swbtnCloseAll.setChecked(isCloseAll);
            if (swbtnCloseAll.isChecked()) {
                setAllChecked(!swbtnCloseAll.isChecked());
                updateSwitchesEnabled();

            } else {
                updateSwitchesEnabled();
            }
        } else {
            // Otherwise each switch takes its own key with a default of true, so a source that was
            // never stored starts switched on.
            swbtnSms.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.M_SMS, true));
            swbtnCall.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.M_CALL, true));

            swbtnGmail.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.GMAIL, true));
            swbtnQq.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.QQ, true));
            swbtnSkype.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SKYPE, true));
            swbtnTwitter.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.TWITTER, true));
            swbtnWhatsapp.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WHATAPP, true));
            swbtnWechat.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WECHAT, true));
            swbtnFacebook.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.FACEBOOK, true));
            swbtnOutlook.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.OUTLOOK, true));
            swbtnInstagram.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.INSTAGRAM, true));

            swbtnLinkedIn.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.LINKEDIN, true));
            swbtnSnapchat.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SNAPCHAT, true));
            swbtnPinterest.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.PINTEREST, true));
            swbtnLINE.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.LINE, true));
            swbtnKakao.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.KAKAO, true));
            swbtnTelegram.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.TELEGRAM, true));
            swbtnViber.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.MESSAGE_VIBER, true));

        }
        // The Gmail and Outlook rows are shown or hidden together, following ancsEmailSupported.
        if (deviceFeatures.ancsEmailSupported) {
            rlayGmail.setVisibility(View.VISIBLE);
            rlayOutlook.setVisibility(View.VISIBLE);
        } else {
            rlayGmail.setVisibility(View.GONE);
            rlayOutlook.setVisibility(View.GONE);
        }

        // ancsExtra1Supported shows the Twitter, LinkedIn, Instagram, Snapchat and Facebook rows;
        // the Skype row is hidden in both branches. Rows not named in these blocks keep their
        // layout visibility. A hidden row's switch stays in switchButtons, so close-all still
        // changes it.
        if (deviceFeatures.ancsExtra1Supported) {
            rlayTwitter.setVisibility(View.VISIBLE);
            rlaySkype.setVisibility(View.GONE);
            rlayLinkedIn.setVisibility(View.VISIBLE);
            rlayInstagram.setVisibility(View.VISIBLE);
            rlaySnapchat.setVisibility(View.VISIBLE);
            rlayFacebook.setVisibility(View.VISIBLE);
        } else {
            rlayTwitter.setVisibility(View.GONE);
            rlaySkype.setVisibility(View.GONE);
            rlayLinkedIn.setVisibility(View.GONE);
            rlayInstagram.setVisibility(View.GONE);
            rlaySnapchat.setVisibility(View.GONE);
            rlayFacebook.setVisibility(View.GONE);
        }
    }

    /**
     * Back finishes the activity. The explanation text opens the system notification-listener
     * settings, the same screen that the guide dialog's confirm leads to.
     */
    @OnClick({R.id.iv_back, R.id.btn_softwartAdd, R.id.tv_explainMain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_softwartAdd:
                break;
            case R.id.tv_explainMain:
                startActivity(new Intent(
                        "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.swbtn_sms:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.M_SMS, isChecked);
                break;
            case R.id.swbtn_call:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.M_CALL, isChecked);
                break;
            case R.id.swbtn_closeAll:
                // When close-all turns on, every source switch is set off and then disabled. When
                // it turns off, they are enabled and then all set on. So turning it off does not
                // restore earlier choices: if SMS was off before close-all, SMS comes back on.
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), "CLOSE_ALL", isChecked);
                if (swbtnCloseAll.isChecked()) {
                    setAllChecked(!swbtnCloseAll.isChecked());
                    updateSwitchesEnabled();
                } else {
                    updateSwitchesEnabled();
                    setAllChecked(!swbtnCloseAll.isChecked());
                }
                break;
            case R.id.swbtn_gmail:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.GMAIL, isChecked);
                break;
            case R.id.swbtn_qq:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.QQ, isChecked);
                break;
            case R.id.swbtn_skype:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.SKYPE, isChecked);
                break;
            case R.id.swbtn_twitter:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.TWITTER, isChecked);
                break;
            case R.id.swbtn_whatsapp:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.WHATAPP, isChecked);
                break;
            case R.id.swbtn_wechat:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.WECHAT, isChecked);
                break;
            case R.id.swbtn_facebook:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.FACEBOOK, isChecked);
                break;
            case R.id.swbtn_outlook:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.OUTLOOK, isChecked);
                break;
            case R.id.swbtn_instagram:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.INSTAGRAM, isChecked);
                break;
            case R.id.swbtn_LinkedIn:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.LINKEDIN, isChecked);
                break;
            case R.id.swbtn_pinterest:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.PINTEREST, isChecked);
                break;

            case R.id.swbtn_Snapchat:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.SNAPCHAT, isChecked);
                break;
            case R.id.swbtn_LINE:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.LINE, isChecked);
                break;
            case R.id.swbtn_Kakao:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.KAKAO, isChecked);
                break;
            case R.id.swbtn_telegram:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.TELEGRAM, isChecked);
                break;
            case R.id.swbtn_viber:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.MESSAGE_VIBER, isChecked);
                break;


        }

    }

    /**
     * The enabled state is always the inverse of close-all as read at call time, so callers must
     * set swbtnCloseAll before calling this.
     */
    private void updateSwitchesEnabled() {
        for (SwitchButton button : switchButtons) {
            button.setEnabled(!swbtnCloseAll.isChecked());
        }
    }

    /**
     * Sets the same state on every source switch; both callers pass the inverse of close-all.
     */
    private void setAllChecked(boolean isChecked) {
        for (SwitchButton button : switchButtons) {
            button.setChecked(isChecked);
        }
    }

    /**
     * Reads the secure setting "enabled_notification_listeners", a colon-separated list of
     * flattened component names such as "pkg.a/pkg.a.Listener:pkg.b/pkg.b.Listener". Returns true
     * as soon as one entry's package equals this app's package name.
     */
    private boolean isNotificationListenerEnabled() {
        //APP的包名
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        Log.d("fitapp", "isEnabled: " + flat);
        // A null or empty setting skips the loop and returns false. An entry that
        // unflattenFromString cannot parse yields null and is skipped.
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The dialog instance is kept and its confirm listener is set again on each call. Confirming
     * dismisses the dialog and opens the notification-listener settings, where the user can grant
     * access.
     */
    private void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new ConfirmDialog(this);
        }
        guideDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideDialog.dismiss();
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });
        guideDialog.show();
    }
}
