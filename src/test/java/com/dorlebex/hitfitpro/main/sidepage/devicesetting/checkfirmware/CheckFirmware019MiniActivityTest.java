/*
 * Drives the 019Mini firmware screen end to end against the test backend and the simulated OTA
 * device. check publishes one firmware entry for a fresh model and binds a watch that reports
 * version 5 at 80 % battery. It then opens the screen, taps the check button, and returns once
 * firmwareInfo is filled. Each test then confirms or reads the dialog that appears, and checks
 * updateState, the toast, a stored flag or the bytes the device received.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.phy.ota.sdk.SimulatedOtaDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CheckFirmware019MiniActivityTest {

    /**
     * Shared between check and the tests. check fills it with 7s and uploads it, and the flash
     * test compares the device's received firmware against it.
     */
    final byte[] image = new byte[1000];

    /** The backend offers firmVer of image for a bound 019Mini at V1.05 (md5 given or, if null, right); the check runs. */
    CheckFirmware019MiniActivity check(String firmVer, String md5) throws Exception {
        Arrays.fill(image, (byte) 7);
        // nanoTime makes the model name unique, so neither the published entry nor the uploaded
        // path can match an entry left by another test.
        String model = "FW" + System.nanoTime();
        String[] file = BoundWatch.upload("/fw/" + model + ".bin", image);
        // When md5 is null it falls back to file[1], the checksum returned with the upload, so the
        // entry matches the image. A hand-written md5 gives a mismatch instead.
        TestBackend.publish("firmware", "{\"list\":[{\"Model\":\"" + model + "\",\"Firm_ver\":\"" + firmVer
                + "\",\"Firm_md5\":\"" + (md5 == null ? file[1] : md5) + "\",\"Firmware\":\"" + file[0] + "\"}]}");
        SimulatedOtaDevice.get().placeAt(BoundWatch.sn(model + "-019Mini"));
        SimulatedSnWatch.get().setDeviceInfo(5, 80); // answers the screen's battery request: V1.05, 80 %
        CheckFirmware019MiniActivity activity = Robolectric.buildActivity(CheckFirmware019MiniActivity.class).setup().get();
        activity.findViewById(R.id.tv_click).performClick();
        // Runs the click's queued main-thread work before the test starts polling for the
        // background check.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.await(() -> activity.firmwareInfo != null);
        return activity;
    }

    @Test
    public void newerFirmwareIsDownloadedAndFlashed() throws Exception {
        CheckFirmware019MiniActivity activity = check("7", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        TestBackend.await(() -> activity.updateState == 2);
        // Once updateState reaches 2, the flash goes on after a delay. Idling 1.5 s of main-looper
        // time lets it run before the device bytes are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestBackend.await(() -> Arrays.equals(image, SimulatedOtaDevice.get().getFirmware()));
    }

    @Test
    public void sameVersionOffersNoUpdate() throws Exception {
        CheckFirmware019MiniActivity activity = check("5", null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tipMessageMinor);
        // Version 5 offered against a watch at V1.05 gives the latest-version tip and leaves
        // updateState at 0.
        assertEquals(activity.getString(R.string.firm_lastedVersion), message.getText().toString());
        assertEquals(0, activity.updateState);
    }

    @Test
    public void wrongChecksumIsNotFlashed() throws Exception {
        CheckFirmware019MiniActivity activity = check("7", "0123456789abcdef0123456789abcdef");
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        String error = activity.getString(R.string.firm_downloadError);
        TestBackend.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // A checksum mismatch leaves updateState at 1 and never sets UPDATE_019MINI.
        assertEquals(1, activity.updateState);
        assertFalse(PrefsUtils.getBoolean(activity, "UPDATE_019MINI", false));
    }
}
