/*
 * Shows the medal page for the UserInfo passed in the intent under AppConstants.MEDAL_USER_INFO,
 * with the nickname taken from the session and the portrait decoded from the user's icon path.
 * onCreate binds the views, reads that extra, fills medalList and then sets up the views, and the
 * back button closes the page.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.dialog.PhotoPicker;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.bean.MedalItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的勋章页面，用以显示每个用户已经完成勋章章节的Activity
 */
public class MyMedalListActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.civ_userIcon)
    CircleImageView civUserIcon;
    @BindView(R.id.tv_userNickName)
    NormalTextView tvUserNickName;
    @BindView(R.id.tv_medalText)
    NormalTextView tvMedalText;
    @BindView(R.id.tv_integralValue)
    NormalTextView tvIntegralValue;
    @BindView(R.id.rlv_meadleList)
    RecyclerView rlvMeadleList;
    @BindView(R.id.tv_numberOfMedal)
    NormalTextView tvNumberOfMedal;
    @BindView(R.id.tv_userGrade)
    NormalTextView tvUserGrade;

    private UserInfo userInfo;
    private List<MedalItem> medalList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_medal_list);

        ButterKnife.bind(this);
        // May be null when the sender had not loaded the user yet, so initView checks it before
        // drawing the portrait.
        userInfo = (UserInfo) getIntent().getSerializableExtra(AppConstants.MEDAL_USER_INFO);

        initMedals();
        initView();
    }

    private void initView() {
        // setFlags replaces every paint flag, which is why anti-aliasing is turned back on in the
        // next line.
        tvSetup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置文字下划线
        tvSetup.getPaint().setAntiAlias(true);//抗锯齿
        tvSetup.setVisibility(View.GONE);

        UserProfile session = HitFitApplication.getInstance().getSession();
        tvUserNickName.setText(session.getNick_name());

        // Without a UserInfo, the layout's default portrait stays.
        if(userInfo != null) {
            loadPortrait(userInfo.getIconUrl());
        }
    }

    @OnClick({R.id.tv_title, R.id.civ_userIcon, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
            // Taps on the title and the portrait are taken but do nothing.
            case R.id.civ_userIcon:

                break;
        }
    }

    private void showPortrait(Bitmap iconBitmap) {
        civUserIcon.setImageBitmap(iconBitmap);
    }

    /**
     * 加载头像并显示
     */
    private void loadPortrait(String iconUrl) {
        // iconUrl is decoded as a local image path. An empty path or a failed decode leaves the
        // default image.
        if(!StringUtils.isEmpty(iconUrl)) {
            Bitmap iconBitmap = PhotoPicker.decodeBitmap(iconUrl, this);
            if(iconBitmap != null) {
                showPortrait(iconBitmap);
            }
        }
    }

    /**
     * 初始化勋章列表（暂为固定数据）
     */
    private void initMedals() {
        for(int i = 0; i < 5; i++) {
            // Each of the five items is built with the same arguments.
            MedalItem item = new MedalItem(0, 2, "2019-10-01", 0);
            medalList.add(item);
        }
    }
}
