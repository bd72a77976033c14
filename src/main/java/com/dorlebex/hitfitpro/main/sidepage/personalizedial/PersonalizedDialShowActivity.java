/*
 * Screen for choosing a watch face: a hot tab shows a grid of cached watch faces, and a DIY tab
 * lets the user pick a text style, a text colour and a cropped photo background. onCreate reads an
 * optional list of face names, then initViews checks once whether the bound device name contains
 * "019GC" (isGcModel); that choice sets the rectangular or round layouts, decides which single
 * style adapter is created and sets the crop size. onPushReady loads the hot list from preferences
 * and filters it, and tapping a grid item hands that WatchInfo to the inherited startDialog. On
 * the DIY tab, the sync button first opens a background dialog whose callback starts the gallery
 * or camera; each result goes through the crop screen with request code 162, and showCroppedPhoto
 * sets photoFile so the next tap saves the photo path, preview drawable and bin path to
 * preferences and calls startDialog with 1. Style and colour taps call updateDialSelection, which
 * maps them to dialDrawableRes and dialFilePath.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.GridCallback;
import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.dialog.ChangeBackgroundDialog;
import com.dorlebex.hitfitpro.common.widget.dialog.PhotoPicker;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoField;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoListener;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.adapter.TextColorAdapter;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.adapter.TextRectStyleAdapter;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.adapter.TextStyleAdapter;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.DialGridRectAdapter;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchFaceRepository;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchInfo;
import com.dorlebex.hitfitpro.main.sportdetail.CustomCropImgActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Classname PersonalizedDialShowActivity
 * Description
 * 个性化表盘显示界面
 */
