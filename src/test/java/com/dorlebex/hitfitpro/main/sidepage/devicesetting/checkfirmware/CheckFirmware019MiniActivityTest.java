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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CheckFirmware019MiniActivityTest {

    final byte[] image = new byte[1000];

    /** The backend offers version firmVer of image (with md5) for a bound 019Mini at V1.05; the check runs. */
    CheckFirmware019MiniActivity check(String firmVer, String md5) throws Exception {
        Arrays.fill(image, (byte) 7);
        String model = "FW" + System.nanoTime();
        String url = BoundWatch.upload("/fw/" + model + ".bin", image);
        TestBackend.publish("firmware", "{\"list\":[{\"Model\":\"" + model + "\",\"Firm_ver\":\"" + firmVer
                + "\",\"Firm_md5\":\"" + md5 + "\",\"Firmware\":\"" + url + "\"}]}");
        String mac = BoundWatch.sn(model + "-019Mini");
        SimulatedOtaDevice.get().placeAt(mac);
        SimulatedSnWatch.get().setDeviceInfo(5, 80); // answers the screen's battery request: V1.05, 80 %

        CheckFirmware019MiniActivity activity = Robolectric.buildActivity(CheckFirmware019MiniActivity.class).setup().get();
        activity.findViewById(R.id.tv_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.await(() -> activity.firmwareInfo != null);
        return activity;
    }

    @Test
    public void newerFirmwareIsDownloadedAndFlashed() throws Exception {
        CheckFirmware019MiniActivity activity = check("7", md5Of7());
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        TestBackend.await(() -> activity.updateState == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestBackend.await(() -> Arrays.equals(image, SimulatedOtaDevice.get().getFirmware()));
    }

    static String md5Of7() throws Exception {
        byte[] b = new byte[1000];
        Arrays.fill(b, (byte) 7);
        return BoundWatch.md5(b);
    }

    /** The same version as the watch's: only the latest-version dialog, no download. */
    @Test
    public void sameVersionOffersNoUpdate() throws Exception {
        CheckFirmware019MiniActivity activity = check("5", md5Of7());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tipMessageMinor);
        assertEquals(activity.getString(R.string.firm_lastedVersion), message.getText().toString());
        assertEquals(0, activity.updateState);
    }

    /** A download whose MD5 does not match the list is not flashed. */
    @Test
    public void wrongChecksumIsNotFlashed() throws Exception {
        CheckFirmware019MiniActivity activity = check("7", "0123456789abcdef0123456789abcdef");
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        String error = activity.getString(R.string.firm_downloadError);
        TestBackend.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, activity.updateState);
        assertFalse(PrefsUtils.getBoolean(activity, "UPDATE_019MINI", false));
    }
}
