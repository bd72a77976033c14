/*
 * Tests the friend and ranking screens against the backend. SideAccount users stand for other
 * phones: their call method talks to the server, and signIn makes an account the app's current
 * user. click idles after each tap. friendsOf returns the raw friend_list reply. listTab finds the
 * list fragment by its tag. saveToday stores today's totals for the current user and bound device.
 * The tests cover search, adding and ranking, accepting, refusing and deleting, a rejected token,
 * late replies and a refresh after leaving, and a list with only the user's own row.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.main.sidepage.SideAccount;
import com.dorlebex.hitfitpro.main.sidepage.rank.bean.FriendInfo;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String friendsOf(SideAccount account) throws Exception {
        // The raw JSON text of the reply. Callers only check whether it contains an email.
        return (String) account.call("friend_list", "{}").obj;
    }

    private static FriendListFragment listTab(FriendActivity act) {
        return (FriendListFragment) act.getSupportFragmentManager().findFragmentByTag("TAG_FRIEND_LIST");
    }

    private static void saveToday(int steps, int meters, int activeTime) {
        DailyStepRecord today = new DailyStepRecord();
        today.setUserId(DataRepository.getInstance().getUserId());
        // The record is keyed to the bound device's address as well as to the user and today's
        // date.
        today.setDeviceId(BoundDeviceManager.getInstance().getBoundAddress());
        today.setDate(DateUtils.getTodayDate());
        today.setTotalSteps(steps);
        today.setTotalDistance(meters);
        today.setTotalActiveTime(activeTime);
        DataRepository.getInstance().saveDailySteps(today);
    }

    @Test
    public void searchAddAndTheFriendsStepsShowInTheRanking() throws Exception {
        SideAccount me = new SideAccount("me");
        SideAccount bee = new SideAccount("bee").signIn();                // bee's phone uploads her day
        bee.call("userinfo_set", "{\"Last_name\":\"Bee\"}");
        saveToday(4321, 2500, 600);
        // These uploads run while bee is signed in, so the server counts the day as hers.
        ServerApi.getInstance().uploadSportDay(new Handler(Looper.getMainLooper()), 1008);
        ServerApi.getInstance().uploadSportSum(new Handler(Looper.getMainLooper()), 1009);
        // me signs in only after bee's uploads, and the screens below then run as me.
        me.signIn();

        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        click(friends.findViewById(R.id.iv_add_friend));
        Intent next = shadowOf(app).getNextStartedActivity();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, next).setup().get();
        EditText search = add.findViewById(R.id.et_find_friend);
        search.setText(bee.email);
        // Sends the search action from the keyboard, which starts the lookup.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = add.findViewById(R.id.find_friend_list);
        // Waits for the server's reply to fill the result list with a single row.
        TestBackend.await(() -> found.getAdapter().getCount() == 1);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("Bee", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        click(row.findViewById(R.id.btn_addFriend));

        TestBackend.await(() -> friendsOf(bee).contains(me.email));      // bee's phone sees the request
        // bee answers me's request with her own friend_oper call. The list then has bee's row and
        // me's own row.
        bee.call("friend_oper", "{\"Account\":\"" + me.email + "\",\"Oper\":1}");

        FriendActivity again = Robolectric.buildActivity(FriendActivity.class).setup().get();
        FriendListFragment tab = listTab(again);
        TestBackend.await(() -> tab.friendList.size() == 2);
        FriendInfo first = tab.friendList.get(0);
        assertEquals(bee.email, first.getUserId());
        // 2500 m shows as 2.5 km, and 600 shows as 10.0, which is 600 / 60.
        assertEquals(4321, first.getTodayStep());
        assertEquals(2.5, first.getTodayDistance(), 1e-9);
        assertEquals(10.0, first.getTotalTime(), 1e-9);
        assertEquals(me.email, tab.friendList.get(1).getUserId());

        // A click with no view opens the details of row 0, which is bee's.
        tab.onItemClick((View) null, 0);
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // bee is first in the ranking, so her number reads "1".
        assertEquals("1", ((TextView) info.findViewById(R.id.user_number)).getText().toString());
        assertEquals("4321", ((TextView) info.findViewById(R.id.today_step)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_tip_icon).getVisibility());
    }

    @Test
    public void aRequestIsAcceptedAndTheFriendDeleted() throws Exception {
        SideAccount me = new SideAccount("me").signIn();
        SideAccount bee = new SideAccount("bee");
        SideAccount cat = new SideAccount("cat");
        // bee and cat each call friend_oper on me's account before the screen opens, which leaves
        // two pending requests.
        bee.call("friend_oper", "{\"Account\":\"" + me.email + "\",\"Oper\":3}");
        cat.call("friend_oper", "{\"Account\":\"" + me.email + "\",\"Oper\":3}");

        FriendActivity act = Robolectric.buildActivity(FriendActivity.class,
                new Intent().putExtra("bubble", true)).setup().get();     // as the request bubble opens it
        FriendRequestFragment requests = (FriendRequestFragment)
                act.getSupportFragmentManager().findFragmentByTag("TAG_FRIEND_REQUEST");
        TestBackend.await(() -> requests.requestList.size() == 2);
        ListView list = act.findViewById(R.id.request_friend_list);
        // The server's order is not fixed, so the test looks up which row is bee's.
        int beeAt = requests.requestList.get(0).getUserId().equals(bee.email) ? 0 : 1;
        click(list.getAdapter().getView(beeAt, null, list).findViewById(R.id.btn_agree));
        TestBackend.await(() -> requests.requestList.size() == 1);
        // After bee is accepted, the remaining row is cat's, and that request is refused.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_refuse));
        TestBackend.await(() -> requests.requestList.isEmpty());
        assertTrue(friendsOf(bee).contains(me.email));
        assertFalse(friendsOf(cat).contains(me.email));

        // Switches to the friend list tab.
        click(act.findViewById(R.id.rlay_routine));
        FriendListFragment tab = listTab(act);
        TestBackend.await(() -> tab.friendList.size() == 2);
        int beeRow = tab.friendList.get(0).getUserId().equals(bee.email) ? 0 : 1;
        // A proxy stands in for the library's Controller interface and returns false from each
        // method. The bridge is built through its first constructor with that proxy, −1 and bee's
        // row. Passing a bridge to onItemClick runs the menu action that deletes the friend.
        Class<?> controller = Class.forName("com.yanzhenjie.recyclerview.Controller");
        Object menu = Proxy.newProxyInstance(controller.getClassLoader(), new Class[]{controller}, (p, m, a) -> false);
        tab.onItemClick((SwipeMenuBridge) SwipeMenuBridge.class.getConstructors()[0].newInstance(menu, -1, beeRow), beeRow);
        TestBackend.await(() -> !friendsOf(bee).contains(me.email));
    }

    @Test
    public void aRejectedTokenLogsOut() throws Exception {
        new SideAccount("me").signIn();
        // Replaces the stored token with one the server does not accept.
        com.dorlebex.hitfitpro.login.LoginRouter.getInstance().getAccount().setLoginToken("expired");
        FriendActivity act = Robolectric.buildActivity(FriendActivity.class).setup().get();
        TestBackend.await(() -> act.tokenErrorDialog != null && act.tokenErrorDialog.isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm));
        // Confirming the dialog signs the user out: the repository falls back to "temp_user_id",
        // and the login screen starts.
        assertEquals("temp_user_id", DataRepository.getInstance().getUserId());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
    }

    /** A token check that answers "rejected" after the user has left shows no dialog on the closed screen. */
    @Test
    public void aTokenRejectedAfterLeavingShowsNoDialog() throws Exception {
        new SideAccount("me").signIn();
        ActivityController<FriendActivity> screen = Robolectric.buildActivity(FriendActivity.class).setup();
        TestBackend.await(() -> PrefsUtils.getObject(app, "FRIEND_LIST") != null);   // the screen's own replies are in
        click(screen.get().findViewById(R.id.iv_back));
        // The screen is fully destroyed before the reply below comes in.
        screen.pause().stop().destroy();
        Handler handler = screen.get().handler;
        // Hands the destroyed screen's handler a message the way a late server reply would arrive.
        handler.sendMessage(android.os.Message.obtain(handler, 1001, -1, 1));       // the late reply
        shadowOf(Looper.getMainLooper()).idle();
        // The test passes if no dialog was made or the dialog is not showing.
        assertTrue(screen.get().tokenErrorDialog == null || !screen.get().tokenErrorDialog.isShowing());
    }

    /** Pull to refresh, then leave within the 2 s the list waits before it closes the header. */
    @Test
    public void leavingWhileTheListRefreshesDoesNotCrash() throws Exception {
        new SideAccount("me").signIn();
        ActivityController<FriendActivity> screen = Robolectric.buildActivity(FriendActivity.class).setup();
        FriendListFragment tab = listTab(screen.get());
        TestBackend.await(() -> PrefsUtils.getObject(app, "FRIEND_LIST") != null);
        tab.springviewLoading.callFresh();                       // the user pulls down
        screen.pause().stop().destroy();                         // and leaves at once
        assertNull(tab.springviewLoading);                       // onDestroyView unbound the view
        // Runs the 2 s delayed close that was queued by the refresh. The test passes if nothing
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the delayed close runs
    }

    @Test
    public void withoutFriendsMyOwnRowShowsMyDay() throws Exception {
        new SideAccount("me").signIn();
        // 5000 steps and 3200 m for today. With no friends, these appear only in the user's own
        // row.
        saveToday(5000, 3200, 0);
        FriendActivity act = Robolectric.buildActivity(FriendActivity.class).setup().get();
        FriendListFragment tab = listTab(act);
        TestBackend.await(() -> PrefsUtils.getObject(app, "FRIEND_LIST") != null);
        assertEquals(1, tab.friendList.size());
        tab.onItemClick((View) null, 0);
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("5000", ((TextView) info.findViewById(R.id.today_step)).getText().toString());
        // 3200 m reads as 3.2 followed by whatever else the view shows, so only the start of the
        // text is checked.
        assertTrue(((TextView) info.findViewById(R.id.today_distance)).getText().toString().startsWith("3.2"));
    }
}
