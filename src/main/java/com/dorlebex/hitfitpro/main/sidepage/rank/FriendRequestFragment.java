/*
 * Shows incoming friend requests in a pull-to-refresh list and lets the user accept or reject each
 * one. onCreateView binds the views, sets up the refresh widget and gives a FindFriendAdapter the
 * requestList field itself, so later updates change that same list. onResume reloads the stored
 * "REQUEST_LIST" into it. A row button press reaches onClick, which sends the request to ServerApi
 * from a worker thread together with the main-thread handler. The handler shows a toast and asks
 * the host to reload, so the host must be a FriendActivity.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.refresh.RefreshHeader;
import com.dorlebex.hitfitpro.main.sidepage.rank.bean.FriendInfo;
import com.dorlebex.hitfitpro.main.sidepage.rank.listener.FriendActionListener;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestFragment extends Fragment implements FriendActionListener {

    Unbinder unbinder;

    @BindView(R.id.request_friend_list)
    ListView requestFriendList;
    @BindView(R.id.springview_loading)
    SpringView springviewLoading;

    private FindFriendAdapter adapter;
    /**
     * Backing list handed to the adapter; updates must change its contents in place, because
     * assigning a new list here would leave the adapter on the old one.
     */
    List<FriendInfo> requestList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friend_request_fragment, null);
        unbinder=ButterKnife.bind(this, view);

        initView();

        return view;
    }

    private void initView(){

        initRefresh();

        // Passing this routes row button presses back to onClick.
        adapter = new FindFriendAdapter(getActivity(), requestList, true, this);
        requestFriendList.setAdapter(adapter);

    }

    private void initRefresh(){

        springviewLoading.setEnable(true);
        springviewLoading.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Log.d("applog1", "onRefresh: ");
                // After a fixed 2000 ms delay this asks the host activity to reload and closes the
                // header. The null check covers the fragment being detached during the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity() != null){
                            ((FriendActivity) getActivity()).reflash();
                        }
                        springviewLoading.setEnable(true);

                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                Log.d("applog1", "onLoadmore: ");
            // Load-more has nothing to fetch; it only closes the footer after the same delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    springviewLoading.setEnable(true);
                    springviewLoading.onFinishFreshAndLoad();
                }
            }, 2000);
            }
        });

        springviewLoading.setHeader(new RefreshHeader(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();



        // This local shadows the field: it is the stored copy, which updateRequests copies into
        // the adapter's list. Nothing changes when the preference is absent.
        List<FriendInfo> requestList = (List<FriendInfo>) PrefsUtils.getObject(HitFitApplication.getInstance(), "REQUEST_LIST");
        if (requestList != null) {
            updateRequests(requestList);
        }
    }

    /**
     * Bound to the main looper so toasts and the host refresh run on the UI thread, even though
     * requests are sent from worker threads.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1005:
                case 1006: {
                    // arg1 of 0 counts as success and any other value as failure; either way the
                    // host reloads afterwards.
                    if (msg.arg1 == 0) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getString(R.string.commonUI_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    if(getActivity() != null){
                        ((FriendActivity) getActivity()).reflash();
                    }

                    break;
                }

            }
        }
    };

    @Override
    public void onClick(final int position, int what, boolean enable) {
        Log.d("applog_1", "onClick: ");
        // Presses on disabled rows are ignored. what 0 sends action 1; any other value sends
        // action 0.
        if(enable){
            final FriendInfo friend = requestList.get(position);
            if (what == 0) {
                sendRequest(friend, 1);
            } else {
                sendRequest(friend, 0);
            }
        }

    }

    private void sendRequest( final FriendInfo friend,final int action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Action 0 is tagged 1006 and action 1 is tagged 1005, the two codes the handler
                // accepts.
                int flag = action == 0 ? 1006 : 1005;
                ServerApi.getInstance().operateFriend(handler, flag, friend.getUserId(), action);
            }
        }).start();
    }

    public void updateRequests(List<FriendInfo> requestList) {
        // Refills in place so the adapter's reference stays valid; adapter must exist, so this
        // works only after onCreateView.
        this.requestList.clear();
        this.requestList.addAll(requestList);
        adapter.notifyDataSetChanged();
    }

}
