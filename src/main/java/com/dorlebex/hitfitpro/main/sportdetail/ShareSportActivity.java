/*
 * Shows two saved images for one sport record and shares the one whose tab is selected. The
 * routine tab shows image index 0 and the detailed tab shows index 1; both paths come from
 * ShareImageUtil and are keyed by the sportId from the intent. The showDetailed flag links the
 * parts: updateTabs reads it to lay out the tabs, and shareImage reads it to pick the file. It
 * starts false, so the routine tab is shown first and is what gets shared until the user switches.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.ui.ShareShadowLayout;

public class ShareSportActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tv_routine)
    NormalTextView tvRoutine;
    @BindView(R.id.view_choiceRoutine)
    View viewChoiceRoutine;
    @BindView(R.id.rlay_routine)
    RelativeLayout rlayRoutine;
    @BindView(R.id.tv_detailed)
    NormalTextView tvDetailed;
    @BindView(R.id.view_choiceDetailed)
    View viewChoiceDetailed;
    @BindView(R.id.rlay_detailed)
    RelativeLayout rlayDetailed;
    @BindView(R.id.rlay_typeChoice)
    LinearLayout rlayTypeChoice;
    @BindView(R.id.show_map_view)
    ImageView showMapView;
    @BindView(R.id.routine_layout)
    RelativeLayout routineLayout;
    @BindView(R.id.show_detail_view)
    ImageView showDetailView;
    @BindView(R.id.detail_layout)
    ScrollView detailLayout;
    @BindView(R.id.share_layout)
    LinearLayout shareLayout;
    @BindView(R.id.share_shadow_layout)
    ShareShadowLayout shareShadowLayout;
    @BindView(R.id.iv_share_map)
    ImageView ivShareMap;
    @BindView(R.id.iv_share_chart)
    ImageView ivShareChart;
    @BindView(R.id.iv_share_qrcode)
    ImageView ivShareQRCode;
    private boolean fromHistory;
    private boolean shareReady = false;
    private boolean hasGps;
    boolean showDetailed;
    long sportId;
    int sportType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_sport);
        ButterKnife.bind(this);
        // A missing extra leaves -1 here, and that value is still used as the key for the image
        // lookups below.
        sportId = getIntent().getLongExtra(AppConstants.SPORT_ID, -1);
        sportType = getIntent().getIntExtra(AppConstants.SPORT_TYPE, -1);
        fromHistory = getIntent().getBooleanExtra(AppConstants.KEY, false);
        hasGps = getIntent().getBooleanExtra("HAS_GPS", false);
        showShareImages();
    }

    /**
     * 展示分享图片
     */
    private void showShareImages() {
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.gpsImageShare_btnShare));
        final String imagePath = ShareImageUtil.getImagePath(this, sportId, 0);
        // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded, and
        // setImageBitmap(null) then leaves the view empty instead of failing.
        Bitmap map = BitmapFactory.decodeFile(imagePath);
        showMapView.setImageBitmap(map);
        showMapView.setVisibility(View.VISIBLE);
        final String chartImagePath = ShareImageUtil.getImagePath(this, sportId, 1);
        Bitmap chart = BitmapFactory.decodeFile(chartImagePath);
        showDetailView.setImageBitmap(chart);
        // showDetailed is still false here, so the first layout is always the routine tab.
        updateTabs();

        // For these sport types the detailed tab is hidden, so the user cannot reach it and
        // showDetailed stays false. Sharing then always sends image index 0.
        if (sportType == SportType.SWIM.value() || sportType == SportType.BASKETBALL.value()
                || sportType == SportType.BADMINTON.value() || sportType == SportType.FOOTBALL.value()
                || sportType == SportType.ELLIPTICAL.value() || sportType == SportType.YOGA.value()
                || sportType == SportType.TENNIS.value() || sportType == SportType.OTHER.value()) {
            rlayDetailed.setVisibility(View.GONE);
        } else {
            rlayDetailed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the content container, the underline indicator and the label colours to match
     * showDetailed. It must be called after every change to that flag, or the screen and the
     * shared file disagree.
     */
    void updateTabs() {
        if (showDetailed) {
            detailLayout.setVisibility(View.VISIBLE);
            routineLayout.setVisibility(View.GONE);
            viewChoiceDetailed.setVisibility(View.VISIBLE);
            viewChoiceRoutine.setVisibility(View.GONE);
            tvDetailed.setTextColor(getResources().getColor(R.color.mainWhite));
            tvRoutine.setTextColor(getResources().getColor(R.color.mainGray));
            if ("com.dorlebex.forevergofit".contains("timex2")) {
                shareShadowLayout.setVisibility(View.GONE);
            } else {
                shareShadowLayout.setVisibility(View.GONE);
            }
        } else {
            detailLayout.setVisibility(View.GONE);
            routineLayout.setVisibility(View.VISIBLE);
            viewChoiceDetailed.setVisibility(View.GONE);
            viewChoiceRoutine.setVisibility(View.VISIBLE);
            tvDetailed.setTextColor(getResources().getColor(R.color.mainGray));
            tvRoutine.setTextColor(getResources().getColor(R.color.mainWhite));
            shareShadowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The binding class attaches a listener to each of these four ids, and each listener forwards
     * the clicked view here. The switch dispatches on the view id.
     */
    @OnClick({R.id.iv_back, R.id.rlay_detailed, R.id.rlay_routine, R.id.share_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_detailed:
                // The flag is set before updateTabs runs because updateTabs reads it.
                showDetailed = true;
                updateTabs();
                break;
            case R.id.rlay_routine:
                showDetailed = false;
                updateTabs();
                break;
            case R.id.share_layout:
                shareImage();
                break;
        }
    }

    /**
     * Sends the file for the visible tab, index 1 if detailed and index 0 otherwise, matching the
     * images loaded in showShareImages.
     */
    private void shareImage() {
        Intent it = new Intent(); // 创建Intent对象
        it.setAction(Intent.ACTION_SEND); // 设置相应的Action动作
        it.setType("image/*"); // 设置分享内容类型

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (showDetailed) {
                uri = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider",
                        ShareImageUtil.getImageFile(this, sportId, 1));
            } else {
                uri = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider",
                        ShareImageUtil.getImageFile(this, sportId, 0));
            }
        } else {
            // Below N a plain file URI is accepted by the receiving app.
            if (showDetailed) {
                uri = Uri.fromFile(ShareImageUtil.getImageFile(this, sportId, 1));
            } else {
                uri = Uri.fromFile(ShareImageUtil.getImageFile(this, sportId, 0));
            }
        }
        it.putExtra(Intent.EXTRA_STREAM, uri);
        // Wrapping in a chooser shows the app picker on every share, with "Share" as its title.
        startActivity(Intent.createChooser(it, "Share"));
    }
}
