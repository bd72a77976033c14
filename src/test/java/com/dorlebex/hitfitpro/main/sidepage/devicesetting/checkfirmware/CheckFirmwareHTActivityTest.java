/*
 * Tests the firmware check for wristband watches against a firmware list published on the backend
 * and a simulated band. The first test uploads an image, publishes a list entry for a unique model
 * and binds a band of that model. It then taps check, confirms the new-version dialog and waits
 * for the download. After advancing the main looper's clock, it expects the image among the band's
 * DFU files. The second test drops the band right after the tap and expects the no-watch toast.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.htsmart.wristband2.SimulatedWristband;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CheckFirmwareHTActivityTest {

    /** An M1 with dial UI U01-02 at version 3; the backend offers 5_U01-02: it is downloaded and sent by DFU. */
    @Test
    public void newerDialFirmwareIsSentByDfu() throws Exception {
        // 700 bytes all set to 5, which the DFU file must later match byte for byte.
        final byte[] image = new byte[700];
        Arrays.fill(image, (byte) 5);
        // A unique model per run, so the published entry applies only to this test.
        String model = "HT" + System.nanoTime();
        // upload returns the file path in element 0 and its MD5 in element 1. The firmware list
        // uses them as Firmware and Firm_md5.
        String[] file = BoundWatch.upload("/fw/" + model + ".bin", image);
        TestBackend.publish("firmware", "{\"list\":[{\"Model\":\"" + model + "\",\"Firm_ver\":\"5_U01-02\",\"Firm_md5\":\""
                + file[1] + "\",\"Firmware\":\"" + file[0] + "\"}]}");
        SimulatedWristband.get().setDialUiInfo(1, 2);
        BoundWatch.wristband(model + "-M1");
        // Counts the earlier DFU files, so the check below looks only at a file added by this
        // test.
        int before = SimulatedWristband.get().getDfuFiles().size();

        CheckFirmwareHTActivity activity = Robolectric.buildActivity(CheckFirmwareHTActivity.class).setup().get();
        activity.findViewById(R.id.tv_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for a dialog that has tv_newVersion, which the new-version dialog has and other
        // dialogs do not.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_newVersion) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        // filePath becomes non-null on the activity once the download has finished.
        TestBackend.await(() -> activity.filePath != null);
        // Runs the work posted on the main looper with delays of up to 3 s, so the DFU start is
        // not left waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The new file is at index before, and it must equal the uploaded image.
        TestBackend.await(() -> SimulatedWristband.get().getDfuFiles().size() > before
                && Arrays.equals(image, SimulatedWristband.get().getDfuFiles().get(before)));
    }

    /** The band goes out of range while the backend answers: the user is told, and the app keeps running. */
    @Test
    public void aBandGoneDuringTheCheckIsReported() throws Exception {
        String model = "HT" + System.nanoTime();
        // The entry points at a file that was never uploaded, because the check never reaches a
        // download here.
        TestBackend.publish("firmware", "{\"list\":[{\"Model\":\"" + model + "\",\"Firm_ver\":\"5_U01-02\",\"Firm_md5\":\"0\",\"Firmware\":\"/fw/none.bin\"}]}");
        SimulatedWristband.get().setDialUiInfo(1, 2);
        BoundWatch.wristband(model + "-M1");

        CheckFirmwareHTActivity activity = Robolectric.buildActivity(CheckFirmwareHTActivity.class).setup().get();
        activity.findViewById(R.id.tv_click).performClick();
        // The band is removed right after the tap, while the firmware request is still open.
        SimulatedWristband.get().placeAt(null);
        TestBackend.await(() -> activity.getString(R.string.commonUI_noConnectWatch).equals(ShadowToast.getTextOfLatestToast()));
    }
}
