/*
 * Shows the watch faces that can be sent to the bound watch and builds a custom (DIY) face from a
 * chosen style, colour group and background photo. onCreate lays out the screen and picks a
 * rectangular or round layout from the bound device name; that choice sets isRectScreen, which
 * decides which style adapter exists and which preview views are used. Preset faces come from a
 * list stored in prefs, filtered by the optional "WATCH_FACE_KIND" intent extra, and are shown in
 * a grid. A photo from the gallery or camera goes through CustomCropImgActivity, comes back in
 * onActivityResult and is stored in photoFile. Both a grid tap and the sync button end in the base
 * class's startDialog.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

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
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.PushDialBaseActivity;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.adapter.TextColorAdapter;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.adapter.TextRectStyleAdapter;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.adapter.TextStyleAdapter;
import com.dorlebex.hitfitpro.main.sportdetail.CustomCropImgActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PersonalizeDialM1Activity extends PushDialBaseActivity implements GridCallback, UserInfoListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rly_color)
    RecyclerView rlyColor;
    TextRectStyleAdapter rectStyleAdapter;
    @BindView(R.id.rly_diy_style_rect)
    RecyclerView rlyDiyRectStyle;
    TextStyleAdapter styleAdapter;
    @BindView(R.id.rly_diy_style)
    RecyclerView rlyDiyStyle;   //表盘样式
    TextColorAdapter colorAdapter;
    @BindView(R.id.iv_circle_icon)
    ImageView ivCircleIcon;
    @BindView(R.id.iv_diyPic)
    ImageView ivDiyPic;
    @BindView(R.id.iv_diyTextPic)
    ImageView ivDiyTextPic;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_diyRectPic)
    ImageView ivDiyRectPic;
    @BindView(R.id.iv_close_photo)
    ImageView ivClosePhoto;
    @BindView(R.id.rlay_choice_hot_watch)
    RelativeLayout rlyChoiceHotFace;
    @BindView(R.id.tv_hot_watch_face)
    NormalTextView tvHotWatchFace;
    @BindView(R.id.view_choice_hot_watch_face)
    View viewChoiceHotWatch;
    @BindView(R.id.rlay_choice_diy_watch_face)
    RelativeLayout rlyChoiceDiyFace;
    @BindView(R.id.tv_diy_watch_face)
    NormalTextView tvDiyWatchFace;
    @BindView(R.id.view_choice_DIY)
    View viewChoiceDiy;
    @BindView(R.id.rly_HotWatchFace)
    LinearLayout rlyHotWatchFace;
    @BindView(R.id.show_diy_watch)
    RelativeLayout rlyShowDiyWatch;
    @BindView(R.id.tv_synchronize)
    TextView tvSynchronize;
    @BindView(R.id.device_list)
    GridView deviceList;

    /**
     * Set when a crop is launched from cropPhotoFile; the crop result later sends it in a
     * media-scan broadcast.
     */
    private Uri cropUri;
    /**
     * Cropped background chosen for the DIY face; null means no photo yet, which makes the sync
     * button open the background picker instead of syncing.
     */
    private File photoFile;
    /**
     * Size passed to the crop screen, set at the end of saveWatchEntity from the display width.
     */
    private int cropHeight;
    private int cropWidth;
    /**
     * Names of faces to keep, taken from the launching intent; null when the extra is absent,
     * which switches filterWatchFaces to its device-model check.
     */
    List<String> watchFaceKinds;

    /**
     * Request codes for the two permission requests made in refreshUserPortrait.
     */
    private int readStorageRequestCode = 1024;
    private int cameraRequestCode = 1025;

    /**
     * Both names are fixed with the time this activity object is created; cropPhotoFile is
     * replaced again on a camera result and a crop result.
     */
    private File cameraPhotoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg");
    private File cropPhotoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IMG_" + System.currentTimeMillis() + "_crop.jpg");
    /**
     * Reused on every camera request so it holds only the permissions still missing at that
     * moment.
     */
    private List<String> mPermissionList = new ArrayList<>();
    private String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private Uri photoUri;
    /**
     * Backing list of the preset grid; positions passed to onGridCallBack index into it, so it
     * must match the adapter's list.
     */
    List<WatchInfo> watchFaces = new ArrayList<>();


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalizedial_m1);
        ButterKnife.bind(this);

        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read before sendCachedDial because the filtering it triggers depends on this list.
        watchFaceKinds = getIntent().getStringArrayListExtra("WATCH_FACE_KIND");
        // Needs the views bound by ButterKnife above, so it must run after bind.
        saveWatchEntity();
        sendCachedDial();
    }

    /**
     * Fills the grid at once from the stored list, then asks the repository to fetch the list
     * again with no handler to report back.
     */
    private void sendCachedDial() {
        onPushReady();
        WatchFaceRepository.getInstance().fetchWatchFaceList((Handler) null);

    }

    /**
     * Rebuilds the grid from scratch: the list is cleared first so repeated calls do not add
     * duplicates, then a new adapter is set.
     */
    @Override
    protected void onPushReady() {
        watchFaces.clear();
        filterWatchFaces((List<WatchInfo>) PrefsUtils.getObject(HitFitApplication.getInstance(), "WATCH_FACE_INFO_LIST"));
        DialGridAdapter dialGridAdapter = new DialGridAdapter(watchFaces, this, this);
        deviceList.setAdapter(dialGridAdapter);
    }

    /**
     * A null stored list leaves watchFaces empty. Sorting happens in place on the stored list
     * object.
     */
    private void filterWatchFaces(List<WatchInfo> sourceList) {
        if (sourceList == null) {
            return;
        }

        // 情况1：watchFaceKinds 为空，按 ID 降序排序并过滤
        if (watchFaceKinds == null) {
            // Highest id first, so index 0 holds the newest face, which the model check below
            // inspects.
            Collections.sort(sourceList, new Comparator<WatchInfo>() {
                @Override
                public int compare(WatchInfo o1, WatchInfo o2) {
                    return o2.getId() - o1.getId();// 降序
                }
            });
            // Every face is kept only when the first face's model contains the saved device name
            // with any "+" removed; otherwise none is kept. Example: a name "X+" is matched as
            // "X".
            DeviceInfo2 deviceInfo2 = (DeviceInfo2) PrefsUtils.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
            if (deviceInfo2 != null && sourceList.size() > 0) {
                if (sourceList.get(0).getModel().contains(deviceInfo2.getName().replace("+", ""))) {
                    watchFaces.addAll(sourceList);
                }
            }
        }
        // 情况2：watchFaceKinds 不为空，按 ID 升序排序并按名称过滤
        else {
            // Lowest id first; the kept faces keep that order in the grid.
            Collections.sort(sourceList, new Comparator<WatchInfo>() {
                @Override
                public int compare(WatchInfo o1, WatchInfo o2) {
                    return o1.getId() - o2.getId();  // 升序
                }
            });
            // A face is kept when its name appears in watchFaceKinds; names not in the stored list
            // are simply absent.
            for (int i = 0; i < sourceList.size(); i++) {
                if (watchFaceKinds.contains(sourceList.get(i).getName())) {
                    watchFaces.add(sourceList.get(i));
                }
            }
        }
    }

    /**
     * Sets the preset tab as the initial selection, chooses the screen shape, fills the preview
     * and style lists, then works out the crop size.
     */
    private void saveWatchEntity() {
        tvTitle.setText(getResources().getString(R.string.setting_PersonalDial));
        tvSetup.setText("");
        // Resets any transfer state held by the repository before this screen starts.
        WatchFaceRepository.getInstance().clearWatchFaceState();
        Log.d("dorlebex1", "initViews: ");
        viewChoiceHotWatch.setVisibility(View.VISIBLE);
        viewChoiceDiy.setVisibility(View.GONE);
        tvDiyWatchFace.setTextColor(getResources().getColor(R.color.mainGray));
        tvHotWatchFace.setTextColor(getResources().getColor(R.color.mainWhite));
        // A bound name containing "019GC" selects the rectangular layout; this is the only place
        // isRectScreen becomes true.
        if (BoundDeviceManager.getInstance().getBoundName().contains("019GC")) {
            isRectScreen = true;
            ivDiyPic.setVisibility(View.GONE);
            ivCircleIcon.setVisibility(View.GONE);
            ivDiyTextPic.setVisibility(View.VISIBLE);
            ivDiyRectPic.setVisibility(View.VISIBLE);
            rlyDiyStyle.setVisibility(View.GONE);
            rlyDiyRectStyle.setVisibility(View.VISIBLE);

            // The rectangular preview uses 15dp rounded corners; the round previews below use 11dp
            // or a circle crop.
            RequestOptions myOptions2 = RequestOptions
                    .bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(15.0F, context)))
                    .placeholder(R.drawable.diy_img_240_280);
            Glide.with(context)
                    .load(getDrawable(R.drawable.diy_img_240_280))
                    .apply(myOptions2)
                    .into(ivDiyRectPic);
        } else {
            ivDiyRectPic.setVisibility(View.GONE);
            rlyDiyStyle.setVisibility(View.VISIBLE);
            // In mode 4 the previews are circle-cropped into ivCircleIcon and ivDiyTextPic;
            // otherwise a rounded-corner square goes into ivDiyPic.
            if (!BleConnectionManager.getInstance().isMode4()) {
                ivDiyPic.setVisibility(View.VISIBLE);
                ivCircleIcon.setVisibility(View.GONE);

                RequestOptions myOptions2 = RequestOptions
                        .bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(11.0F, context)))
                        .placeholder(R.drawable.diy_1_test);
                Glide.with(context)
                        .load(getDrawable(R.drawable.diy_1_test))
                        .apply(myOptions2)
                        .into(ivDiyPic);
            } else {
                ivDiyPic.setVisibility(View.GONE);
                ivCircleIcon.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(getDrawable(R.drawable.diy_1_test))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivCircleIcon);

                Glide.with(context)
                        .load(getDrawable(R.drawable.diy_1))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivDiyTextPic);
            }
        }

        // Must follow the shape choice above, because it creates only the style adapter for the
        // chosen shape.
        showBatteryTip();

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        cropWidth = wm.getDefaultDisplay().getWidth();
        // Rectangular screens crop taller than wide: with a 1080px wide display, cropHeight is
        // (int)(1080 × 1.165) = 1258. Round screens crop square.
        if (isRectScreen) {
            cropHeight = (int) (cropWidth * 1.165);
        } else {
            cropHeight = wm.getDefaultDisplay().getWidth();
        }
    }

    @OnClick({R.id.tv_synchronize, R.id.rlay_choice_diy_watch_face, R.id.rlay_choice_hot_watch, R.id.iv_close_photo, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Drops the chosen photo and puts every preview back to its default image.
            case R.id.iv_close_photo:
                photoFile = null;
                Glide.with(context)
                        .load(getDrawable(R.drawable.diy_1_test))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivCircleIcon);

                if (isRectScreen) {
                    RequestOptions myOptions2 = RequestOptions
                            .bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(15.0F, context)))
                            .placeholder(R.drawable.diy_img_240_280);
                    Glide.with(context)
                            .load(getDrawable(R.drawable.diy_img_240_280))
                            .apply(myOptions2)
                            .into(ivDiyRectPic);
                    // Clears the photo in the style adapter that exists for this shape; the other
                    // one is null.
                    rectStyleAdapter.setIconUrl("");
                } else {
                    RequestOptions myOptions2 = RequestOptions
                            .bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(11.0F, context)))
                            .placeholder(R.drawable.diy_1_test);
                    Glide.with(context)
                            .load(getDrawable(R.drawable.diy_1_test))
                            .apply(myOptions2)
                            .into(ivDiyPic);
                    styleAdapter.setIconUrl("");
                }

                // With photoFile now null this turns the button back into "Change background" and
                // hides the close icon.
                refreshSyncButton();
                break;
            // The two tab cases mirror each other, swapping underline, panel visibility and title
            // colours.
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
            case R.id.tv_synchronize:
                // Without a photo the button opens the background picker, which reports back
                // through refreshUserPortrait because this activity is passed as its listener.
                if (photoFile == null) {
                    new ChangeBackgroundDialog(this, R.style.Dialog, this).show();
                } else {
                    showLoadingDialog();
                    // Saves the photo path, the style drawable and the face file path before
                    // sending. dialFilePath keeps its initial value until a style or colour tap
                    // has run updateDialSelection.
                    PrefsUtils.putString(this, AppConstants.WATCH_DIY_PHOTO, photoFile.getAbsolutePath());
                    PrefsUtils.putInt(this, AppConstants.WATCH_DIY_STYLE, selectedDialRes);
                    PrefsUtils.putString(this, AppConstants.WATCH_BIN_PATH, dialFilePath);
                    // DIY faces send a new WatchInfo with 1; preset faces send their own WatchInfo
                    // with 0.
                    startDialog(new WatchInfo(), 1);
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void onGridCallBack(int flag, int model, boolean is_factories) {
        // Only the upper bound is checked; a position past the end of watchFaces is ignored.
        if (model < watchFaces.size()) {
            startDialog(watchFaces.get(model), 0);
        }
    }


    /**
     * dialFilePath and isRectScreen are written by updateDialSelection and saveWatchEntity.
     */
    private String dialName = "";
    private String dialFilePath = "";
    private boolean isRectScreen = false;

    /**
     * Creates the six style thumbnails for the current shape, hides the other style list, adds the
     * two-entry colour list, then attaches click listeners. Only one of rectStyleAdapter and
     * styleAdapter is created, so code using them must branch on isRectScreen.
     */
    private void showBatteryTip() {
        LinearLayoutManager layoutManager;
        if (isRectScreen) {
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.diy_1_240_280);
            list.add(R.drawable.diy_2_240_280);
            list.add(R.drawable.diy_3_240_280);
            list.add(R.drawable.diy_4_240_280);
            list.add(R.drawable.diy_5_240_280);
            list.add(R.drawable.diy_6_240_280);
            layoutManager = new LinearLayoutManager(this);//创建布局管理器
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向显示
            rectStyleAdapter = new TextRectStyleAdapter(R.drawable.diy_img_240_280, list, this);//创建适配器
            rlyDiyRectStyle.setAdapter(rectStyleAdapter);//设置适配器
            rlyDiyRectStyle.setLayoutManager(layoutManager);//设置布局管理器
            rlyDiyRectStyle.setItemAnimator(new DefaultItemAnimator());//设置动画
            rlyDiyStyle.setVisibility(View.GONE);
        } else {
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.diy_1);
            list.add(R.drawable.diy_2);
            list.add(R.drawable.diy_3);
            list.add(R.drawable.diy_4);
            list.add(R.drawable.diy_5);
            list.add(R.drawable.diy_6);
            layoutManager = new LinearLayoutManager(this);//创建布局管理器
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向显示
            styleAdapter = new TextStyleAdapter(R.drawable.diy_1_test, list, this);//创建适配器
            rlyDiyStyle.setAdapter(styleAdapter);//设置适配器
            rlyDiyStyle.setLayoutManager(layoutManager);//设置布局管理器
            rlyDiyStyle.setItemAnimator(new DefaultItemAnimator());//设置动画
            rlyDiyRectStyle.setVisibility(View.GONE);
        }

        // The colour list holds positions 0 and 1, which updateDialSelection turns into colour
        // groups 1 and 2.
        layoutManager = new LinearLayoutManager(this);//创建布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向显示
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(1);
        colorAdapter = new TextColorAdapter(list, this);//创建适配器
        rlyColor.setAdapter(colorAdapter);//设置适配器
        rlyColor.setLayoutManager(layoutManager);//设置布局管理器
        rlyColor.setItemAnimator(new DefaultItemAnimator());//设置动画

        //两个监听
        setAdapterListeners();
    }
    /**
     * Style taps store the index in the adapter and then recompute the selected face from adapter
     * state.
     */
    TextStyleAdapter.TextStyleClickListener textStyleClickListener = new TextStyleAdapter.TextStyleClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            styleAdapter.setSelectedIndex(pos);
            updateDialSelection();
        }
    };
    TextRectStyleAdapter.RectStyleClickListener rectStyleClickListener = new TextRectStyleAdapter.RectStyleClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            rectStyleAdapter.setSelectedIndex(pos);
            updateDialSelection();
        }
    };


    /**
     * Needs the adapters from showBatteryTip to exist; only the listener for the active style
     * adapter is attached.
     */
    private void setAdapterListeners() {
        if (isRectScreen) {
            rectStyleAdapter.setItemClickListener(rectStyleClickListener);
        } else {
            styleAdapter.setItemClickListener(textStyleClickListener);
        }

        colorAdapter.setItemClickListener(new TextColorAdapter.ColorClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                colorAdapter.setSelectedIndex(pos);
                // The colour position is also given to the active style adapter as its group index
                // before the face is recomputed.
                if (isRectScreen) {
                    rectStyleAdapter.setGroupIndex(pos);
                } else {
                    styleAdapter.setGroupIndex(pos);
                }

                updateDialSelection();
            }
        });
    }

    /**
     * Drawable shown in the DIY preview and saved on sync; starts at the first round style.
     */
    int selectedDialRes = R.drawable.diy_1;

    /**
     * Combines the selected style and colour into an index from 1 to 6 and maps it to a preview
     * drawable and a .bin face file for the current device. Indexes 1–3 use the white files, 4–6
     * the black files.
     */
    private void updateDialSelection() {
        int styleIndex;
        if (isRectScreen) {
            styleIndex = rectStyleAdapter.getSelectedIndex() + 1;
        } else {
            styleIndex = styleAdapter.getSelectedIndex() + 1;
        }
        // Adapter positions start at 0, so 1 is added to both style and colour.
        int groupIndex = colorAdapter.getSelectedIndex() + 1;
        int finalIndex;
        // Colour group 1 keeps the style index; group 2 adds 3. Example: style position 1 and
        // colour position 1 give styleIndex 2, groupIndex 2, so finalIndex 5, the second black
        // face. An index outside 1–6 matches no case and leaves the previous choice in place.
        if (groupIndex == 1) {
            finalIndex = styleIndex * groupIndex;
        } else {
            finalIndex = styleIndex + 3;
        }


        if (isRectScreen) {
            switch (finalIndex) {
                case 1:
                    selectedDialRes = R.drawable.diy_1_240_280;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/white019gc1.bin";
                    break;
                case 2:
                    selectedDialRes = R.drawable.diy_2_240_280;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/white019gc2.bin";
                    break;
                case 3:
                    selectedDialRes = R.drawable.diy_3_240_280;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/white019gc3.bin";
                    break;
                case 4:
                    selectedDialRes = R.drawable.diy_4_240_280;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/black019gc1.bin";
                    break;
                case 5:
                    selectedDialRes = R.drawable.diy_5_240_280;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/black019gc2.bin";
                    break;
                case 6:
                    selectedDialRes = R.drawable.diy_6_240_280;
                    dialFilePath = "/storage/emulated/0/hitfitProDial/black019gc3.bin";
                    break;
            }
        } else {
            // Round devices whose upper-cased name contains "AW-110" or "AW-100" use a separate
            // set of .bin files; the drawables are the same.
            if (BoundDeviceManager.getInstance().getBoundName().toUpperCase().contains("AW-110") || BoundDeviceManager.getInstance().getBoundName().toUpperCase().contains("AW-100")) {
                switch (finalIndex) {
                    case 1:
                        selectedDialRes = R.drawable.diy_1;
                        dialFilePath = "/storage/emulated/0/hitfitProDial/white4.bin";
                        break;
                    case 2:
                        selectedDialRes = R.drawable.diy_2;
                        dialFilePath = "/storage/emulated/0/hitfitProDial/white5.bin";
                        break;
                    case 3:
                        selectedDialRes = R.drawable.diy_3;
                        dialFilePath = "/storage/emulated/0/hitfitProDial/white6.bin";
                        break;
                    case 4:
                        selectedDialRes = R.drawable.diy_4;
                        dialFilePath = "/storage/emulated/0/hitfitProDial/black4.bin";
                        break;
                    case 5:
                        selectedDialRes = R.drawable.diy_5;
                        dialFilePath = "/storage/emulated/0/hitfitProDial/black5.bin";
                        break;
                    case 6:
                        selectedDialRes = R.drawable.diy_6;
                        dialFilePath = "/storage/emulated/0/hitfitProDial/black6.bin";
                        break;
                }
            } else {
                switch (finalIndex) {
                    case 1:
                        selectedDialRes = R.drawable.diy_1;
                        dialFilePath = "/storage/emulated/0/hitfitProDial/white1.bin";
                        break;
                    case 2:
                        selectedDialRes = R.drawable.diy_2;
                        dialFilePath = "/storage/emulated/0/hitfitProDial/white2.bin";
                        break;
                    case 3:
                        selectedDialRes = R.drawable.diy_3;
                        dialFilePath = "/storage/emulated/0/hitfitProDial/white3.bin";
                        break;
                    case 4:
                        selectedDialRes = R.drawable.diy_4;
                        dialFilePath = "/storage/emulated/0/hitfitProDial/black1.bin";
                        break;
                    case 5:
                        selectedDialRes = R.drawable.diy_5;
                        dialFilePath = "/storage/emulated/0/hitfitProDial/black2.bin";
                        break;
                    case 6:
                        selectedDialRes = R.drawable.diy_6;
                        dialFilePath = "/storage/emulated/0/hitfitProDial/black3.bin";
                        break;
                }
            }
        }

        // The text preview is circle-cropped in mode 4 and shown unchanged otherwise.
        if (!BleConnectionManager.getInstance().isMode4()) {
            ivDiyTextPic.setImageDrawable(getDrawable(selectedDialRes));
        } else {
            Glide.with(this)
                    .load(getDrawable(selectedDialRes))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivDiyTextPic);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void refreshUserInfo(UserInfoField userInfoField, Object value) {
    }

    /**
     * Handles the picker's choice: 0xA0 opens the gallery and 0xA1 opens the camera, and the
     * results return to onActivityResult under the same codes.
     */
    @Override
    public void refreshUserPortrait(int flag) {
        switch (flag) {
            case 0xA0:
                // If reading storage is not granted, permission is requested instead of opening
                // the gallery.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //请求外部存储卡权限，并设置请求码
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, readStorageRequestCode);
                } else {
                    PhotoPicker.openGallery(this, 0xA0);
                }
                break;
            case 0xA1:
                mPermissionList.clear();
                for (int i = 0; i < mPermissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, mPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(mPermissions[i]);
                    }
                }
                // Asks only for the missing permissions; the camera opens only when none are
                // missing.
                if (!mPermissionList.isEmpty()) {
                    ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), cameraRequestCode);
                } else {
                    if (hasSdcard()) {
                        photoUri = Uri.fromFile(cameraPhotoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraPhotoFile);
                        }
                        PhotoPicker.openCamera(this, photoUri, 0xA1);
                    } else {
                        Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * True only for the MEDIA_MOUNTED state; other states, including read-only, return false.
     */
    public static boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Log.v("YHF_TEST", "data.getData()=" + data.getData());
        }
        // Cancelled or failed results are ignored, so a cancelled pick leaves the current photo
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //相册
                case 0xA0:
                    // Any failure while resolving the gallery path is caught and printed, so no
                    // crop screen is started.
                    try {
                        if (hasSdcard()) {
                            cropUri = Uri.fromFile(cropPhotoFile);
                            // The picker's result URI is turned into a file path, which is given
                            // to the crop screen.
                            String path = PhotoPicker.getPath(this, data.getData());
                            Uri uri = Uri.parse(path);
                            File file = new File(uri.getPath());
                            goToCrop(file, cropWidth, cropHeight, 0xA2);
                        } else {
                            Toast.makeText(this, getString(R.string.commonUI_fail), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //拍照
                case 0xA1:
                    // A new crop file name is made for each camera result; the camera has already
                    // written to cameraPhotoFile.
                    cropPhotoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IMG_" + System.currentTimeMillis() + "_crop.jpg");
                    cropUri = Uri.fromFile(cropPhotoFile);
                    if (isRectScreen) {
                        goToCrop(cameraPhotoFile, cropWidth, cropHeight, 0xA2);
                    } else {
                        goToCrop(cameraPhotoFile, cropWidth, cropHeight, 0xA2);}


                    break;
                //裁剪
                case 0xA2:
                    // The crop screen returns the output path in an extra; cropPhotoFile is
                    // pointed at it.
                    String path = data.getStringExtra(AppConstants.CROP_PATH);
                    Bitmap bt = BitmapFactory.decodeFile(path);
                    cropPhotoFile = new File(path);
                    // The photo is used only when the file decodes to a bitmap, so an unreadable
                    // crop keeps the previous photo.
                    if (bt != null) {
                        String userName = DataRepository.getInstance().getCurrentUser().getEmail();
                        if (userName != null && !userName.equals(AppConstants.TEMP_USER_ID)) {
                            Calendar c = Calendar.getInstance();
                            String time = String.valueOf(c.getTimeInMillis());
                            Log.d("dorlebex0516", "userName = " + userName);
                            userName = StringUtils.encode(userName + time) + ".jpg";
                            path = cropPhotoFile.getAbsolutePath();
                        }
                        setCustomPhoto(cropPhotoFile.getAbsolutePath());
                    }
                    // The media-scan broadcast uses cropUri as it was set when the crop was
                    // launched.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(cropUri);
                    this.sendBroadcast(intent);
                    break;
            }
        }
    }


    /**
     * 设置自定义的背景图片
     *
     * @param paths 图片路径
     */
    private void setCustomPhoto(String paths) {
        // photoFile is set before refreshSyncButton so the button switches to "Synchronize" and
        // shows the close icon.
        photoFile = new File(paths);
        refreshSyncButton();
        if (isRectScreen) {
            // The path goes to whichever style adapter exists for this shape; the preview view is
            // then chosen by shape and, for round screens, by mode 4.
            rectStyleAdapter.setIconUrl(paths);
        } else {
            styleAdapter.setIconUrl(paths);
        }
        if (isRectScreen) {
            RequestOptions myOptions2 = RequestOptions
                    .bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(15.0F, context)))
                    .placeholder(R.drawable.watch_test);
            Glide.with(context)
                    .load(paths)
                    .apply(myOptions2)
                    .into(ivDiyRectPic);
        } else {
            if (!BleConnectionManager.getInstance().isMode4()) {
                RequestOptions myOptions2 = RequestOptions
                        .bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(11.0F, context)))
                        .placeholder(R.drawable.watch_test);
                Glide.with(context)
                        .load(paths)
                        .apply(myOptions2)
                        .into(ivDiyPic);
            } else {
                Glide.with(context)
                        .load(paths)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivCircleIcon);
            }
        }
    }


    /**
     * Button look follows photoFile: no photo shows "Change background" and hides the close icon,
     * a photo shows "Synchronize" on a red background.
     */
    private void refreshSyncButton() {
        tvHotWatchFace.setTextColor(getResources().getColor(R.color.mainWhite));
        if (photoFile == null) {
            tvSynchronize.setBackground(getDrawable(R.drawable.diy_dial_sync_bg));
            tvSynchronize.setTextColor(getResources().getColor(R.color.mainWhite));
            ivClosePhoto.setVisibility(View.GONE);
            tvSynchronize.setText("Change background");
        } else {
            tvSynchronize.setBackground(getDrawable(R.drawable.diy_watch_btn_bg_red));
            tvSynchronize.setTextColor(getResources().getColor(R.color.mainWhite));
            tvSynchronize.setText("Synchronize");
            ivClosePhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the source file path and target size to CustomCropImgActivity; its result comes back
     * to onActivityResult under requestCode, which is 0xA2 in both callers.
     */
    public void goToCrop(File file, int width, int height, int requestCode) {
        Intent intent = new Intent(this, CustomCropImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.CROP_HEIGHT, height);
        bundle.putInt(AppConstants.CROP_WIDTH, width);
        bundle.putString(AppConstants.CROP_FILE, file.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

}
