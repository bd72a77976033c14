/*
 * Shows the first-use start screen, titled with the intro string followed by the app name, with a
 * background chosen by the debug flag. The back icon appears only when the current user's id
 * equals AppConstants.TEMP_USER_ID. Key presses and back presses are swallowed, so the back icon's
 * finish() is the exit this screen offers. onResume only logs the account and session.
 */
package com.dorlebex.hitfitpro.guidesettings;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.login.LoginRouter;
import com.dorlebex.hitfitpro.login.account.UserInfo;

public class FirstUseActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView imageView;
    @BindView(R.id.tv_intro_privacy_statement_title)
    NormalTextView tvIntroPrivacyStatementTitle;
    @BindView(R.id.text)
    LinearLayout text;
    @BindView(R.id.btn_confirm)
    NormalTextView btnConfirm;
    @BindView(R.id.tv_intro_privacy_btn_confirm)
    NormalTextView tvIntroPrivacyBtnConfirm;
    @BindView(R.id.fly_firstUse)
    FrameLayout flyFirstUse;
    @BindView(R.id.line)
    View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_use);
        ButterKnife.bind(this);
        if (AppConstants.IS_DEBUG) {
            flyFirstUse.setBackground(getDrawable(R.drawable.login));
        } else {
            flyFirstUse.setBackgroundColor(getResources().getColor(R.color.mainBg));
        }

        String first = getResources().getString(R.string.introStart_title);
        String second = getResources().getString(R.string.app_name);
        tvIntroPrivacyStatementTitle.setText(first + " " + second);
        // getCurrentUser() is used without a null check, so a current user must exist when this
        // screen is created.
        if (DataRepository.getInstance().getCurrentUser().getUserId().equals(AppConstants.TEMP_USER_ID)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo tempAccount = LoginRouter.getInstance().getAccount();
        Log.d(AppConstants.TMP_TAG, "first use act account state \n" + tempAccount.toString());

        UserProfile tempSession = HitFitApplication.getInstance().getSession();
        Log.d(AppConstants.TMP_TAG, "first use act session state \n" + tempSession.toString() + "\n\n");
    }

    // Key presses are not handled here
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips Activity's own key handling for every key,
        // the back key included.
        return false;
    }

    /**
     * Left empty, so a back press that reaches this method does not finish the activity.
     */
    @Override
    public void onBackPressed() {
    }

    @OnClick({R.id.iv_back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The back icon closes this screen with finish().
        if (id == R.id.iv_back) {
            finish();
        }
    }

}
