/*
 * Shows the personal-center screen: the nickname from the session, a horizontal strip of medals,
 * lifetime exercise time and calories, and the user's portrait, which the user can replace from
 * the gallery or the camera. Two background threads read the sport totals and the current user
 * from DataRepository, then post messages 0 and 1 to a main-looper handler that writes the results
 * into the views. Tapping the portrait opens ChangeBackgroundDialog with this activity as its
 * listener, and refreshUserPortrait handles request code 160 (gallery) or 161 (camera), asking for
 * runtime permissions first when needed. Both paths lead through onActivityResult to a square crop
 * that returns 162. The cropped file is then shown, saved into the session and the user record,
 * posted on EventBus, and sent to the watch when one is connected.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.dialog.ChangeBackgroundDialog;
import com.dorlebex.hitfitpro.common.widget.dialog.PhotoPicker;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoField;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoListener;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.main.sidepage.dialog.StringHolder;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.bean.MedalItem;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.adapter.MedalAdapter;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportDataType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import org.greenrobot.eventbus.EventBus;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面的Activity
 */
public class MyCenterActivity extends BaseActivity implements UserInfoListener {

    @BindView(R.id.civ_userIcon)
    CircleImageView civUserIcon;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_userNickName)
    NormalTextView tvUserNickName;
    @BindView(R.id.tv_sportGrade)
    NormalTextView tvSportGrade;
    @BindView(R.id.tv_grade)
    NormalTextView tvGrade;
    @BindView(R.id.tv_local)
    NormalTextView tvLocal;
    @BindView(R.id.tv_localF)
    NormalTextView tvLocalF;
    @BindView(R.id.recycler_sportGrade)
    RecyclerView recyclerSportGrade;
    @BindView(R.id.rlay_exerciseTime)
    RelativeLayout rlayExerciseTime;
    @BindView(R.id.rlay_exerciseValue)
    RelativeLayout rlayExerciseValue;
    @BindView(R.id.tv_timeValue)
    NormalTextView tvTimeValue;
    @BindView(R.id.tv_calTip)
    NormalTextView tvCalTip;
    @BindView(R.id.rlay_burnCal)
    RelativeLayout rlayBurnCal;
    @BindView(R.id.rlay_burnCalValue)
    RelativeLayout rlayBurnCalValue;
    @BindView(R.id.tv_calValue)
    NormalTextView tvCalValue;
    @BindView(R.id.lly_sportGrade)
    LinearLayout llySportGrade;
    @BindView(R.id.recycler_medal)
    RecyclerView recyclerMedal;
    @BindView(R.id.tv_numberOfMedal)
    NormalTextView tvNumberOfMedal;
    @BindView(R.id.tv_myMedalInfo)
    RelativeLayout tvMyMedalInfo;
    @BindView(R.id.rlay_myMedal)
    CardView rlayMyMedal;
    @BindView(R.id.tv_messageHead)
    NormalTextView tvMessageHead;
    @BindView(R.id.tv_messageFoot)
    NormalTextView tvMessageFoot;
    @BindView(R.id.tv_medalDetail)
    NormalTextView tvMedalDetail;

    /**
     * Used for the gallery permission request; onRequestPermissionsResult matches it by its
     * literal value 1024, so the two must stay equal.
     */
    private int readStorageRequestCode = 1024;
    /**
     * Used for the camera permission request; onRequestPermissionsResult matches it by its literal
     * value 1025, so the two must stay equal.
     */
    private int cameraRequestCode = 1025;
    /**
     * Each of these is checked before the camera opens, and only the ones not yet granted are
     * requested.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Cleared and rebuilt on each camera request, so it holds only the permissions still missing
     * at that moment.
     */
    private List<String> deniedPermissions = new ArrayList<>();
    /**
     * Set from the camera permission result: true only when the result array is non-empty and
     * every entry is granted.
     */
    private boolean permissionGranted = false;

    /**
     * Written by loadUserInfo's worker thread and null until then, so the handler, onRestart and
     * saveUserInfo check it before use.
     */
    private UserInfo userInfo = null;
    /**
     * Both totals come from querySportStat on a worker thread and are read by handler message 0.
     */
    private String totalSportTime;
    private String totalCalorie;
    private List<MedalItem> medalList = new ArrayList<>(); // 用户已获得的勋章列表

    /**
     * 头像照相获得图片的Uri，用于裁剪的源Uri
     */
    private Uri photoUri;
    /**
     * 裁剪后的图片Uri
     */
    private Uri cropUri;
    /**
     * 头像照相，照相后的图片存储在此文件
     */
    private File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "IMG_" + System.currentTimeMillis() + ".jpg");
    /**
     * 头像照相，裁剪后存储在此目录的头像
     */
    private File cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "IMG_" + System.currentTimeMillis() + "_" + "crop.jpg");

    /**
     * 在主线程中刷新运动数据和头像
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is posted by loadSportSummary after both totals are set, and message 1 by
            // loadUserInfo after userInfo is read. Handling them here keeps view updates on the
            // main thread.
            switch (msg.what) {
                case 0:
                    tvTimeValue.setText(String.valueOf(totalSportTime));
                    tvCalValue.setText(String.valueOf(totalCalorie));
                    break;
                case 1:
                    if(userInfo != null) {
                        loadPortrait(userInfo.getIconUrl());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center);

        // Views must be bound before initViews and the handler touch them.
        ButterKnife.bind(this);

        // initMedals must fill medalList before initViews builds the adapter over it. loadData
        // only starts threads, so its results reach the views later through the handler.
        initMedals();
        loadData();
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the portrait from the stored icon path each time the activity comes back from
        // the stopped state. This is skipped while userInfo has not been loaded yet.
        if(userInfo != null) {
            loadPortrait(userInfo.getIconUrl());
        }
    }

    private void initViews() {
        UserProfile session = HitFitApplication.getInstance().getSession();
        tvUserNickName.setText(session.getNick_name());

        tvSetup.setVisibility(View.GONE);

        // 初始化用户已获得勋章的Adapter
        MedalAdapter medalAdapter = new MedalAdapter(medalList, this, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The medals scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerMedal.setLayoutManager(linearLayoutManager);
        recyclerMedal.setAdapter(medalAdapter);
    }

    private void loadData() {
        loadSportSummary();
        loadUserInfo();
    }

    private void loadSportSummary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 先查出第一天运动日期
                SportRecord record = DataRepository.getInstance().getFirstSport();
                String firstDay;
                // With no sport record yet, the range shrinks to today alone, from today to today.
                if (record == null) {
                    firstDay = DateUtils.getTodayDate();
                } else {
                    firstDay = record.getDate();
                }
                String today = DateUtils.getTodayDate();

                // Both totals cover firstDay through today for all sport types, and the Object
                // result is cast to String.
                totalSportTime = (String) DataRepository.getInstance().querySportStat(SportDataType.TOTAL_SPORT_TIME, SportType.ALL, firstDay, today);
                totalCalorie = (String) DataRepository.getInstance().querySportStat(SportDataType.TOTAL_CALORIE, SportType.ALL, firstDay, today);
                Message msg = new Message();
                msg.what = 0;
                // Posting to the main-looper handler hands the two totals over to the UI thread.
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void loadUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                userInfo = DataRepository.getInstance().getCurrentUser();
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @OnClick({R.id.iv_back, R.id.civ_userIcon, R.id.tv_medalDetail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.civ_userIcon:
                // This activity is passed as the dialog's UserInfoListener, and its
                // refreshUserPortrait is implemented below.
                new ChangeBackgroundDialog(this, R.style.Dialog, this).show();
                break;
            case R.id.tv_medalDetail:
                Intent intent = new Intent(this, MyMedalListActivity.class);
                Bundle transfer = new Bundle();
                // userInfo may still be null if loadUserInfo has not finished. It is passed as it
                // is, and MyMedalListActivity checks it for null.
                transfer.putSerializable(AppConstants.MEDAL_USER_INFO, userInfo);
                intent.putExtras(transfer);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void refreshUserPortrait(int requestCode) {
        switch (requestCode) {
            // 160 opens the gallery. Without READ_EXTERNAL_STORAGE it asks first, and the
            // permission result reopens the gallery with the same code 160.
            case 160:
                //判断是否有权限，若无，申请
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, readStorageRequestCode);
                } else {
                    PhotoPicker.openGallery(this, requestCode);
                }
                break;
            case 161:
                // Collects the entries of permissions that are not yet granted. Any missing ones
                // are requested together under cameraRequestCode.
                deniedPermissions.clear();
                for(int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if(!deniedPermissions.isEmpty()) {
                    // 先判断有没有权限，有权限再照相
                    ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), cameraRequestCode);
                } else if(hasSdcard()) {
                    // Starts with a file URI. On API 24 and above it is replaced by a FileProvider
                    // content URI under the package name plus ".fileprovider", because file URIs
                    // can't be handed to other apps there.
                    photoUri = Uri.fromFile(photoFile);
                    // 7.0 兼容问题 FileProvider
                    if(Build.VERSION.SDK_INT >= 24) {
                        photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                    }

                    // photoUri stays in the field because the 161 result later crops from it. With
                    // no mounted storage, nothing opens on this path.
                    PhotoPicker.openCamera(this, photoUri, requestCode);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 1024 and 1025 are the values of readStorageRequestCode and cameraRequestCode.
            case 1024 :
                // 作用于外部文件管理
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意
                    PhotoPicker.openGallery(this, 160);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.commonPermission_deny), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1025 :
                // 所有申请的权限都被同意才算授权
                permissionGranted = grantResults.length > 0;
                for(int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                    }
                }

                if(permissionGranted) {
                    if(hasSdcard()) {
                        // Builds the same photo URI as refreshUserPortrait, then opens the camera
                        // with 161 so the result crops this photo.
                        photoUri = Uri.fromFile(photoFile);
                        // 7.0 兼容问题 FileProvider
                        if(Build.VERSION.SDK_INT >= 24) {
                            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results go on, so a cancelled pick, capture or crop leaves the portrait
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery result: PhotoPicker.getPath resolves the picked content to a path, which
                // is cropped to a 1:1, 480x480 image in cropFile and returns 162. Any exception,
                // such as one from missing data, is printed and the crop is skipped.
                case 160:
                    try {
                        if(hasSdcard()) {
                            cropUri = Uri.fromFile(cropFile);
                            String originPath = PhotoPicker.getPath(this, data.getData());
                            Uri originUri = Uri.parse(originPath);
                            if(Build.VERSION.SDK_INT >= 24) {
                                // On API 24 and above, the path is wrapped again as a FileProvider
                                // URI before it goes to the crop activity.
                                originUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(originUri.getPath()));
                            }

                            PhotoPicker.cropImage(this, originUri, cropUri, 1.0, 1.0, 480, 480, 162);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 161:
                    cropUri = Uri.fromFile(cropFile);
                    // Camera result: crops the photo saved at photoUri into cropFile with the same
                    // 1:1, 480x480 settings.
                    PhotoPicker.cropImage(this, photoUri, cropUri, 1.0, 1.0, 480, 480, 162);
                    break;
                case 162:
                    // Crop result: the view changes only if cropFile decodes. The path is stored
                    // below even when decoding fails.
                    Bitmap iconBitmap = PhotoPicker.decodeBitmap(cropFile.getAbsolutePath(), this);
                    if(iconBitmap != null) {
                        showPortrait(iconBitmap);
                    }
                    UserProfile session = HitFitApplication.getInstance().getSession();
                    try {
                        // The session, the EventBus StringHolder event and userInfo's icon URL all
                        // get cropFile's absolute path. An exception stops the rest of this block,
                        // but the gallery broadcast below still runs.
                        session.setUserPortraitUri(cropFile.getAbsolutePath());
                        HitFitApplication.getInstance().setSession(session);
                        EventBus.getDefault().post(new StringHolder(session.getUserPortraitUri()));

                        userInfo.setIconUrl(session.getUserPortraitUri());
                        saveUserInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//通知图库更新
                    intent.setData(cropUri);
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    }

    public static boolean hasSdcard() {
        // True only when external storage is mounted read-write. A read-only mount counts as no
        // card.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void showPortrait(Bitmap iconBitmap) {
        civUserIcon.setImageBitmap(iconBitmap);
    }

    private void saveUserInfo() {
        if(userInfo != null) {
            // Saves locally first, and the profile is sent to the watch only while the BLE
            // connection reports connected.
            DataRepository.getInstance().saveUser(userInfo);
            Log.d("appdev0322account", "my center " + userInfo.toString());

            if(BleConnectionManager.getInstance().isConnected()) {
                WatchSyncManager.getInstance().sendUserProfile();
            }
        }
    }

    /**
     * Field edits are not acted on here, and the body is empty.
     */
    @Override
    public void refreshUserInfo(UserInfoField field, Object value) {

    }

    /**
     * 初始化勋章列表（暂为固定数据）
     */
    private void initMedals() {
        for(int i = 0; i < 5; i++) {
            MedalItem item = new MedalItem(0, 2, "2019-10-01", 0);
            medalList.add(item);
        }
    }

    /**
     * 加载头像并显示
     */
    private void loadPortrait(String iconUrl) {
        // iconUrl is treated as a local image path, such as the saved cropFile path, and decoded
        // directly. An empty or undecodable path leaves the current image in place.
        if(!StringUtils.isEmpty(iconUrl)) {
            Bitmap iconBitmap = PhotoPicker.decodeBitmap(iconUrl, this);
            if(iconBitmap != null) {
                showPortrait(iconBitmap);
            }
        }
    }
}
