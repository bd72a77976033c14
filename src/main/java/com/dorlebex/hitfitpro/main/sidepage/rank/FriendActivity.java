/*
 * Hosts the friends screen: two tabs, a ranked friend list and the incoming friend requests, each
 * a fragment shown in the same container. On create it shows a loading dialog and, on a worker
 * thread, asks ServerApi to verify the token. The reply returns through the main-looper handler as
 * message 1001, and on success reflash requests the friend data, which returns as 1002. parseJson
 * turns that reply into FriendInfo lists, caches them in PrefsUtils under FRIEND_LIST and
 * REQUEST_LIST, and passes them to whichever fragments exist. A failed token check instead shows a
 * dialog that logs the user out.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.main.sidepage.AvatarUploader;
import com.dorlebex.hitfitpro.main.sidepage.dialog.CommonDialog;
import com.dorlebex.hitfitpro.main.sidepage.rank.bean.FriendInfo;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendActivity extends BaseActivity {
    /**
     * Used both to pick the fragment in showFragment and as the fragment manager tag each fragment
     * is added under.
     */
    private static final String TAG_FRIEND_LIST = "TAG_FRIEND_LIST";
    private static final String TAG_FRIEND_REQUEST = "TAG_FRIEND_REQUEST";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_routine)
    NormalTextView tvRoutine;
    @BindView(R.id.view_choiceRoutine)
    View viewChoiceRoutine;
    @BindView(R.id.rlay_routine)
    RelativeLayout rlayRoutine;
    @BindView(R.id.tv_detailed)
    NormalTextView tvDetailed;
    @BindView(R.id.view_choiceDetailed)
    View viewChoiceDetailed;
    @BindView(R.id.rlay_detailed)
    RelativeLayout rlayDetailed;
    @BindView(R.id.rlay_typeChoice)
    LinearLayout rlayTypeChoice;
    @BindView(R.id.layout_contentList)
    RelativeLayout layoutContentList;
    /**
     * Created lazily by showFragment on the first visit to their tab. parseJson skips a fragment
     * that is still null; the list fragment then reads the FRIEND_LIST cache in its onResume.
     */
    private FriendListFragment friendListFragment;
    private FriendRequestFragment friendRequestFragment;
    /**
     * 0 is the friend list tab and 1 the request tab; switchTab keeps this in step with the shown
     * fragment.
     */
    private int currentTab = 0;
    /**
     * Bound to the main looper so server callbacks posted from worker threads can touch views. For
     * 1001, arg1 holds the token check result, and 0 means the friend list is fetched next. For
     * 1002, obj holds the friend data as a JSON string. The same handler also carries the loading
     * dialog timeout.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (msg.arg1 == 0) {
                        reflash();
                    } else {
                        showTokenError();
                    }
                    break;
                case 1002:
                    parseJson(msg.obj);
                    dismissLoadingDialog();
                    break;
            }
        }
    };
    CommonDialog tokenErrorDialog;
    LoadingDialog loadingDialog;
    /**
     * Posted by showLoadingDialog as a 6 second timeout, so the dialog closes even if no 1002
     * reply arrives.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoadingDialog();
        }
    };

    /**
     * Expects an object with the arrays "list" (friends, each with "info", "day" and "sum"
     * objects) and "request" (each with "info"). A missing key or a wrong type throws
     * JSONException, which is only logged, so nothing from that reply is cached or shown.
     * Distances are divided by 1000 and Duration by 60: Distance 2500 gives 2.5 and Duration 5400
     * gives 90.0.
     */
    private void parseJson(Object json) {
        Log.d("dorlebex1", "parseJson: " + json);
        try {
            List<FriendInfo> friendList = new ArrayList<>();
            List<FriendInfo> requestList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject((String) json);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            JSONArray requestArray = jsonObject.getJSONArray("request");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    FriendInfo entry = new FriendInfo();
                    JSONObject tmpObject = jsonArray.getJSONObject(i);
                    JSONObject infoObject = tmpObject.getJSONObject("info");
                    entry.setUserId(infoObject.getString("Email"));
                    entry.setName(infoObject.getString("Last_name"));
                    entry.setHeadImg(infoObject.getString("Head_url"));
                    JSONObject dayObject = tmpObject.getJSONObject("day");
                    if (dayObject != null && dayObject.length() > 0) {
                        entry.setTodayStep(dayObject.getInt("Steps"));
                        entry.setTodayDistance(dayObject.getDouble("Distance") / 1000);
                    }
                    JSONObject sumObject = tmpObject.getJSONObject("sum");
                    if (sumObject != null && sumObject.length() > 0) {
                        entry.setTotalStep(sumObject.getInt("Steps"));
                        entry.setTotalDistance(sumObject.getDouble("Distance") / 1000);
                        entry.setTotalCal(sumObject.getDouble("Calorie"));
                        entry.setTotalTime(sumObject.getInt("Duration") / 60d);
                    }
                    friendList.add(entry);
                }
                // The user's own entry joins the ranking only when the server returned at least
                // one friend. For an empty list, FriendListFragment.setFriendList adds it instead.
                friendList.add(createSelfEntry());
            }
            // Sorted before caching, so the cache and the fragment hold the same order, with the
            // highest step count today first.
            friendList = sortByTodayStep(friendList);
            // FriendListFragment.onResume reads this cache back, so the list is shown again before
            // the next reply.
            PrefsUtils.putObject(HitFitApplication.getInstance(), "FRIEND_LIST", friendList);
            if (friendListFragment != null) {
                friendListFragment.setFriendList(friendList);
            }
            // Request entries get only identity fields; their step and distance values stay at
            // FriendInfo's defaults.
            if (requestArray != null && requestArray.length() > 0) {
                for (int i = 0; i < requestArray.length(); i++) {
                    FriendInfo entry = new FriendInfo();
                    JSONObject tmpObject = requestArray.getJSONObject(i);
                    JSONObject infoObject = tmpObject.getJSONObject("info");
                    entry.setUserId(infoObject.getString("Email"));
                    entry.setName(infoObject.getString("Last_name"));
                    entry.setHeadImg(infoObject.getString("Head_url"));
                    requestList.add(entry);
                }
            }
            PrefsUtils.putObject(HitFitApplication.getInstance(), "REQUEST_LIST", requestList);
            if (friendRequestFragment != null) {
                friendRequestFragment.updateRequests(requestList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sorts in place, descending by today's steps, and returns the same list. Steps 300, 1200, 800
     * end as 1200, 800, 300. Equal counts keep their relative order, because Collections.sort is
     * stable.
     */
    private List<FriendInfo> sortByTodayStep(List<FriendInfo> friendList) {
        Collections.sort(friendList, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                return compareTodayStep((FriendInfo) obj1, (FriendInfo) obj2);
            }

            public int compareTodayStep(FriendInfo f1, FriendInfo f2) {
                return f2.getTodayStep() - f1.getTodayStep();
            }
        });
        return friendList;
    }

    /**
     * Builds the user's own row from local data, scaled like the server rows. total_distance must
     * be a Double or the cast throws ClassCastException. The other totals values must print as
     * numbers: active_time 150 becomes 150 / 60 = 2.5, truncated to 2. With no user or no daily
     * record, those fields keep their defaults.
     */
    private FriendInfo createSelfEntry() {
        UserInfo userInfo = DataRepository.getInstance().getCurrentUser();
        Map<String, Object> totals = DataRepository.getInstance().getDailyTotals();
        DailyStepRecord dailyStepRecord = DataRepository.getInstance().getLatestDailySteps();
        FriendInfo entry = new FriendInfo();
        if (userInfo != null) {
            entry.setUserId(DataRepository.getInstance().getUserId());
            entry.setName(userInfo.getLastName());
            entry.setHeadImg(userInfo.getIconUrl());
        }

        if (dailyStepRecord != null) {
            entry.setTodayStep(dailyStepRecord.getTotalSteps());
            entry.setTodayDistance(dailyStepRecord.getTotalDistance() / 1000.0);
        }

        entry.setTotalStep(Long.parseLong(String.valueOf(totals.get("total_steps"))));
        entry.setTotalDistance(Double.parseDouble(String.valueOf(((Double) totals.get("total_distance")).doubleValue())) / 1000);
        entry.setTotalCal(Double.parseDouble(String.valueOf(totals.get("total_calorie"))));
        entry.setTotalTime((int) (Double.parseDouble(String.valueOf(totals.get("active_time"))) / 60));
        return entry;
    }


    /**
     * Starts the friend data request on a new thread, and ServerApi answers through handler with
     * what 1002. FriendListFragment also calls this after a pull-to-refresh and after a swipe-menu
     * action.
     */
    public void reflash() {
        Log.d("dorlebex1", "reflash: ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerApi.getInstance().requestFriendList(handler, 1002);
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        ButterKnife.bind(this);
        // Starts the network work before a tab is shown. The reply can only be handled on the main
        // looper after onCreate returns, so by then switchTab has created the first fragment.
        initData();
        // The bubble extra opens the request tab directly instead of the friend list.
        if (getIntent().getBooleanExtra("bubble", false)) {
            switchTab(1);
        } else {
            switchTab(currentTab);
        }

    }

    private void initData() {
        showLoadingDialog();
        fetchFriendData();

    }

    private void switchTab(int i) {
        switch (i) {
            case 0:
                currentTab = 0;
                viewChoiceDetailed.setVisibility(View.INVISIBLE);
                viewChoiceRoutine.setVisibility(View.VISIBLE);
                showFragment(TAG_FRIEND_LIST);
                break;
            case 1:
                currentTab = 1;
                viewChoiceRoutine.setVisibility(View.INVISIBLE);
                viewChoiceDetailed.setVisibility(View.VISIBLE);
                showFragment(TAG_FRIEND_REQUEST);
                break;
        }
    }

    /**
     * ButterKnife binds this to the four clickable views. The add button opens AddFriendActivity,
     * and the two tab areas switch tabs.
     */
    @OnClick({R.id.iv_back, R.id.iv_add_friend, R.id.rlay_routine, R.id.rlay_detailed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_friend:
                startActivity(new Intent(this, AddFriendActivity.class));
                break;
            case R.id.rlay_routine:
                switchTab(0);
                break;
            case R.id.rlay_detailed:
                switchTab(1);
                break;
            default:
        }
    }

    /**
     * Hides both fragments, then creates the requested one if it does not exist yet. A new
     * fragment gets an AppConstants.KEY argument and is added to layout_contentList under its tag.
     * Reusing the instances keeps their state across tab switches. commitAllowingStateLoss lets
     * the commit go through even after the activity state was saved.
     */
    private void showFragment(String fragmentTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        hideFragments(transaction);
        if (TAG_FRIEND_LIST.equals(fragmentTag)) {
            if (friendListFragment == null) {
                friendListFragment = new FriendListFragment();
                bundle.putString(AppConstants.KEY, fragmentTag);
                friendListFragment.setArguments(bundle);
                transaction.add(R.id.layout_contentList, friendListFragment, fragmentTag);
            }
            transaction.show(friendListFragment);
        } else if (TAG_FRIEND_REQUEST.equals(fragmentTag)) {
            if (friendRequestFragment == null) {
                friendRequestFragment = new FriendRequestFragment();
                bundle.putString(AppConstants.KEY, fragmentTag);
                friendRequestFragment.setArguments(bundle);
                transaction.add(R.id.layout_contentList, friendRequestFragment, fragmentTag);
            }
            transaction.show(friendRequestFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only fragments already added to the manager are hidden, so the first showFragment call, when
     * both are null, hides nothing.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (friendListFragment != null && friendListFragment.isAdded()) {
            transaction.hide(friendListFragment);
        }
        if (friendRequestFragment != null && friendRequestFragment.isAdded()) {
            transaction.hide(friendRequestFragment);
        }
    }

    /**
     * First step of the load: token verification on a worker thread, reported back as message
     * 1001.
     */
    void fetchFriendData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerApi.getInstance().verifyToken(handler, 1001);
            }
        }).start();
    }

    /**
     * The dialog is created once and reused, and each call schedules a new 6 second timeout before
     * showing it.
     */
    @Override
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        handler.postDelayed(dismissRunnable, 1000 * 6);
        loadingDialog.show();
    }


    /**
     * Dismissal errors are caught and logged. The pending timeout is removed in every case, so it
     * cannot fire later.
     */
    protected void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.removeCallbacks(dismissRunnable);
    }

    /**
     * The dialog is reused; its text and listener are set again on each call. A reply that comes
     * after the user has left shows nothing, as a dialog cannot be shown on a closed screen.
     */
    void showTokenError() {
        if (isFinishing()) return;
        if (tokenErrorDialog == null) {
            tokenErrorDialog = new CommonDialog(this);
        }
        tokenErrorDialog.setTailText("Token error,Please login again");
        tokenErrorDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        tokenErrorDialog.show();
    }

    /**
     * Deletes the locally stored portrait file if present, writes an empty string as the current
     * user id, calls clearAllAct, then opens the login screen.
     */
    private void logout() {
        Intent intent = new Intent(this, LoginAct.class);
        File file = new File(AvatarUploader.portraitPath);
        if (file.exists()) {
            file.delete();
        }
        PrefsUtils.putObject(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, "");
        clearAllAct();
        startActivity(intent);
    }
}
