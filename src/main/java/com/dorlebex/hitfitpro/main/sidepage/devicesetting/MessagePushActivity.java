/*
 * Settings screen for choosing which app notifications are pushed. At start it checks whether this
 * app is an enabled notification listener and, if not, offers to open the system listener
 * settings. It then restores one switch per app, plus a close-all switch, from preferences. Each
 * app switch writes its own boolean key on change. The close-all switch writes CLOSE_ALL; when on,
 * it unchecks and disables every app switch, and when off, it re-enables and checks them all.
 * Listeners are attached before the stored values are applied, so any change callbacks raised
 * during the restore reach onCheckedChanged.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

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
import com.dorlebex.hitfitpro.main.sidepage.dialog.ConfirmDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.apppush.APPListActivity;

public class MessagePushActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.swbtn_closeAll)
    SwitchButton swbtnCloseAll;
    @BindView(R.id.swbtn_sms)
    SwitchButton swbtnSms;
    @BindView(R.id.swbtn_call)
    SwitchButton swbtnCall;
    @BindView(R.id.swbtn_gmail)
    SwitchButton swbtnGmail;
    @BindView(R.id.swbtn_qq)
    SwitchButton swbtnQq;
    @BindView(R.id.swbtn_skype)
    SwitchButton swbtnSkype;
    @BindView(R.id.swbtn_twitter)
    SwitchButton swbtnTwitter;
    @BindView(R.id.swbtn_whatsapp)
    SwitchButton swbtnWhatsapp;
    @BindView(R.id.swbtn_wechat)
    SwitchButton swbtnWechat;
    @BindView(R.id.swbtn_facebook)
    SwitchButton swbtnFacebook;
    @BindView(R.id.btn_softwartAdd)
    NormalButton btnSoftwartAdd;
    @BindView(R.id.swbtn_outlook)
    SwitchButton swbtnOutlook;
    /**
     * Created on first need and reused by later calls to showNotificationDialog.
     */
    private ConfirmDialog notificationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_push);
        ButterKnife.bind(this);
        // The access check runs first, but the dialog only prompts; it does not stop the switches
        // from being restored below.
        checkNotificationAccess();
        initSwitches();
    }

    private void checkNotificationAccess() {
        if (!isNotificationListenerEnabled())
            showNotificationDialog();
    }

    private void initSwitches() {
        tvTitle.setText(getResources().getString(R.string.deviceCenter_msgPush));
        tvSetup.setText("");
        swbtnCloseAll.setOnCheckedChangeListener(this);
        swbtnSms.setOnCheckedChangeListener(this);
        swbtnCall.setOnCheckedChangeListener(this);
        swbtnGmail.setOnCheckedChangeListener(this);
        swbtnQq.setOnCheckedChangeListener(this);
        swbtnSkype.setOnCheckedChangeListener(this);
        swbtnTwitter.setOnCheckedChangeListener(this);
        swbtnWhatsapp.setOnCheckedChangeListener(this);
        swbtnWechat.setOnCheckedChangeListener(this);
        swbtnFacebook.setOnCheckedChangeListener(this);
        swbtnOutlook.setOnCheckedChangeListener(this);
        // CLOSE_ALL is a literal key used both here and in onCheckedChanged, so the two must stay
        // the same.
        boolean allClose = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "CLOSE_ALL",false);
        // When close-all is saved as on, the per-app keys are not read at all, and every app
        // switch is shown off and disabled.
        if (allClose){
            swbtnCloseAll.setChecked(allClose);
            if (swbtnCloseAll.isChecked()) {
                // Example: isChecked is true, so setAllChecked(false) unchecks all ten app
                // switches before they are disabled.
                setAllChecked(!swbtnCloseAll.isChecked());
                updateSwitchesEnabled();
            } else {
                updateSwitchesEnabled();
            }
        } else {
            // Each app key defaults to true, so with nothing saved every app shows as enabled.
            swbtnSms.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.M_SMS,true));
            swbtnCall.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.M_CALL,true));
            swbtnGmail.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.GMAIL,true));
            swbtnQq.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.QQ,true));
            swbtnSkype.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SKYPE,true));
            swbtnTwitter.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.TWITTER,true));
            swbtnWhatsapp.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WHATAPP,true));
            swbtnWechat.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WECHAT,true));
            swbtnFacebook.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.FACEBOOK,true));
            swbtnOutlook.setChecked(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.OUTLOOK,true));
        }

    }

    @OnClick({R.id.iv_back, R.id.tv_explainMain, R.id.btn_softwartAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_softwartAdd:
                Intent intent = new Intent(this, APPListActivity.class);
                startActivity(intent);
                break;
            // Lets the user reach the system notification-access page at any time, not only from
            // the start-up dialog.
            case R.id.tv_explainMain:
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean b) {
        // Each app switch stores its new state under its own AppConstants key, and initSwitches
        // reads those keys back.
        switch (switchButton.getId()) {
            case R.id.swbtn_call:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.M_CALL, b);
                break;
            case R.id.swbtn_facebook:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.FACEBOOK, b);
                break;
            case R.id.swbtn_gmail:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.GMAIL, b);

                break;
            case R.id.swbtn_outlook:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.OUTLOOK, b);

                break;
            case R.id.swbtn_closeAll:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), "CLOSE_ALL", b);
                // Turning close-all on unchecks all app switches, then disables them. Turning it
                // off enables them, then checks them all, so per-app choices made earlier are not
                // brought back on screen.
                if (swbtnCloseAll.isChecked()) {
                    boolean isChecked = !swbtnCloseAll.isChecked();
                    setAllChecked(isChecked);
                    updateSwitchesEnabled();
                } else {
                    updateSwitchesEnabled();
                    boolean isChecked = !swbtnCloseAll.isChecked();
                    setAllChecked(isChecked);
                }
                break;
            case R.id.swbtn_qq:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.QQ, b);

                break;
            case R.id.swbtn_skype:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.SKYPE, b);

                break;
            case R.id.swbtn_sms:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.M_SMS, b);

                break;
            case R.id.swbtn_twitter:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.TWITTER, b);

                break;
            case R.id.swbtn_wechat:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.WECHAT, b);

                break;
            case R.id.swbtn_whatsapp:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.WHATAPP, b);

                break;
            default:
                break;
        }
    }

    /**
     * Each app switch is enabled exactly when close-all is off. The close-all switch itself is
     * never disabled here.
     */
    private void updateSwitchesEnabled() {
        swbtnSms.setEnabled(!swbtnCloseAll.isChecked());
        swbtnCall.setEnabled(!swbtnCloseAll.isChecked());
        swbtnGmail.setEnabled(!swbtnCloseAll.isChecked());
        swbtnQq.setEnabled(!swbtnCloseAll.isChecked());
        swbtnSkype.setEnabled(!swbtnCloseAll.isChecked());
        swbtnTwitter.setEnabled(!swbtnCloseAll.isChecked());
        swbtnWhatsapp.setEnabled(!swbtnCloseAll.isChecked());
        swbtnWechat.setEnabled(!swbtnCloseAll.isChecked());
        swbtnFacebook.setEnabled(!swbtnCloseAll.isChecked());
        swbtnOutlook.setEnabled(!swbtnCloseAll.isChecked());

    }
    /**
     * Sets all ten app switches to one state; the close-all switch is left unchanged.
     */
    private void setAllChecked(boolean isChecked) {
        swbtnSms.setChecked(isChecked);
        swbtnCall.setChecked(isChecked);
        swbtnGmail.setChecked(isChecked);
        swbtnQq.setChecked(isChecked);
        swbtnSkype.setChecked(isChecked);
        swbtnTwitter.setChecked(isChecked);
        swbtnWhatsapp.setChecked(isChecked);
        swbtnWechat.setChecked(isChecked);
        swbtnFacebook.setChecked(isChecked);
        swbtnOutlook.setChecked(isChecked);
    }

    /**
     * Reads the secure setting that lists enabled notification listeners as flattened component
     * names joined by ':'. It returns true as soon as one entry parses to a component in this
     * app's package. An empty or missing value, or entries that fail to parse, give false.
     * Example: "a.b/.X:c.d/.Y" splits into two entries, and the result is true only if this
     * package is a.b or c.d.
     */
    private boolean isNotificationListenerEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        Log.d("dorlebex", "isEnabled: " + flat);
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

    private void showNotificationDialog() {
        if (notificationDialog == null) {
            notificationDialog = new ConfirmDialog(this);
        }
        // Confirming closes the dialog and opens the same system settings page that the
        // explanation text opens.
        notificationDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
        notificationDialog.show();
    }
}
