package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.main.sidepage.SideAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        assertEquals(false, DataRepository.getInstance().getCurrentUser().getGender());
        TestBackend.await(() -> ((String) me.call("userinfo_get", "{}").obj).contains("\"Gender\":\"0\""));
    }

    @Test
    public void aMetricProfileShowsCentimetresAndKilograms() throws Exception {
        new SideAccount("me").signIn();
        UserInfoActivity act = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("170 cm", ((TextView) act.findViewById(R.id.tv_userHeight)).getText() + " "
                + ((TextView) act.findViewById(R.id.tv_heightUnit)).getText());
        assertEquals("70 kg", ((TextView) act.findViewById(R.id.tv_userWeight)).getText() + " "
                + ((TextView) act.findViewById(R.id.tv_weightUnit)).getText());
    }
}
