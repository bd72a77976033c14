/*
 * Tests the band watch-face screens against the test backend and the simulated wristband.
 * connectBand binds a 026P under a unique model and connects it the way the app connects its bound
 * device. It stores that model as DEVICE_INFO and publishes three faces, two for the model and one
 * for M1, but publishes the binary of face 1 only. openFaces builds the face screen and waits
 * until the grid holds the model's two faces. The tests push a face, check that low battery blocks
 * the push, and run the M1 DIY path from gallery photo through crop to the pushed template file.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import com.dorlebex.hitfitpro.common.widget.WatchFaceDialog;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.PersonalizeDialM1Activity;
import com.dorlebex.hitfitpro.main.sportdetail.CustomCropImgActivity;
import com.dorlebex.hitfitpro.startpage.StartPageActTest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchFaceManager;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchInfo;
import com.htsmart.wristband2.SimulatedWristband;
import com.htsmart.wristband2.WristbandApplication;
import com.htsmart.wristband2.bean.WristbandVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The 026P face screen: faces published on the backend, and one pushed to the band. */
@RunWith(RobolectricTestRunner.class)
public class PersonalizedDialShowActivityTest {

    /**
     * Robolectric's application context, used for preferences and the cache directory.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private static final String BIN = "{\"face\":\"sport\"}";   // served as it is published

    private static String face(String model, int id, String name) throws Exception {
        // Gives the MD5 of BIN as lowercase hex. %032x pads to 32 digits, so a digest with leading
        // zero bytes still yields a full-length string.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(BIN.getBytes(StandardCharsets.UTF_8))));
        // Every face entry carries this same md5, but only face 1's binary is published, so only a
        // push of face 1 can complete.
        return "{\"Ver\":15,\"Model\":\"" + model + "\",\"Id\":" + id + ",\"Name\":\"" + name + "\",\"pic_url\":\"\","
                + "\"bin_url\":\"" + TestBackend.url() + "/10/" + model + "/bin/" + id + "\",\"bin_md5\":\"" + md5 + "\",\"notes\":\"\"}";
    }

    /** A bound 026P band, in range and connected as the app connects its bound device. */
    private String connectBand(int battery) throws Exception {
        // Bluetooth is switched on before the connect call.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        // A unique model keeps faces published by other tests out of this grid.
        String model = "026P" + System.nanoTime();
        String mac = BoundWatch.newMac();
        BoundWatch.bind(mac, model, "DW_026P_");
        SimulatedWristband.get().setVersion(new WristbandVersion("ver_U01-01"));
        SimulatedWristband.get().placeAt(mac);
        SimulatedWristband.get().setBattery(battery);
        BleConnectionManager.getInstance().connectBoundDevice();
        // Blocks until the simulated band reports a live connection, so the screens see a
        // connected device.
        TestBackend.await(() -> WristbandApplication.getWristbandManager().isConnected());
        DeviceInfo2 info = new DeviceInfo2();
        info.setName(model);
        // The face screen matches entries against this stored name, which is why openFaces expects
        // two of the three published faces.
        PrefsUtils.putObject(ctx, "DEVICE_INFO", info);
        TestBackend.publish("watchfaces", "{\"list\":[" + face(model, 1, "Sport") + "," + face(model, 2, "Moon")
                + "," + face("M1", 3, "Other") + "]}");
        TestBackend.publish("watchface/" + model + "/bin/1", BIN);
        return model;
    }

    private PersonalizedDialShowActivity openFaces() throws Exception {
        PersonalizedDialShowActivity act = Robolectric.buildActivity(PersonalizedDialShowActivity.class).setup().get();
        GridView grid = act.findViewById(R.id.device_list);
        // The adapter fills only once the face list has arrived from the backend, so the count is
        // polled.
        TestBackend.await(() -> grid.getAdapter().getCount() == 2);
        return act;
    }

