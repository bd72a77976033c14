/*
 * Reads crop settings and a source path from the launching intent in onCreate, then loads that
 * file into an ImageCropView with a fixed aspect ratio. On confirm, the cropped bitmap goes to
 * bitmapConvertToFile, and whether it returns a file decides if a result path is set before
 * finishing. readArguments fills cropRatioX, cropRatioY and imagePath, so it must run before
 * setupCropView reads them.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shows an image file in a crop view. On confirm it saves the crop as a JPEG and returns its
 * absolute path under CROP_PATH with RESULT_OK; if the save fails it finishes with no result set.
 * Back finishes with no result set.
 */
public class CustomCropImgActivity extends BaseActivity {

    @BindView(R.id.iv_reback)
    ImageView ivReback;
    @BindView(R.id.iv_choice)
    ImageView ivChoice;
    @BindView(R.id.image)
    ImageCropView image;

    /**
     * Holds the CROP_HEIGHT extra, while cropRatioY holds CROP_WIDTH; both stay 0 when the extra
     * is missing, since getInt defaults to 0.
     */
    private int cropRatioX = 0;
    private int cropRatioY = 0;

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_crop_img);
        ButterKnife.bind(this);
        readArguments();
        setupCropView();
    }

    @OnClick({R.id.iv_reback, R.id.iv_choice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_reback:
                finish();
                break;
            case R.id.iv_choice:
                // A null file from any save failure skips setResult, so the caller gets the
                // default canceled result.
                File file = bitmapConvertToFile(image.getCroppedImage());
                if (file != null) {
                    Intent intent = new Intent();
                    intent.putExtra(AppConstants.CROP_PATH, file.getAbsolutePath());
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    private void readArguments() {
        // The launching intent must carry extras, because getExtras returns null otherwise and the
        // calls below throw; CROP_FILE must also be present, since a null path makes the File
        // constructor in setupCropView throw.
        Bundle intent = getIntent().getExtras();
        cropRatioX = intent.getInt(AppConstants.CROP_HEIGHT);
        cropRatioY = intent.getInt(AppConstants.CROP_WIDTH);
        imagePath = intent.getString(AppConstants.CROP_FILE);
    }

    /**
     * A missing file leaves the view without an image but still applies the ratio, passed as
     * (CROP_WIDTH value, CROP_HEIGHT value); for example, extras width 3 and height 4 give
     * setAspectRatio(3, 4).
     */
    private void setupCropView() {
        //지정파일을 그리다
        if (new File(imagePath).exists()) {
            image.setImageFilePath(imagePath);
        }
        //잘라낸 비율

        image.setAspectRatio(cropRatioY, cropRatioX);
    }

    public File bitmapConvertToFile(Bitmap bit) {
        FileOutputStream fos = null;
        File file = null;
        try {
            // mkdir creates only the last directory level; if that fails, the FileOutputStream
            // below throws and the method returns null.
            File dir = new File(Environment.getExternalStoragePublicDirectory("image_crop_sample"), "");
            if (!dir.exists()) {
                dir.mkdir();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String dateTime = dateFormat.format(Calendar.getInstance().getTime());
            // Names follow IMG_yyyyMMddHHmmss.jpg, so two saves within the same second share a
            // name and the later one overwrites the earlier.
            file = new File(dir, "IMG_" + dateTime + ".jpg");
            fos = new FileOutputStream(file);
            // compress reports failure by returning false rather than throwing, so this turns it
            // into an exception that reaches the catch and makes the method return null.
            if (!bit.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("JPEG compression failed");
            }

            // Asks the media scanner to index the new file asynchronously; the callback only logs,
            // and the method returns without waiting for it.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        public void onMediaScannerConnected() {

                        }

                        public void onScanCompleted(String path, Uri uri) {
                            Log.d("裁剪图片", "创建成功");
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
            file = null;
        } finally {
            // Runs after both success and failure; errors from flush or close are swallowed so
            // they never change the returned file.
            if (fos != null) {
                try {
                    // 스트림을 닫습니다.
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
        // Returns null if building the file or writing the image fails.
        return file;
    }
}
