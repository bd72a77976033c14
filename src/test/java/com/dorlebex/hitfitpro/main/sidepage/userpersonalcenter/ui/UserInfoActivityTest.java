/*
 * Exercises the profile screen: the nickname and gender dialogs, height and weight in either unit,
 * and a new avatar through the gallery and crop flow. Each test signs in a SideAccount first.
 * Changes that reach the server are polled through TestBackend until the backend's userinfo_get
 * reply, or its log, shows them. click drains the main looper so that dialog callbacks run before
 * anything is read back.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sidepage.SideAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewNicknameIsSavedAndSentToTheBackend() throws Exception {
        SideAccount me = new SideAccount("me").signIn();
        UserInfoActivity act = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(act.findViewById(R.id.rlay_userNickname));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_userName)).setText("Neo");
        click(dialog.findViewById(R.id.btn_confirm));

        assertEquals("Neo", ((TextView) act.findViewById(R.id.tv_userNickName)).getText().toString());
        assertEquals("Neo", DataRepository.getInstance().getCurrentUser().getLastName());
        TestBackend.await(() -> act.getString(R.string.userinfo_updateSuccess).equals(ShadowToast.getTextOfLatestToast()));
        // The reply's obj is read as a string and searched for the JSON field that the backend
        // keeps.
        assertEquals(true, ((String) me.call("userinfo_get", "{}").obj).contains("\"Last_name\":\"Neo\""));
    }

    @Test
    public void theChosenGenderIsSentToTheBackend() throws Exception {
        SideAccount me = new SideAccount("me").signIn();
        UserInfoActivity act = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(act.findViewById(R.id.rlay_userGender));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rlay_cancel));   // "female"
        assertEquals(act.getString(R.string.commonPeople_genderF),
                ((TextView) act.findViewById(R.id.tv_useGender)).getText().toString());
        // Female is stored locally as false and appears on the backend as "0".
        assertEquals(false, DataRepository.getInstance().getCurrentUser().getGender());
        // The update reaches the server in the background, so the query repeats until it shows the
        // new value.
        TestBackend.await(() -> ((String) me.call("userinfo_get", "{}").obj).contains("\"Gender\":\"0\""));
    }

    @Test
    public void heightAndWeightShowInTheChosenUnit() throws Exception {
        new SideAccount("me").signIn();
        UserInfo user = DataRepository.getInstance().getCurrentUser();
        user.setHeight(172);
        user.setWeight(58);
        DataRepository.getInstance().saveUser(user);
        // The unit preference is written before each activity is built, so every fresh instance
        // starts in the unit under test.
        for (boolean imperial : new boolean[]{false, true}) {
            PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), AppConstants.SETTING_UNIT, imperial);
            UserInfoActivity act = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            String shown = ((TextView) act.findViewById(R.id.tv_userHeight)).getText() + " "
                    + ((TextView) act.findViewById(R.id.tv_heightUnit)).getText() + " / "
                    + ((TextView) act.findViewById(R.id.tv_userWeight)).getText() + " "
                    + ((TextView) act.findViewById(R.id.tv_weightUnit)).getText();
            assertEquals(imperial ? "67 in / 127 lbs" : "172 cm / 58 kg", shown); // 67.7 in and 127.9 lb, cut to whole numbers
        }
    }

    /** Gallery, then the crop app: the cropped portrait goes up through the OSS client and is kept by the backend. */
    @Test
    public void aPickedAvatarIsStoredOnTheBackend() throws Exception {
        new SideAccount("pic").signIn();
        // The photos are written under the external storage directory, so storage must report as
        // mounted, and read access is granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfoActivity act = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(act.findViewById(R.id.iv_userIcon));
        // The chooser dialog's content view holds the option list as its first child, and the
        // first row of that list is the gallery option.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(sheet.getChildAt(0));   // "from gallery"
        File photo = jpeg(new File(Environment.getExternalStorageDirectory(), "photo.jpg"), 640);
        // Answers the gallery intent with the photo's file Uri, which should make the activity
        // start the crop intent next.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(act).getNextStartedActivity();
        // The crop intent names its output file in EXTRA_OUTPUT. The test plays the crop app by
        // writing a smaller 480-pixel JPEG there before answering RESULT_OK.
        File cropped = jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 480);
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Matching on the cropped file's exact length picks out this upload among the server's
        // logged stores.
        Pattern stored = Pattern.compile("stored (/\\S+\\.jpg) " + cropped.length() + " bytes");
        String[] path = new String[1];
        // The lambda cannot assign a local, so the captured path goes into a one-element array.
        // group(1) is non-null whenever matches() succeeded, so the assignment never changes the
        // outcome.
        TestBackend.await(() -> Files.readAllLines(Paths.get(System.getProperty("hitfit.server.log"))).stream()
                .map(stored::matcher).anyMatch(m -> m.matches() && (path[0] = m.group(1)) != null));
        // A byte-for-byte match with the downloaded file shows that the cropped output, not the
        // 640-pixel original, was stored.
        try (InputStream in = new URL(TestBackend.url() + path[0]).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    /**
     * Writes a square, single-colour bitmap with the given side length as a JPEG at quality 90,
     * and returns the same file so that callers can use it inline.
     */
    private static File jpeg(File file, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