@SuppressWarnings({"unchecked", "unused", "FieldCanBeLocal"})
public class PersonalizedDialShowActivity extends PushDialBaseActivity implements GridCallback, UserInfoListener {
    // ButterKnife.bind in onCreate fills all the @BindView fields, so they are null until then and
    // must not be used from field initializers.
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.rlay_choice_hot_watch)
    RelativeLayout rlyChoiceHotFace;
    @BindView(R.id.rlay_choice_diy_watch_face)
    RelativeLayout rlyChoiceDiyFace;
    @BindView(R.id.view_choice_hot_watch_face)
    View viewChoiceHotWatch;
    @BindView(R.id.view_choice_DIY)
    View viewChoiceDiy;
    @BindView(R.id.tv_hot_watch_face)
    NormalTextView tvHotWatchFace;
    @BindView(R.id.tv_diy_watch_face)
    NormalTextView tvDiyWatchFace;
    @BindView(R.id.rly_HotWatchFace)
    LinearLayout rlyHotWatchFace;
    // Grid for the hot tab; onPushReady replaces its adapter on every call with a new one over
    // watchFaces.
    @BindView(R.id.device_list)
    GridView deviceList;//热门表盘列表
    @BindView(R.id.show_diy_watch)
    RelativeLayout rlyShowDiyWatch;
    // ivCircleIcon, ivDiyPic and ivDiyRectPic are three alternative background previews; initViews
    // leaves only the one that matches the device shape and isMode4 visible.
    @BindView(R.id.iv_circle_icon)
    ImageView ivCircleIcon;
    @BindView(R.id.iv_diyPic)
    ImageView ivDiyPic;
    @BindView(R.id.iv_close_photo)//关闭图片
            ImageView ivClosePhoto;
    @BindView(R.id.tv_synchronize)//同步到手表
            TextView tvSynchronize;
    @BindView(R.id.rly_diy_style)
    RecyclerView rlyDiyStyle;//文字风格
    @BindView(R.id.rly_color)
    RecyclerView rlyColor;//颜色

    // updateDialSelection refreshes this preview from dialDrawableRes after each style or colour
    // tap.
    @BindView(R.id.iv_diyTextPic)
    ImageView ivDiyTextPic;//文字风格效果图
    @BindView(R.id.rly_diy_style_rect)
    RecyclerView rlyDiyRectStyle;
    @BindView(R.id.iv_diyRectPic)
    ImageView ivDiyRectPic;
    // cropWidth is the display width in pixels and cropCropHeightPlaceholder is the crop height;
    // initViews sets both, and every goToCrop call passes them.
    private  int cropWidth;
    private int cropCropHeightPlaceholder;

    // initAdapter creates only one of textStyleAdapter and textRectStyleAdapter, chosen by
    // isGcModel, and the other stays null, so every use must branch on isGcModel the same way.
    TextStyleAdapter textStyleAdapter;
    TextColorAdapter textColorAdapter;
    TextRectStyleAdapter textRectStyleAdapter;
    // Set when a camera or gallery result arrives, this is the URI sent in the media scanner
    // broadcast after a crop result.
    private Uri cropOutputUri;//裁剪后图片的存储路径
    // URI handed to the camera app as the output location for cameraFile.
    private Uri photoUri;
    // Request code used when asking for READ_EXTERNAL_STORAGE before opening the gallery.
    private int accessLocationCode = 1024;
    // Request code used when asking for the missing camera-path permissions from accessArray.
    private int cameraWriteCode = 1025;
    // Non-null only after a crop has been shown. It decides whether the sync button opens the
    // background dialog or syncs, and the close button sets it back to null.
    private File photoFile;//裁剪后的背景图片文件
    // The name is fixed when the activity object is built, using the current time in milliseconds.
    // Every camera capture in this activity writes to the same file, and the 161 result always
    // crops it.
    private File cameraFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg");
    // Starting value only: a camera result replaces it with a fresh timestamped name, and a crop
    // result replaces it with the returned path.
    private File cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IMG_" + System.currentTimeMillis() + "_crop.jpg");
    // Reused list of the permissions still missing on the camera path; it is cleared before each
    // check so results from an earlier check do not carry over.
    private List<String> accessLocationList = new ArrayList<>();
    private String[] accessArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    // Face names from the WATCH_FACE_KIND extra. It is null when the caller passed none, which
    // selects the first branch in filterWatchFace.
    List<String> watchFaceKinds;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalizedial_m1);
        ButterKnife.bind(this);
        // EventBus.register throws if this subscriber is already registered, so the check keeps a
        // repeated call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        watchFaceKinds = intent.getStringArrayListExtra("WATCH_FACE_KIND");

        // initViews must run first because it sets isGcModel and creates the adapters; initView
        // then loads the hot list.
        initViews();
        initView();
    }

    private void initView() {
        // Fills the grid from the cached list before the repository fetch is started with a null
        // Handler.
        onPushReady();
        WatchFaceRepository.getInstance().fetchWatchFaceList((Handler) null);
    }

    /**
     * 加载离线值
     */
    @Override
    protected void onPushReady() {
        // Cleared first because filterWatchFace only appends; without this, a second call would
        // duplicate entries.
        watchFaces.clear();
        // Cached list stored under WATCH_FACE_INFO_LIST. It may be null, which filterWatchFace
        // treats as nothing to show.
        List<WatchInfo> watchList = (List<WatchInfo>) PrefsUtils.getObject(HitFitApplication.getInstance(), "WATCH_FACE_INFO_LIST");
        filterWatchFace(watchList);
        // A new adapter is built on each call instead of notifying the old one, and this activity
        // is the GridCallback that receives taps.
        DialGridRectAdapter dialGridRectAdapter = new DialGridRectAdapter(watchFaces, this, this);
        deviceList.setAdapter(dialGridRectAdapter);

    }

    /**
     * 热门表盘数据
     */
    List<WatchInfo> watchFaces = new ArrayList<>();

    // Appends to watchFaces from watchList, sorting watchList in place. With no kinds given, all
    // entries are added only if device info is cached, the list is non-empty and the first entry's
    // model contains the device name with every "+" removed; for example, name "AB+1" matches a
    // model containing "AB1". Otherwise nothing is added. With kinds given, entries whose name is
    // in the list are added in ascending id order.
    private void filterWatchFace(List<WatchInfo> watchList) {
        if (watchList != null) {
            if (watchFaceKinds == null) {
                // Sorts by id, highest first, so the entry checked against the device name below
                // is the one with the highest id.
                Collections.sort(watchList, new Comparator<WatchInfo>() {
                    @Override
                    public int compare(WatchInfo o1, WatchInfo o2) {
                        return o2.getId() - o1.getId();
                    }
                });
                // If no device info is cached, the whole list is dropped and the grid stays empty.
                DeviceInfo2 deviceInfo = (DeviceInfo2) PrefsUtils.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
                if (deviceInfo != null) {
                    // Guards the get(0) below; an empty list shows an empty grid.
                    if (watchList.size() <= 0) return;
                    // Only the first entry's model is checked, so the whole list is kept or
                    // dropped as one.
                    if (watchList.get(0).getModel().contains(deviceInfo.getName().replace("+", ""))) {
                        watchFaces.addAll(watchList);
                    }
                }
                //在表盘无风格标识的时候使用表盘id来进行排列
            } else {
                // Sorts ascending by id in this branch, the reverse of the branch above.
                Collections.sort(watchList, new Comparator<WatchInfo>() {
                    @Override
                    public int compare(WatchInfo o1, WatchInfo o2) {
                        return o1.getId() - o2.getId();
                    }
                });
                for (int i = 0; i < watchList.size(); i++) {
                    // Matching uses exact names through List.contains; if watchList holds the same
                    // name more than once, each entry is added.
                    if (watchFaceKinds.contains(watchList.get(i).getName())) {
                        watchFaces.add(watchList.get(i));
                    }
                }
            }
        }

    }

    // Sets the title, tab colours and DIY previews, then computes the crop size. isGcModel must be
    // set here before initAdapter and before the crop-height branch, since both read it.
    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.setting_PersonalDial));
        tvSetup.setText("");
        // Called once each time the screen is created, before any list is loaded.
        WatchFaceRepository.getInstance().clearWatchFaceState();
        Log.d("appdev1", "initViews: ");
        // The screen starts on the hot tab: its underline is shown and its label is white, while
        // the DIY label is grey.
        viewChoiceHotWatch.setVisibility(View.VISIBLE);
        viewChoiceDiy.setVisibility(View.GONE);
        tvDiyWatchFace.setTextColor(getResources().getColor(R.color.mainGray));
        tvHotWatchFace.setTextColor(getResources().getColor(R.color.mainWhite));
        //判断当前连接手表的类型，是否为长方形的表盘
        if(BoundDeviceManager.getInstance().getBoundName().contains("019GC")){
            isGcModel=true;
            ivDiyPic.setVisibility(View.GONE);
            ivCircleIcon.setVisibility(View.GONE);
            ivDiyTextPic.setVisibility(View.VISIBLE);
            ivDiyRectPic.setVisibility(View.VISIBLE);
            rlyDiyStyle.setVisibility(View.GONE);
            rlyDiyRectStyle.setVisibility(View.VISIBLE);
            //bumptech图片处理
            RequestOptions circleCrop = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(15,context)))
                    .placeholder(R.drawable.diy_img_240_280);

            Glide.with(context).
                    load(getDrawable(R.drawable.diy_img_240_280))
                    .apply(circleCrop)
                    .into(ivDiyRectPic);
        } else {
            ivDiyRectPic.setVisibility(View.GONE);
            rlyDiyStyle.setVisibility(View.VISIBLE);
            // On non-rectangular devices, isMode4 chooses between a rounded-square preview in
            // ivDiyPic and a circle-cropped preview in ivCircleIcon.
            if (!BleConnectionManager.getInstance().isMode4()) {
                ivDiyPic.setVisibility(View.VISIBLE);
                ivCircleIcon.setVisibility(View.GONE);
                //bumptech图片处理
                RequestOptions circleCrop = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(11,context)))
                        .placeholder(R.drawable.diy_1_test);
                Glide.with(context).
                        load(getDrawable(R.drawable.diy_1_test))
                        .apply(circleCrop)
                        .into(ivDiyPic);
            } else {
                ivDiyPic.setVisibility(View.GONE);
                ivCircleIcon.setVisibility(View.VISIBLE);
                Glide.with(context).load(getDrawable(R.drawable.diy_1_test)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivCircleIcon);
                //圆表需要处理图片
                Glide.with(context)
                        .load(getDrawable(R.drawable.diy_1))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivDiyTextPic);
            }
        }
        // Runs after isGcModel is final, so the adapter for the current shape is the one created.
        initAdapter();
        /*
         *选择相册后将选择的照片裁剪后显示在页面上;
         */
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels, used as the crop width.
        cropWidth = windowManager.getDefaultDisplay().getWidth();
        //圆表与长方形的表盘需要显示的位置不一样，大小不一样
        if(isGcModel){
            // Height is the width times 1.165, truncated; for example, a 1080-pixel-wide display
            // gives 1258. The other branch gives a square crop equal to the width.
            cropCropHeightPlaceholder = (int) (cropWidth*1.165);
        }else {
            cropCropHeightPlaceholder = windowManager.getDefaultDisplay().getWidth();
        }
    }

    // Stays false until initViews checks the bound name. The adapter setup, the previews, the crop
    // size and updateDialSelection all read it.
    private boolean isGcModel = false;

    // One handler for the back button, the two tab headers, the sync button and the photo close
    // button.
    @OnClick({R.id.iv_back, R.id.rlay_choice_diy_watch_face, R.id.rlay_choice_hot_watch,
            R.id.tv_synchronize, R.id.iv_close_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close_photo:
                // Clearing photoFile makes the sync button open the background dialog again. The
                // previews return to their default drawables, and the active style adapter gets an
                // empty icon URL.
                photoFile = null;
                // ivCircleIcon is reset whatever the device shape.
                Glide.with(context).load(getDrawable(R.drawable.diy_1_test)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivCircleIcon);
                if(isGcModel){
                    RequestOptions circleCrop = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(15,context)))
                            .placeholder(R.drawable.diy_img_240_280);
                    Glide.with(context).
                            load(getDrawable(R.drawable.diy_img_240_280))
                            .apply(circleCrop)
                            .into(ivDiyRectPic);
                    textRectStyleAdapter.setIconUrl("");
                }else {
                    //bumptech图片处理
                    RequestOptions circleCrop = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(11,context)))
                            .placeholder(R.drawable.diy_1_test);
                    Glide.with(context).
                            load(getDrawable(R.drawable.diy_1_test))
                            .apply(circleCrop)
                            .into(ivDiyPic);
                    textStyleAdapter.setIconUrl("");
                }
                // Must come after photoFile is cleared, because it reads photoFile to pick the
                // button label, the background and the close-button visibility.
                updateSyncButton();
                break;
            // The two tab cases mirror each other: each shows its own underline and content, hides
            // the other's, and turns its own label white and the other grey.
            case R.id.rlay_choice_diy_watch_face:
                viewChoiceHotWatch.setVisibility(View.GONE);
                viewChoiceDiy.setVisibility(View.VISIBLE);
                rlyHotWatchFace.setVisibility(View.GONE);
                rlyShowDiyWatch.setVisibility(View.VISIBLE);
                tvHotWatchFace.setTextColor(getResources().getColor(R.color.mainGray));
                tvDiyWatchFace.setTextColor(getResources().getColor(R.color.mainWhite));

                break;
            case R.id.rlay_choice_hot_watch:
                viewChoiceHotWatch.setVisibility(View.VISIBLE);
                viewChoiceDiy.setVisibility(View.GONE);
                rlyHotWatchFace.setVisibility(View.VISIBLE);
                rlyShowDiyWatch.setVisibility(View.GONE);
                tvDiyWatchFace.setTextColor(getResources().getColor(R.color.mainGray));
                tvHotWatchFace.setTextColor(getResources().getColor(R.color.mainWhite));
                break;
            case R.id.tv_synchronize://同步或者更换背景选择
                // With no cropped photo yet, the tap opens ChangeBackgroundDialog with this
                // activity as listener; refreshUserPortrait then opens the gallery for tag 160 and
                // the camera for tag 161.
                if (photoFile == null) {
                    new ChangeBackgroundDialog(this, R.style.Dialog, this).show();
                } else {
                    //同步到手表
                    showLoadingDialog();
                    // The photo path, preview drawable id and bin path are saved under their
                    // preference keys before startDialog runs. If no style or colour was ever
                    // tapped, dialFilePath is still empty and dialDrawableRes is still diy_1.
                    PrefsUtils.putString(this, AppConstants.WATCH_DIY_PHOTO, photoFile.getAbsolutePath());
                    PrefsUtils.putInt(this, AppConstants.WATCH_DIY_STYLE, dialDrawableRes);
                    PrefsUtils.putString(this, AppConstants.WATCH_BIN_PATH, dialFilePath);
                    // A new, empty WatchInfo is passed with 1, whereas grid taps pass a listed
                    // WatchInfo with 0; startDialog is inherited from PushDialBaseActivity.
                    WatchInfo watch = new WatchInfo();
                    startDialog(watch, 1);
                }
                break;
        }
    }

    /**
     * 设备列表点击事件
     *
     * @param position 点击的位置
     */
    @Override
    public void onGridCallBack(int len, int position, boolean noSelect) {
        // Ignores any position at or beyond watchFaces.size(), so an out-of-range index cannot
        // throw.
        if (position < watchFaces.size()) {
            startDialog(watchFaces.get(position), 0);
        }
    }

    // Drawable id of the selected text style preview, saved as WATCH_DIY_STYLE on sync. It starts
    // at diy_1 even on rectangular devices until updateDialSelection runs.
    int dialDrawableRes = R.drawable.diy_1;

    /**
     * 为适配器添加数据
     */
    private void initAdapter() {
        // Builds a six-drawable style list for the current shape, then the colour list that both
        // shapes share.
        if (isGcModel) {
            List<Integer> imageList = new ArrayList<>();
            imageList.add(R.drawable.diy_1_240_280);
            imageList.add(R.drawable.diy_2_240_280);
            imageList.add(R.drawable.diy_3_240_280);
            imageList.add(R.drawable.diy_4_240_280);
            imageList.add(R.drawable.diy_5_240_280);
            imageList.add(R.drawable.diy_6_240_280);
            //获取一个线性布局对象
            LinearLayoutManager linearlayout = new LinearLayoutManager(this);
            linearlayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            // The first argument is the same default drawable that initViews loads into
            // ivDiyRectPic; setIconUrl later gives the adapter the cropped photo path.
            textRectStyleAdapter = new TextRectStyleAdapter(R.drawable.diy_img_240_280, imageList, this);
            rlyDiyRectStyle.setAdapter(textRectStyleAdapter);
            rlyDiyRectStyle.setLayoutManager(linearlayout);
            rlyDiyRectStyle.setItemAnimator(new DefaultItemAnimator());
            //把圆角风格的隐藏起来
            rlyDiyStyle.setVisibility(View.GONE);
        } else {
            List<Integer> imageList = new ArrayList<>();
            imageList.add(R.drawable.diy_1);
            imageList.add(R.drawable.diy_2);
            imageList.add(R.drawable.diy_3);
            imageList.add(R.drawable.diy_4);
            imageList.add(R.drawable.diy_5);
            imageList.add(R.drawable.diy_6);
            //获取一个线性布局对象
            LinearLayoutManager linearlayout = new LinearLayoutManager(this);
            linearlayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            textStyleAdapter = new TextStyleAdapter(R.drawable.diy_1_test, imageList, this);
            rlyDiyStyle.setAdapter(textStyleAdapter);
            rlyDiyStyle.setLayoutManager(linearlayout);
            rlyDiyStyle.setItemAnimator(new DefaultItemAnimator());
            rlyDiyRectStyle.setVisibility(View.GONE);
        }

        //获取一个线性布局对象
        LinearLayoutManager linearlayout = new LinearLayoutManager(this);
        linearlayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Two colour entries, 0 and 1. updateDialSelection maps the first to the bin files named
        // white and any other to those named black.
        List<Integer> colorLit = new ArrayList<>();
        colorLit.add(0);
        colorLit.add(1);
        textColorAdapter = new TextColorAdapter(colorLit, this);
        rlyColor.setAdapter(textColorAdapter);
        rlyColor.setLayoutManager(linearlayout);
        rlyColor.setItemAnimator(new DefaultItemAnimator());

        //adapter添加监听实现方法
        bindAdapterListeners();
    }

    // Must run after initAdapter, because it dereferences the adapter that initAdapter created for
    // the current shape.
    private void bindAdapterListeners() {
        //为适配器添加点击事件 方格适配器
        if (isGcModel) {
            textRectStyleAdapter.setItemClickListener(new TextRectStyleAdapter.RectStyleClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The selection is stored in the adapter first, because updateDialSelection
                    // reads it back from there.
                    textRectStyleAdapter.setSelectedIndex(position);
                    updateDialSelection();
                }
            });
        } else {
            //为适配器添加点击事件 圆形适配器
            textStyleAdapter.setItemClickListener(new TextStyleAdapter.TextStyleClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    textStyleAdapter.setSelectedIndex(position);
                    updateDialSelection();
                }
            });
        }
        //为适配器添加点击事件
        textColorAdapter.setItemClickListener(new TextColorAdapter.ColorClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The colour index is also given to the active style adapter as its group index;
                // then the preview and bin path are recomputed.
                textColorAdapter.setSelectedIndex(position);
                if (isGcModel) {
                    textRectStyleAdapter.setGroupIndex(position);
                } else {
                    textStyleAdapter.setGroupIndex(position);
                }
                updateDialSelection();

            }
        });
    }

    /**
     * 根据文字风格和颜色的选择来显示预览图片
     *
     */
    private void updateDialSelection() {
        //表盘风格次序
        int styleNum = (isGcModel ? textRectStyleAdapter.getSelectedIndex() : textStyleAdapter.getSelectedIndex()) + 1;//点击的图片的编号
        //颜色选中
        int colorNum = (textColorAdapter.getSelectedIndex() + 1);
        // styleNum is the 1-based style and colorNum the 1-based colour. The first colour leaves
        // styleNum as it is (multiplying by 1), and any other colour adds 3, so style 2 with the
        // second colour gives 5. That number picks a drawable and a bin path from one of three
        // tables: rectangular devices, names containing AW-110 or AW-100, or all others. A
        // styleNum outside 1 to 6, such as style 4 with the second colour giving 7, matches no
        // case and leaves both fields unchanged.
        if (colorNum == 1) {
            styleNum *= colorNum;
        } else {
            styleNum += 3;
        }
        // The rectangular table uses the _240_280 drawables and the bin files named with 019gc.
        if (isGcModel) {
            switch (styleNum) {
                case 1:
                    dialDrawableRes = R.drawable.diy_1_240_280;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/white019gc1.bin";
                    break;
                case 2:
                    dialDrawableRes = R.drawable.diy_2_240_280;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/white019gc2.bin";
                    break;
                case 3:
                    dialDrawableRes = R.drawable.diy_3_240_280;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/white019gc3.bin";
                    break;
                case 4:
                    dialDrawableRes = R.drawable.diy_4_240_280;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/black019gc1.bin";
                    break;
                case 5:
                    dialDrawableRes = R.drawable.diy_5_240_280;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/black019gc2.bin";
                    break;
                case 6:
                    dialDrawableRes = R.drawable.diy_6_240_280;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/black019gc3.bin";
                    break;
            }
        } else if(BoundDeviceManager.getInstance().getBoundName().toUpperCase().contains("AW-110")
                ||BoundDeviceManager.getInstance().getBoundName().toUpperCase().contains("AW-100")){
            //为兼容AW系列设置不同数据
            switch (styleNum) {
                case 1:
                    dialDrawableRes = R.drawable.diy_1;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/white4.bin";
                    break;
                case 2:
                    dialDrawableRes = R.drawable.diy_2;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/white5.bin";
                    break;
                case 3:
                    dialDrawableRes = R.drawable.diy_3;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/white6.bin";
                    break;
                case 4:
                    dialDrawableRes = R.drawable.diy_4;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/black4.bin";
                    break;
                case 5:
                    dialDrawableRes = R.drawable.diy_5;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/black5.bin";
                    break;
                case 6:
                    dialDrawableRes = R.drawable.diy_6;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/black6.bin";
                    break;
            }
        } else {
            switch (styleNum) {
                case 1:
                    dialDrawableRes = R.drawable.diy_1;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/white1.bin";
                    break;
                case 2:
                    dialDrawableRes = R.drawable.diy_2;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/white2.bin";
                    break;
                case 3:
                    dialDrawableRes = R.drawable.diy_3;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/white3.bin";
                    break;
                case 4:
                    dialDrawableRes = R.drawable.diy_4;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/black1.bin";
                    break;
                case 5:
                    dialDrawableRes = R.drawable.diy_5;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/black2.bin";
                    break;
                case 6:
                    dialDrawableRes = R.drawable.diy_6;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/black3.bin";
                    break;
            }
        }
        // The preview shape follows isMode4 alone, so a rectangular device with isMode4 true also
        // gets a circle crop here.
        if (!BleConnectionManager.getInstance().isMode4()) {
            ivDiyTextPic.setImageDrawable(getDrawable(dialDrawableRes));
        } else {
            Glide.with(this).load(getDrawable(dialDrawableRes)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivDiyTextPic);
        }
    }

    // Bin file path chosen by updateDialSelection and saved as WATCH_BIN_PATH on sync; it stays
    // empty until a style or colour is tapped.
    String dialFilePath = "";

    @Override
    protected void onStart() {
        super.onStart();
    }

    // Callback from ChangeBackgroundDialog: tag 160 opens the gallery and tag 161 the camera, each
    // after a permission check, and their results return to onActivityResult under the same codes.
    @Override
    public void refreshUserPortrait(int tag) {//根据选择的来源打开相册或相机
        switch (tag) {
            case 160:
                // If READ_EXTERNAL_STORAGE is missing, this call only requests it with
                // accessLocationCode and does not open the gallery.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, accessLocationCode);
                } else {
                    PhotoPicker.openGallery(this, 160);
                }
                break;
            case 161:
                //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
                accessLocationList.clear();
                for (int i = 0; i < accessArray.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, accessArray[i]) != PackageManager.PERMISSION_GRANTED) {
                        //如果不允许则加入列表中进行申请
                        accessLocationList.add(accessArray[i]);
                    }
                }
                // Only the missing permissions are requested, and, as with the gallery, the camera
                // is not opened in the same call.
                if (!accessLocationList.isEmpty()) {
                    ActivityCompat.requestPermissions(PersonalizedDialShowActivity.this, accessLocationList.toArray(new String[accessLocationList.size()]), cameraWriteCode);
                } else {
                    if (hasSdcard()) {
                        photoUri = Uri.fromFile(cameraFile);
                        if (Build.VERSION.SDK_INT >= 24) {
                            photoUri = FileProvider.getUriForFile(PersonalizedDialShowActivity.this, getPackageName() + ".fileprovider", cameraFile);
                        }
                        PhotoPicker.openCamera(this, photoUri, 161);
                    } else {
                        Toast.makeText(PersonalizedDialShowActivity.this, "失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                //do nothing
                break;
        }
    }

    /**
     * 检查是否有SD卡
     */
    public static boolean hasSdcard() {
        // Returns true only when the external storage state is exactly MEDIA_MOUNTED, so a
        // read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null, so it is logged only when present; the camera branch never reads it.
        if (null != data) {
            Log.v("DIAL_TEST", "data.getData()=" + data.getData());
        }
        // Cancelled or failed results stop here, leaving photoFile and the previews as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 161:
                //接收到数据，进行处理
                cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IMG_" + System.currentTimeMillis() + "_crop.jpg");
                cropOutputUri = Uri.fromFile(cropFile);
                //跳转裁剪界面固定宽高的裁剪
                if (isGcModel) {
                    goToCrop(cameraFile, cropWidth, cropCropHeightPlaceholder, 162);
                } else {
                    goToCrop(cameraFile, cropWidth, cropCropHeightPlaceholder, 162);
                }
                break;
            case 160:
                // Any exception in this branch, such as a null data or a null resolved path, is
                // printed and no crop screen is opened.
                try {
                    if (hasSdcard()) {
                        // Here cropOutputUri uses the cropFile still held from construction or
                        // from an earlier result.
                        cropOutputUri = Uri.fromFile(cropFile);
                        Uri originalUri = data.getData();
                        String path = PhotoPicker.getPath(this, originalUri);
                        Uri uri = Uri.parse(path);
                        File file = new File(uri.getPath());
                        goToCrop(file, cropWidth, cropCropHeightPlaceholder, 162);
                    } else {
                        Toast.makeText(this, getString(R.string.commonUI_fail), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //显示在页面
            case 162:
                // The CROP_PATH extra from the crop screen names the cropped image. Decoding it
                // only checks that it is a readable bitmap before it is shown, and cropFile now
                // points at it.
                String path = data.getStringExtra(AppConstants.CROP_PATH);
                /**
                 * 得到bitmap
                 */
                Bitmap th = BitmapFactory.decodeFile(path);
                cropFile = new File(path);
                if (th != null) {
                    String userName = DataRepository.getInstance().getCurrentUser().getEmail();
                    if (userName != null && (!userName.equals(AppConstants.TEMP_USER_ID))) {
                        String timeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
                        Log.d("appdev0516", "userName = " + userName);
                        String saveFileName = StringUtils.digest(userName + timeStamp) + ".jpg";
                        cropFile.getAbsolutePath();
                    }
                    showCroppedPhoto(cropFile.getAbsolutePath());
                }
                //通知系统刷新图片
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scannerIntent.setData(cropOutputUri);
                sendBroadcast(scannerIntent);
                break;
            default:
                //do nothing
                break;
        }
    }

    /**
     * 裁剪后，将背景图片显示
     *
     * @param picPath 图片的路径
     */
    private void showCroppedPhoto(String picPath) {
        // Setting photoFile first lets updateSyncButton switch the button to sync mode and show
        // the close button. The path is also handed to the active style adapter and loaded into
        // the preview for the device shape.
        photoFile = new File(picPath);
        updateSyncButton();
        if (isGcModel) {
            textRectStyleAdapter.setIconUrl(picPath);
        } else {
            textStyleAdapter.setIconUrl(picPath);
        }
        if (isGcModel) {
            RequestOptions circleCrop = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(15,context)))
                    .placeholder(R.drawable.watch_test);
            Glide.with(context).
                    load(picPath)
                    .apply(circleCrop)
                    .into(ivDiyRectPic);
        } else if (!BleConnectionManager.getInstance().isMode4()) {
            RequestOptions circleCrop = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(11,context)))
                    .placeholder(R.drawable.watch_test);
            Glide.with(context).
                    load(picPath)
                    .apply(circleCrop)
                    .into(ivDiyPic);
        } else {
            //圆表需要处理图片
            Glide.with(context).load(picPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivCircleIcon);
        }

    }

    /**
     * 如果存在图片则显示关闭按钮和同步按钮
     */
    private void updateSyncButton() {
        tvHotWatchFace.setTextColor(getResources().getColor(R.color.mainWhite));
        // Two states: with no photo, the button shows the change-background label and the close
        // button is hidden; with a photo, the button gets the red background and the sync label,
        // and the close button is shown.
        if (photoFile == null) {
            tvSynchronize.setBackground(getDrawable(R.drawable.diy_dial_sync_bg));
            tvSynchronize.setTextColor(getResources().getColor(R.color.mainWhite));
            ivClosePhoto.setVisibility(View.GONE);
            tvSynchronize.setText(getString(R.string.dial_changeBackground));
        } else {
            tvSynchronize.setBackground(getDrawable(R.drawable.diy_watch_btn_bg_red));
            tvSynchronize.setTextColor(getResources().getColor(R.color.mainWhite));
            tvSynchronize.setText(getString(R.string.dial_synchronize));
            ivClosePhoto.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 跳转到裁剪界面
     *
     * @param file       需要截取的图片
     * @param cropWidth  截取图片的宽
     * @param cropHeight 截取图片的高
     */
    public void goToCrop(File file, int cropWidth, int cropHeight, int requestCode) {
        // Width, height and source path travel in a bundle to CustomCropImgActivity. Its result
        // returns to onActivityResult under requestCode, which is 162 for every caller here, and
        // that case reads the output path from CROP_PATH.
        Intent intent = new Intent(this, CustomCropImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.CROP_HEIGHT, cropHeight);
        bundle.putInt(AppConstants.CROP_WIDTH, cropWidth);
        bundle.putString(AppConstants.CROP_FILE, file.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    // Part of UserInfoListener; this screen only reacts through refreshUserPortrait, so this
    // method is left empty.
    @Override
    public void refreshUserInfo(UserInfoField field, Object val) {
    }


}
