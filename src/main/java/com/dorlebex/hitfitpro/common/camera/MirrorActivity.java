/*
 * A full-screen front-camera preview used as a remote shutter. onResume opens the camera (after
 * asking for permission) and onPause releases it. Because the preview surface may appear before or
 * after the camera opens, both openCamera and surfaceCreated start the preview once the other is
 * ready. Shutter presses from the button, DeviceEvent or CameraEvent all go through takePicture,
 * which allows one capture at a time. Each JPEG is written to a file and reported to the media
 * scanner.
 */
package com.dorlebex.hitfitpro.common.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.event.CameraEvent;
import com.dorlebex.hitfitpro.common.event.DeviceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The remote camera: a front-camera preview whose shutter the watch presses (DeviceEvent 1,
 * CameraEvent) or the user taps. The watch closes it with DeviceEvent 0; leaving it turns the
 * watch's camera mode off again. Pictures go to the app's Pictures folder.
 */
public class MirrorActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Request code that links the camera permission answer to this screen.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Non-null only between surfaceCreated and surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * True while a capture is in progress. It blocks a second shutter press until the picture
     * callback runs.
     */
    private boolean taking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        SurfaceView preview = findViewById(R.id.sv_mirror_preview);
        preview.getHolder().addCallback(this);
        findViewById(R.id.btn_mirror_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        findViewById(R.id.tv_mirror_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Guarded so that a second registration of the same subscriber cannot throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a grant, onRequestPermissionsResult opens the camera, and onResume may run again.
        // The second openCamera call then returns early because the camera is already set.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (requestCode == REQUEST_CAMERA) {
            // Refusing the camera, or a cancelled request with no results, closes the screen.
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Releasing in onPause frees the camera for other apps while this screen is in the
        // background. It is reopened in onResume.
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Runs on every exit path, whether the watch, the close button or the system finished the
        // screen.
        WatchSyncManager.getInstance().getIoManager().setPhotoSwitch(false);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceEvent(DeviceEvent event) {
        // Actions other than 1 and 0 are ignored.
        if (event.getAction() == 1) {
            takePicture();
        } else if (event.getAction() == 0) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraEvent(CameraEvent event) {
        takePicture();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open throws RuntimeException when the camera is in use or unavailable. camera
            // then stays null, and the shutter does nothing.
            camera = Camera.open(frontCameraId());
            // The preview waits for the surface if it does not exist yet; surfaceCreated starts it
            // then.
            if (surfaceHolder != null) {
                startPreview();
            }
        } catch (RuntimeException e) {
            Log.e("MirrorActivity", "camera unavailable", e);
            camera = null;
        }
    }

    private int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        // With no front-facing camera, camera 0 is used instead.
        return 0;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // The preview is rotated 90 degrees for this portrait layout; the saved JPEG is not
            // rotated.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("MirrorActivity", "preview failed", e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Reset so that a capture cut off by onPause cannot block the shutter after the next
        // onResume.
        taking = false;
    }

    private void takePicture() {
        if (camera == null || taking) {
            return;
        }
        taking = true;
        // Only the JPEG callback is given, so no shutter sound hook or raw data is requested.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                savePicture(data);
                taking = false;
                // The camera may have been released while the picture was being taken. The preview
                // stops after a capture, so it is restarted here.
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    private void savePicture(byte[] jpeg) {
        // getExternalFilesDir returns null when external storage is not mounted; the picture then
        // goes to internal app storage.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The millisecond timestamp makes the file names unique for captures that are not in the
        // same millisecond.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            // Scanning makes the new file visible to gallery apps.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
            Toast.makeText(this, R.string.commonUI_success, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("MirrorActivity", "saving the picture failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is not restarted on size or format changes; only the holder reference is
        // updated.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that openCamera does not try to start a preview on a surface that is gone.
        surfaceHolder = null;
    }
}
