/*
 * Shows the ranked friend list inside FriendActivity as a swipeable RecyclerView with
 * pull-to-refresh. friendList is the same list object the adapter holds, so setFriendList refills
 * it in place and then notifies the adapter. Data comes either from FriendActivity.parseJson or,
 * in onResume, from the FRIEND_LIST cache that parseJson writes. Tapping a row opens
 * FriendInfoActivity. Swiping a row reveals a red delete button; its action goes to ServerApi on a
 * worker thread, and the host then reloads.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.widget.refresh.RefreshHeader;
import com.dorlebex.hitfitpro.main.sidepage.rank.bean.FriendInfo;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FriendListFragment extends Fragment implements OnItemClickListener, OnItemMenuClickListener {
    @BindView(R.id.srlv_friendList)
    com.yanzhenjie.recyclerview.SwipeRecyclerView srlvFriendList;
    @BindView(R.id.invite_layout)
    RelativeLayout inviteLayout;

    /**
     * Adds one item to the right menu of every row, whatever the view type. It is 70 dp wide
     * (converted to pixels) and as tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int height = DensityUtil.dpToPixelsByDensity(70.0F, getActivity());

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.mainRed)
                    .setText(R.string.gpsCenter_delete)
                    .setTextColor(getResources().getColor(R.color.mainWhite))
                    .setTextSize(18)
                    .setWidth(height)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }
    };
    /**
     * Stays the same instance for the fragment's life because the adapter holds this reference. It
     * must be changed in place, never replaced by another list.
     */
    List<FriendInfo> friendList = new ArrayList<>();
    FriendListAdapter adapter;
    @BindView(R.id.springview_loading)
    SpringView springviewLoading;
    /**
     * Released in onDestroyView, which sets the bound views to null. This is why the delayed
     * refresh callbacks check springviewLoading for null.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friend_list_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        initList();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Needs the bound views, so it runs only from onCreateView after ButterKnife.bind.
     */
    private void initList() {
        initRefresh();
        srlvFriendList.setOnItemClickListener(this);
        // 创建菜单：
        srlvFriendList.setSwipeMenuCreator(swipeMenuCreator);

        // RecyclerView的Item的Menu点击监听。
        srlvFriendList.setOnItemMenuClickListener(this);
        adapter = new FriendListAdapter(getActivity(), friendList);

        srlvFriendList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        srlvFriendList.setLayoutManager(linearLayoutManager);

    }

    private void initRefresh() {


        //初始化刷新
        springviewLoading.setEnable(true);
        //刷新
        springviewLoading.setListener(new SpringView.OnFreshListener() {
            // Waits 2 seconds, asks the host to reload, then ends the refresh animation whether or
            // not new data has arrived. The cast requires FriendActivity as the host.
            @Override
            public void onRefresh() {
                Log.d("dorlebex1", "onRefresh: ");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            ((FriendActivity) getActivity()).reflash();
                        }

                        if (springviewLoading == null) {
                            return;
                        }
                        springviewLoading.setEnable(true);
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 2000);

            }

            // Load-more fetches nothing; it only ends the animation after 2 seconds.
            @Override
            public void onLoadmore() {
                Log.d("dorlebex1", "onLoadmore: ");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (springviewLoading == null) {
                            return;
                        }
                        springviewLoading.setEnable(true);
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 2000);

            }
        });
        springviewLoading.setHeader(new RefreshHeader(getActivity()));
        springviewLoading.setFooter(new DefaultFooter(getActivity()));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * The position is checked against the list size before use. The entry and its zero-based
     * position go to FriendInfoActivity, which shows position + 1 as the rank, so the order here
     * must match the ranking.
     */
    @Override
    public void onItemClick(View itemView, int adapterPosition) {
        if (friendList.size() > adapterPosition) {
            FriendInfo entry = friendList.get(adapterPosition);
            Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
            intent.putExtra(AppConstants.FRIEND_ENTITY, entry);
            intent.putExtra(AppConstants.FRIEND_INDEX, adapterPosition);
            startActivity(intent);
        }

    }

    /**
     * The menu is closed first. The user's own row, whose id equals DataRepository's current user
     * id, is refused with a toast; any other row goes to sendFriendRequest.
     */
    @Override
    public void onItemClick(SwipeMenuBridge itemView, int adapterPosition) {

        itemView.closeMenu();
        if (friendList.size() > adapterPosition) {
            FriendInfo entry = friendList.get(adapterPosition);
            if (entry.getUserId().equals(DataRepository.getInstance().getUserId())) {
                Toast.makeText(getActivity(), getString(R.string.friendInfo_yourself), Toast.LENGTH_SHORT).show();
                return;
            }
            sendFriendRequest(entry);

        }
    }

    /**
     * Receives the operateFriend result as message 1007 on the main thread: arg1 0 shows a success
     * toast, anything else a failure toast. In both cases the host reloads, so the list follows
     * the server. getActivity is checked because the reply may arrive after the fragment is
     * detached.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1007:

                    if (msg.arg1 == 0) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getString(R.string.commonUI_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (getActivity() != null) {
                        ((FriendActivity) getActivity()).reflash();
                    }
                    break;
            }

        }
    };

    /**
     * Calls ServerApi.operateFriend off the main thread with the row's user id and the value 2.
     * The result comes back to handler as 1007.
     */
    void sendFriendRequest(final FriendInfo entry) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerApi.getInstance().operateFriend(handler, 1007, entry.getUserId(), 2);
            }
        }).start();

    }

    /**
     * Copies the given list into friendList and sorts it by today's steps, descending. If the list
     * is empty, it adds the user's own entry so the list is never blank. initList must have run
     * first, because this notifies the adapter.
     */
    public void setFriendList(List<FriendInfo> list) {
        friendList.clear();
        friendList.addAll(list);
        friendList = sortByTodayStep(friendList);
        if (friendList.size() == 0) {
            FriendInfo entry = createSelfEntry();
            friendList.add(entry);
        }
        adapter.notifyDataSetChanged();

    }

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
     * Reloads the cached list on every resume, so the last server reply is shown before the next
     * one arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<FriendInfo> list = (List<FriendInfo>) PrefsUtils.getObject(HitFitApplication.getInstance(), "FRIEND_LIST");
        if (list != null) {
            setFriendList(list);
        }

    }

    /**
     * Builds the user's own entry from local data, scaled as FriendActivity's (distance / 1000,
     * time / 60). Each totals key must hold a number, or the parse throws NumberFormatException.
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

        // Unlike FriendActivity's copy, total_distance is read through its text, so any numeric
        // type works. For example, active_time 150 gives 150 / 60 = 2.5, cast down to 2.
        entry.setTotalStep(Long.parseLong(String.valueOf(totals.get("total_steps"))));
        entry.setTotalDistance(Double.parseDouble(String.valueOf(totals.get("total_distance"))) / 1000);
        entry.setTotalCal(Double.parseDouble(String.valueOf(totals.get("total_calorie"))));
        entry.setTotalTime((int) (Double.parseDouble(String.valueOf(totals.get("active_time"))) / 60));
        return entry;
    }

}