    @Test
    public void theBackendsFacesAreListedAndOnePushedToTheBand() throws Exception {
        String model = connectBand(80);
        // The page config supplies a translation for Sport and lang.json one for Moon. The wait
        // below ends when both are merged into two entries.
        TestBackend.publish("watchface/" + model + "/page/config.json", "{\"code\":0,\"data\":[{\"type\":1,"
                + "\"title\":\"Hot\",\"desc\":\"new\",\"list\":[\"Moon\"]}],\"lang\":{\"EN\":{\"Sport\":\"Sporty\"}}}");
        TestBackend.publish("watchface/" + model + "/lang.json", "{\"code\":0,\"lang\":{\"EN\":{\"Moon\":\"Lunar\"}}}");
        PersonalizedDialShowActivity act = openFaces();
        assertEquals(2, act.watchFaces.get(0).getId());                  // newest first
        // Faces the band has not seen before set WATCH_FACE_STATE to 1.
        assertEquals(1, PrefsUtils.getInt(ctx, "WATCH_FACE_STATE", 0));    // new faces: the red dot
        TestBackend.await(() -> WatchFaceManager.getInstance().getNameTranslations().size() == 2);
        Map names = WatchFaceManager.getInstance().getNameTranslations();
        assertEquals("Sporty", names.get("Sport"));
        assertEquals("Lunar", names.get("Moon"));

        // Index 1 holds Sport because the higher id 2 is listed first.
        GridView grid = act.findViewById(R.id.device_list);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.icon_layout).performClick();  // "Sport"
        // At 80 % battery the push dialog is allowed to appear.
        TestBackend.await(() -> act.pushDialog != null && act.pushDialog.isShowing());
        act.pushDialog.findViewById(R.id.bottom_layout).performClick();
        TestBackend.await(() -> PrefsUtils.get(ctx, "DIAL_UPDATE", false));   // downloaded, MD5 right
        // Counted after the download, so the next DFU file is the pushed face.
        int before = SimulatedWristband.get().getDfuFiles().size();
        // The DFU send runs after a delay on the main looper, and 3 s lets it start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestBackend.await(() -> SimulatedWristband.get().getDfuFiles().size() == before + 1);
        List<byte[]> files = SimulatedWristband.get().getDfuFiles();
        // The band must receive exactly the bytes published for face 1.
        assertArrayEquals(BIN.getBytes(StandardCharsets.UTF_8), files.get(files.size() - 1));
        assertEquals(act.getString(R.string.showDial_syncSuccessfully),
                ((TextView) act.pushDialog.findViewById(R.id.tv_watch_face_text)).getText().toString());
        // After a successful push DIAL_UPDATE is cleared again, and the face is recorded first
        // under the model in WATCH_FACE_MY_MAP.
        assertFalse(PrefsUtils.get(ctx, "DIAL_UPDATE", true));
        Map<String, List<WatchInfo>> mine = (Map<String, List<WatchInfo>>) PrefsUtils.getObject(ctx, "WATCH_FACE_MY_MAP");
        assertEquals("Sport", mine.get(model).get(0).getName());
    }

    @Test
    public void aLowBatteryStopsThePush() throws Exception {
        // 20 % battery is the low-battery case.
        connectBand(20);
        PersonalizedDialShowActivity act = openFaces();
        GridView grid = act.findViewById(R.id.device_list);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.icon_layout).performClick();
        TestBackend.await(() -> act.tipDialog != null && act.tipDialog.isShowing());
        // The tip dialog shows instead, and pushDialog is never created.
        assertTrue(act.pushDialog == null);
    }

    /** The M1's DIY face: a gallery photo, cropped, pushed on the app's dial template. */
    @Test
    public void aDiyFaceIsPushedToTheBand() throws Exception {
        // An account with a unique address is saved first, and an M1 band at 80 % battery is
        // bound.
        StartPageActTest.savedAccount("diy" + System.nanoTime() + "@side.test", 4);
        BoundWatch.wristband();
        SimulatedWristband.get().setBattery(80);
        // A 300×300 JPEG is written to the cache directory, to be returned later as the gallery
        // result.
        File photo = new File(ctx.getCacheDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Read permission and mounted external storage are set before the screen is built.
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonalizeDialM1Activity diy = Robolectric.buildActivity(PersonalizeDialM1Activity.class).setup().get();
        diy.findViewById(R.id.tv_synchronize).performClick();   // no photo yet: where from?
        // The chooser's content view holds a container whose first child is the gallery option.
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(0).performClick();   // the gallery
        Intent gallery = shadowOf(diy).getNextStartedActivity();
        // Answers the gallery intent with the photo's file URI. The DIY screen then starts the
        // crop screen, whose intent is taken next.
        shadowOf(diy).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(diy).getNextStartedActivity();
        // The crop screen is built from that intent. Its iv_choice click sets the result that is
        // handed back to the DIY screen.
        CustomCropImgActivity crop = Robolectric.buildActivity(CustomCropImgActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.iv_choice).performClick();
        shadowOf(diy).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        diy.findViewById(R.id.tv_synchronize).performClick();   // now "Synchronize"
        // The latest dialog must be a WatchFaceDialog, not the source chooser shown earlier.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof WatchFaceDialog && ShadowDialog.getLatestDialog().isShowing());
        int before = SimulatedWristband.get().getDfuFiles().size();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_layout).performClick();
        TestBackend.await(() -> SimulatedWristband.get().getDfuFiles().size() == before + 1);
        byte[] pushed = SimulatedWristband.get().getDfuFiles().get(before);
        // ISO-8859-1 maps each byte to one char, so the pushed file's header can be compared as
        // text.
        assertTrue(new String(pushed, StandardCharsets.ISO_8859_1).startsWith("DIAL TEMPLATE white4\nDIAL"));
    }
}
