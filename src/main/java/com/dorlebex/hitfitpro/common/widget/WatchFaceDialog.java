/*
 * Builds the confirmation dialog for pushing a watch face: it shows the face preview, its size in
 * K with a warning for large files, and a progress button, and it hands bottom-area taps to the
 * caller's listener. The layout, window size and preview styling each follow one of three
 * branches: a bound device name containing "019GC", otherwise BleConnectionManager.isMode4(),
 * otherwise the default rectangle. onCreate and showCustomIcon apply the same three-way choice, so
 * a change to one branch should be made in both. Views exist only after onCreate, which runs on
 * the first show().
 */
package com.dorlebex.hitfitpro.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.WatchFaceButton;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchInfo;

public class WatchFaceDialog extends Dialog {

    ImageView widthView;
    ImageView iconView;
    WatchFaceButton progressButton;
    NormalTextView nameText;
    NormalTextView sizeText;
    NormalTextView tipText;
    long fileSize;
    ImageView styleView;

    private RelativeLayout bottomLayout;
    private String progress;
    private Context context;
    View.OnClickListener clickListener;
    WatchInfo watchInfo;

    Handler handler = new Handler();
    int i = 0;

    /**
     * fileSize is in bytes; watchInfo supplies the preview image URL; clickListener is attached to
     * the bottom layout in onCreate.
     */
    public WatchFaceDialog(@NonNull Context context, int themeResId, long fileSize, WatchInfo watchInfo, View.OnClickListener clickListener) {
        super(context, themeResId);
        this.context = context;
        this.watchInfo = watchInfo;
        this.fileSize = fileSize;
        this.clickListener = clickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = null;
        // "019GC" devices get their own, taller rectangular layout
        if (BoundDeviceManager.getInstance().getBoundName().contains("019GC")) {
            view = View.inflate(context, R.layout.dialog_push_watch_face_rect_other, null);
        } else {
            view = BleConnectionManager.getInstance().isMode4() ? View.inflate(context, R.layout.dialog_push_watch_face, null) : View.inflate(context, R.layout.dialog_push_watch_face_rect, null);
        }
        setContentView(view);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The window size follows the same branch as the layout: 263 x 390 dp for "019GC" names
        // and 263 x 346 dp for everything else.
        if (BoundDeviceManager.getInstance().getBoundName().contains("019GC")) {
            lp.height = DensityUtil.getInstance().dpToPixels(390, context);
            lp.width = DensityUtil.getInstance().dpToPixels(263, context);
        } else {
            lp.height = DensityUtil.getInstance().dpToPixels(346, context);
            lp.width = DensityUtil.getInstance().dpToPixels(263, context);
        }
        sizeText = findViewById(R.id.tv_watch_face_size);
        iconView = findViewById(R.id.iv_watch_face_icon);
        tipText = findViewById(R.id.tv_watch_face_tip);
        progressButton = findViewById(R.id.tv_watch_face_progress);
        nameText = findViewById(R.id.tv_watch_face_text);
        bottomLayout = findViewById(R.id.bottom_layout);
        widthView = findViewById(R.id.watch_width);
        styleView = findViewById(R.id.iv_watch_face_style);
        // Integer division turns bytes into whole K and drops any remainder, so 614,400 bytes
        // gives 600 with no warning, while 615,424 gives 601 and shows the large-face tip.
        long fileSize = this.fileSize / 1024;

        // warn about watch faces larger than 600K
        if (fileSize > 600) {
            tipText.setText(context.getResources().getString(R.string.dialPush_largeFace));
        } else {
            tipText.setText("");
        }
        sizeText.setText(fileSize + "K");
        // The style icon stays hidden until showCustomIcon reveals it.
        styleView.setVisibility(View.GONE);
        // For "019GC" names the preview gets 15 dp rounded corners and a placeholder while it
        // loads. For isMode4() devices it is cropped to a circle over the watch_360 frame.
        // Otherwise it is loaded uncropped over the watch_img frame.
        if (BoundDeviceManager.getInstance().getBoundName().contains("019GC")) {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(15.0F, context)))
                    .placeholder(R.drawable.watch_test);
            Glide.with(context)
                    .load(watchInfo.getPic_url())
                    .apply(options)
                    .into(iconView);
        } else if (BleConnectionManager.getInstance().isMode4()) {
            widthView.setImageResource(R.drawable.watch_360);
            Glide.with(context).load(watchInfo.getPic_url())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iconView);
        } else {
            widthView.setImageResource(R.drawable.watch_img);
            Glide.with(context).load(watchInfo.getPic_url())
                    .into(iconView);
        }

        nameText.setTextColor(HitFitApplication.getInstance().getResources().getColor(R.color.mainWhite));
        // Only the bottom layout forwards taps to the caller, so any start-push action lives in
        // the listener passed to the constructor.
        bottomLayout.setOnClickListener(clickListener);
    }

    /**
     * Swaps the size label for a style badge taken from the drawable resource id, then reloads the
     * preview from the given path with the same per-device styling as onCreate. Call it only after
     * the dialog is shown, because the views are null before that.
     */
    public void showCustomIcon(String path, int drawable) {
        sizeText.setVisibility(View.GONE);
        styleView.setVisibility(View.VISIBLE);
        styleView.setImageDrawable(HitFitApplication.getInstance().getDrawable(drawable));
        if (BoundDeviceManager.getInstance().getBoundName().contains("019GC")) {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(15.0F, context)))
                    .placeholder(R.drawable.watch_test);
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(iconView);
        } else if (BleConnectionManager.getInstance().isMode4()) {
            widthView.setImageResource(R.drawable.watch_360);
            Glide.with(context).load(path)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iconView);
        } else {
            widthView.setImageResource(R.drawable.watch_img);
            Glide.with(context).load(path)
                    .into(iconView);
        }


    }

    /**
     * Expects a whole-number string such as "75"; any other text throws NumberFormatException, and
     * a call before the first show() hits a null button.
     */
    public void setProgress(String value) {
        this.progress = value;
        progressButton.setProgress(Integer.parseInt(value));
    }

    /**
     * The null check makes a call before onCreate a silent no-op rather than a crash, and that
     * text is not kept for later.
     */
    public void setTipText(String tip) {
        if (tipText != null) {
            tipText.setText(tip);
        }
    }

    public void setNameText(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
    }


    public void setCancelOnOutside(boolean isCanceledOnTouchOutside){
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }



}
