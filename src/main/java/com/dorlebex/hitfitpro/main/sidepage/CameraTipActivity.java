/*
 * Shows a tip screen with an animated gif before the camera is used. Tapping the camera button
 * turns on the watch's photo switch through the WatchSyncManager instance, opens the mirror screen
 * and closes this one, while back simply finishes. The gif starts in onCreate and is paused in
 * onDestroy.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class CameraTipActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.gif1)
    GifView gif1;
    @BindView(R.id.btn_camera)
    NormalTextView btnCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_tip);
        ButterKnife.bind(this);
        // The header's setup action is hidden because this screen has no use for it.
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.deviceCenter_photoSwitch));
        // The check avoids restarting a gif that is already playing.
        if (!gif1.isPlaying()) {
            gif1.play(); // Start the gif
        }
    }

    /**
     * One handler serves both ids and branches on the clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.btn_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_camera:
                WatchSyncManager manager = WatchSyncManager.getInstance();
                // Turns the watch's camera mode on before the mirror screen starts.
                manager.getIoManager().setPhotoSwitch(true);
                startActivity(new Intent(this, MirrorActivity.class));
                // Finishing here means leaving the mirror screen skips this tip instead of
                // returning to it.
                finish();
                break;
        }
    }

    /**
     * Empty, so it adds no action to the camera button beyond the branch above.
     */
    @OnClick(R.id.btn_camera)
    public void onViewClicked() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses only when playing, matching the check made in onCreate.
        if (gif1.isPlaying()) {
            gif1.pause(); // Stop the Gif
        }
    }
}
