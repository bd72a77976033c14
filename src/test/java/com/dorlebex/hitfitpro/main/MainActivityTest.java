package com.dorlebex.hitfitpro.main;

import static com.dorlebex.hitfitpro.login.LoginActTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.main.sidepage.FAQActivity;
import com.dorlebex.hitfitpro.main.sleep.SleepActivity;
import com.dorlebex.hitfitpro.startpage.StartPageAct;
import com.dorlebex.hitfitpro.startpage.StartPageActTest;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity open() {
        String email = "ivy" + System.nanoTime() + "@mail.example";
        StartPageActTest.savedAccount(email, 4);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsTheDaysSteps() throws Exception {
        String email = "joe" + System.nanoTime() + "@mail.example";
        StartPageActTest.savedAccount(email, 4);
        Calendar c = Calendar.getInstance();
        DataRepository.getInstance().saveDailySteps(new DailyStepRecord(email, BoundDeviceManager.getInstance().getBoundAddress(),
                DateUtils.getTodayDate(), c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 12345, 456f, 2500, 1800));
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView steps = act.findViewById(R.id.tv_completeValue);
        TestBackend.await(() -> StringUtils.formatNumber(12345).equals(steps.getText().toString()));
        assertEquals("456", ((TextView) act.findViewById(R.id.tv_totalCal)).getText().toString());
        assertEquals("30", ((TextView) act.findViewById(R.id.tv_sportTodayTime)).getText().toString());
    }

    @Test
    public void drawerAndCardsOpenTheirScreens() {
        MainActivity act = open();
        act.findViewById(R.id.rly_main_drawer_faq).performClick();
        assertEquals(FAQActivity.class.getName(), nextScreen());
        act.findViewById(R.id.ly_sleep).performClick();
        assertEquals(SleepActivity.class.getName(), nextScreen());
    }

    @Test
    public void logoutReturnsToLogin() {
        MainActivity act = open();
        act.findViewById(R.id.ll_account_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        assertEquals(LoginAct.class.getName(), nextScreen());
        assertEquals("", PrefsUtils.getString(act, AppConstants.CURRENT_USER_ID, null));
        Robolectric.buildActivity(StartPageAct.class).setup();
        assertEquals(LoginAct.class.getName(), nextScreen());
    }
}
