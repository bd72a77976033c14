/*
 * Builds a custom watch-face file from a user image and an overlay resource, then sends it to the
 * bound wristband through the SDK's DfuManager. startDfu must run first: it picks the screen shape
 * from the device name and connection mode, creates the DfuManager with the caller's callback and
 * stores the overlay resource id. createDial then picks a template .bin path, loads and shapes the
 * bitmaps, and writes the dial off the main thread. On success it sets a preference flag and
 * starts the update with the written file.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.htsmart.wristband2.dfu.DfuCallback;
import com.htsmart.wristband2.dfu.DfuManager;
import com.htsmart.wristband2.dial.DialDrawer;
import com.htsmart.wristband2.dial.DialWriter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DialUpdater {
    /**
     * Static so the static onDialCreated can reach it; it is assigned only in startDfu, and each
     * call replaces the manager created before.
     */
    private static DfuManager dfuManager;
    /**
     * True when the bound device name contains "019GC"; it selects LCD type 7, rounded corners and
     * a 240x280 preview.
     */
    private boolean cornered = false;
    private Disposable disposable;
    /**
     * The starting value 1 only feeds the first shape built in startDfu; selectShape then sets the
     * type that counts.
     */
    private volatile int lcdType = 1;
    private int backgroundResId = 0;
    private DialDrawer.Shape shape;

    DialUpdater() {
    }

    public void startDfu(DfuCallback cb, int backgroundResId) {
        // selectShape at the end rebuilds shape from the chosen LCD type, so the shape used for
        // drawing comes from there, and its corners are set again in loadBitmaps.
        this.shape = DialDrawer.Shape.createFromLcd(this.lcdType);
        if (BoundDeviceManager.getInstance().getBoundName().contains("019GC")) {
            this.cornered = true;
            this.shape.setCorners(30);
        }
        dfuManager = new DfuManager(HitFitApplication.getInstance());
        dfuManager.setDfuCallback(cb);
        // The manager is initialised here so it is ready when onDialCreated calls start.
        dfuManager.init();
        this.backgroundResId = backgroundResId;
        // Runs after cornered is set, because selectShape reads it to choose the LCD type.
        selectShape();
    }

    /**
     * Chooses the template: a non-empty dialBinPath is used as given. An empty one becomes
     * white019gc1.bin for "019GC" devices, white4.bin in mode 4, and white1.bin otherwise.
     */
    public void createDial(File backgroundFile, String dialBinPath) {
        String dialBinPath2;
        if (BoundDeviceManager.getInstance().getBoundName().contains("019GC")) {
            if (StringUtils.isEmpty(dialBinPath)) {
                dialBinPath2 = "/storage/emulated/0/hitfitProDial/white019gc1.bin";
            } else {
                dialBinPath2 = dialBinPath;
            }
        } else if (StringUtils.isEmpty(dialBinPath)) {
            if (BleConnectionManager.getInstance().isMode4()) {
                dialBinPath2 = "/storage/emulated/0/hitfitProDial/white4.bin";
            } else {
                dialBinPath2 = "/storage/emulated/0/hitfitProDial/white1.bin";
            }
        } else {
            dialBinPath2 = dialBinPath;
        }
        // loadBitmaps runs when the chain is subscribed, so its failures reach onCreateFailed.
        // Bitmap loading, writer creation and writing run on the io scheduler, and
        // results arrive on the main thread.
        this.disposable = Single.zip(Single.just(dialBinPath2), Single.fromCallable(() -> loadBitmaps(backgroundFile.getAbsolutePath())), DialUpdater::createWriter).map(this::writeDial).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(subscription -> { }).subscribe(DialUpdater::onDialCreated, DialUpdater::onCreateFailed);
    }

    /**
     * Zip combiner that gets the template path and the two bitmaps from loadBitmaps (background,
     * then preview).
     */
    private static DialWriter createWriter(String path, Bitmap[] bitmaps) throws Exception {
        File dialFile = new File(path);
        // The templates ship in the app's assets under the folder's name; the first use puts
        // each one in the folder.
        if (!dialFile.exists()) {
            dialFile.getParentFile().mkdirs();
            // The asset name is the folder name plus the file name, so
            // /storage/emulated/0/hitfitProDial/white4.bin is read from the asset
            // "hitfitProDial/white4.bin".
            InputStream in = HitFitApplication.getInstance().getAssets().open(dialFile.getParentFile().getName() + "/" + dialFile.getName());
            OutputStream out = new FileOutputStream(dialFile);
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns a count of 0 or less.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        }
        DialWriter dialWriter = new DialWriter(dialFile, bitmaps[0], bitmaps[1], DialDrawer.Position.TOP);
        // The copy sits next to the template with a "temp_" prefix, for example temp_white4.bin.
        File copyFile = new File(dialFile.getParent(), "temp_" + dialFile.getName());
        dialWriter.setCopyFile(copyFile);
        dialWriter.setAutoScalePreview(true);
        dialWriter.setAutoScaleBackground(true);
        dialWriter.setAutoScalePreview(true);
        return dialWriter;
    }

    /**
     * The file returned by execute is what onDialCreated passes to the DFU manager.
     */
    private File writeDial(DialWriter dialWriter) throws Exception {
        return dialWriter.execute(this.disposable);
    }

    /**
     * Runs on the main thread; the DIAL_UPDATE flag is set before the update starts, and the
     * update is given the written dial's absolute path.
     */
    private static void onDialCreated(File dial) throws Exception {
        Log.d("tag1", "accept: ");
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", true);
        dfuManager.start(dial.getAbsolutePath(), false);
    }

    /**
     * A failure is only logged: no update starts and the DIAL_UPDATE flag is left unchanged.
     */
    private static void onCreateFailed(Throwable throwable) throws Exception {
        Log.w("CreateDial Failed", throwable);
    }

    /**
     * The user's image becomes the dial background as is, while the preview is that image with the
     * resource overlay drawn on top. Preview size and position follow the device: 240x280 TOP when
     * cornered, 360x360 TOP in mode 4, otherwise 240x240 LEFT.
     */
    private Bitmap[] loadBitmaps(String firstPath) {
        Bitmap firstBitmap = BitmapFactory.decodeFile(firstPath);
        Bitmap secondBitmap = BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), this.backgroundResId);
        Bitmap[] bitmaps = new Bitmap[2];
        Bitmap shapeBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        if (this.cornered) {
            // The 15 dp corner radius is converted to pixels for this screen and replaces the
            // shape's earlier corner value.
            this.shape.setCorners(DensityUtil.dpToPixelsByDensity(15.0f, HitFitApplication.getInstance()));
            bitmaps[0] = DialDrawer.createDialBackground(firstBitmap, this.shape, DialDrawer.ScaleType.CENTER_CROP);
            bitmaps[1] = DialDrawer.createDialPreview(drawOverlay(firstBitmap, secondBitmap), shapeBitmap, this.shape, DialDrawer.ScaleType.CENTER_CROP, DialDrawer.Position.TOP, 240, 280);
        } else if (BleConnectionManager.getInstance().isMode4()) {
            bitmaps[0] = DialDrawer.createDialBackground(firstBitmap, this.shape, DialDrawer.ScaleType.CENTER_CROP);
            bitmaps[1] = DialDrawer.createDialPreview(drawOverlay(firstBitmap, secondBitmap), shapeBitmap, this.shape, DialDrawer.ScaleType.CENTER_CROP, DialDrawer.Position.TOP, 360, 360);
        } else {
            bitmaps[0] = DialDrawer.createDialBackground(firstBitmap, this.shape, DialDrawer.ScaleType.CENTER_CROP);
            bitmaps[1] = DialDrawer.createDialPreview(drawOverlay(firstBitmap, secondBitmap), shapeBitmap, this.shape, DialDrawer.ScaleType.CENTER_CROP, DialDrawer.Position.LEFT, 240, 240);
        }
        return bitmaps;
    }

    /**
     * The result has the first bitmap's size and config. The overlay is stretched to that size and
     * drawn at the origin, so a 240x240 overlay on a 480x480 photo is scaled by 2.
     */
    private Bitmap drawOverlay(Bitmap firstBitmap, Bitmap secondBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Bitmap sBitmap = scaleBitmap(secondBitmap, firstBitmap.getWidth(), firstBitmap.getHeight());
        Log.v("YHF_TEST", "firstBitmap = " + firstBitmap.getWidth() + " " + firstBitmap.getHeight());
        Log.v("YHF_TEST", "secondBitmap = " + sBitmap.getWidth() + " " + sBitmap.getHeight());
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        canvas.drawBitmap(sBitmap, 0.0f, 0.0f, null);
        return bitmap;
    }

    /**
     * Width and height scale separately, so 100x200 to 300x300 uses factors 3.0 and 1.5 and may
     * distort; filtering is on.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int w = origin.getWidth();
        int h = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / w, (float) newHeight / h);
        return Bitmap.createBitmap(origin, 0, 0, w, h, matrix, true);
    }

    /**
     * The LCD type is 7 for cornered devices, 1 in mode 4, and 0 otherwise; the shape is rebuilt
     * from it.
     */
    private void selectShape() {
        if (this.cornered) {
            this.lcdType = 7;
        } else if (BleConnectionManager.getInstance().isMode4()) {
            this.lcdType = 1;
        } else {
            this.lcdType = 0;
        }
        this.shape = DialDrawer.Shape.createFromLcd(this.lcdType);
    }
}
