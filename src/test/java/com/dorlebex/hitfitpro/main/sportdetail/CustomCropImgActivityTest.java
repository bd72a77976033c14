/*
 * Starts CustomCropImgActivity as a dial screen would, with a 400×300 photo and a 240×240 target.
 * It then presses the choice button and decodes the file named in the result, expecting a
 * non-empty square. Because the source is not square, a square result shows that the crop was
 * applied.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CustomCropImgActivityTest {

    /** As the dial screens start it: a photo and the dial's width and height; it answers a square crop. */
    @Test
    public void choiceSavesTheCropAndAnswersItsPath() throws Exception {
        // Runs SportDetailActivityTest's setup first, as the other tests in this package do.
        new SportDetailActivityTest().setUp();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomCropImgActivity.class);
        intent.putExtra(AppConstants.CROP_HEIGHT, 240);
        intent.putExtra(AppConstants.CROP_WIDTH, 240);
        intent.putExtra(AppConstants.CROP_FILE, photo.toString());
        CustomCropImgActivity crop = Robolectric.buildActivity(CustomCropImgActivity.class, intent).setup().get();
        crop.findViewById(R.id.iv_choice).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra(AppConstants.CROP_PATH);
        // With inJustDecodeBounds set, decodeFile allocates no pixels and returns null, but still
        // fills outWidth and outHeight.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertTrue(size.outWidth > 0);
        assertEquals(size.outWidth, size.outHeight);
    }
}
