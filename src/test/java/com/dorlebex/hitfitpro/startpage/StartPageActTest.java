package com.dorlebex.hitfitpro.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.guidesettings.UserHWeightActivity;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.login.LoginActTest;
import com.dorlebex.hitfitpro.login.LoginRouter;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartPageActTest {

    @Test
    public void newInstallStartsAtLogin() {
        Robolectric.buildActivity(StartPageAct.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
    }

    /** What a login leaves saved: the user's id, its row, and the account (state 4) at a guide progress. */
    public static void savedAccount(String email, int progress) {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), AppConstants.CURRENT_USER_ID, email);
        UserInfo user = LoginRouter.createDefaultProfile();
        user.setUserId(email);
        DataRepository.getInstance().saveUser(user);
        com.dorlebex.hitfitpro.login.account.UserInfo account = new com.dorlebex.hitfitpro.login.account.UserInfo();
        account.setUserId(email);
        account.setAccountState(4);
        account.setProgress(progress);
        LoginRouter.getInstance().setAccount(account);
    }

    @Test
    public void savedAccountResumesWhereItLeftOff() {
        Application app = RuntimeEnvironment.getApplication();
        String email = "gil" + System.nanoTime() + "@mail.example";
        savedAccount(email, 2);
        Robolectric.buildActivity(StartPageAct.class).setup();
        assertEquals(UserHWeightActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        savedAccount(email, 4);
        Robolectric.buildActivity(StartPageAct.class).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app's start makes the sync manager on the main thread, so the first sync of a user with no watch runs. */
    @Test
    public void firstSyncOfAUserWithNoWatchRuns() throws Exception {
        savedAccount("amy" + System.nanoTime() + "@mail.example", 4);
        WatchSyncManager sync = ReflectionHelpers.getStaticField(WatchSyncManager.class, "instance");
        assertNotNull("made on the main thread as the app starts", sync);
        ReflectionHelpers.setField(sync, "lastSyncTime", 0L);
        Robolectric.buildActivity(StartPageAct.class).setup();
        MainActivityTest.pullDown(Robolectric.buildActivity(MainActivity.class, LoginActTest.next()).setup().get());   // syncs on a thread of its own
        TestBackend.await(() -> (long) ReflectionHelpers.getField(sync, "lastSyncTime") != 0L);
    }
}
