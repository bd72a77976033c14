/*
 * Lets the user search for other users by text and send friend requests from the results. Pressing
 * the keyboard's search action starts a background thread that asks ServerApi to search, and the
 * reply comes back to the main-thread handler as message 1003. That reply's JSON array is parsed
 * into the friends list, which FindFriendAdapter shows. Tapping a row's add button reaches onClick
 * through FriendActionListener, which starts a second thread that calls ServerApi.operateFriend
 * with what 1004. The SpringView pull gestures only end their animation after a delay and load
 * nothing.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.refresh.RefreshHeader;
import com.dorlebex.hitfitpro.main.sidepage.rank.listener.FriendActionListener;
import com.dorlebex.hitfitpro.main.sidepage.rank.bean.FriendInfo;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity implements FriendActionListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.et_find_friend)
    EditText etFindFriend;
    @BindView(R.id.springview_loading)
    SpringView springviewLoading;
    @BindView(R.id.find_friend_list)
    ListView findFriendList;

    /**
     * Built in add mode (showActions false) and given the friends list itself, so parseFriends
     * only has to edit that list and call notifyDataSetChanged.
     */
    FindFriendAdapter adapter;
    /**
     * Refilled in place, never replaced, because the adapter keeps a reference to this same list
     * object.
     */
    List<FriendInfo> friends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        ButterKnife.bind(this);
        initViews();
    }


    /**
     * Bound to the main looper, so replies posted from ServerApi's worker threads run on the UI
     * thread, where the adapter may be touched; only what 1003 is acted on here.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1003: search result
            if (msg.what == 1003) {
                parseFriends(msg);
            }
        }
    };

    /**
     * Replaces the list contents with users from msg.obj, read as a JSON array string. Each entry
     * must have Last_name, Email, Head_url and an integer mark, and Email becomes the user id.
     */
    private void parseFriends(Message msg) {
        FriendInfo info;
        JSONArray resultArray;
        try {
            // Cleared first, so a reply that fails to parse leaves the list empty, or holding the
            // entries read before the bad one; the adapter is refreshed either way.
            friends.clear();

            resultArray = new JSONArray((String) msg.obj);
            JSONObject object;

            if (resultArray != null && resultArray.length() > 0) {
                for (int i = 0; i < resultArray.length(); i++) {
                    object = resultArray.getJSONObject(i);


                    info = new FriendInfo();
                    info.setName(object.getString("Last_name"));
                    info.setUserId(object.getString("Email"));
                    info.setHeadImg(object.getString("Head_url"));
                    // mark drives the button state in FindFriendAdapter.getView: 0 already friend,
                    // 1 can be added, any other value greyed out.
                    info.setMark(object.getInt("mark"));

                    friends.add(info);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();

    }


    private void initViews() {
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(R.string.addFriend_title);
        initRefresh();
        adapter = new FindFriendAdapter(this, friends, false, this);
        findFriendList.setAdapter(adapter);
        etFindFriend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; returning false lets the EditText's
                // default editor-action handling still run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The network call runs off the main thread, and its result returns
                            // through handler with what 1003.
                            ServerApi.getInstance().searchUser(handler, 1003, etFindFriend.getText().toString());
                        }
                    }).start();
                }
                return false;
            }
        });
        initData();

    }

    private void initRefresh() {
        // listener
        springviewLoading.setEnable(true);
        springviewLoading.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Log.d("dorlebex1", "onRefresh: ");
                // Neither gesture fetches data: each just ends the refresh or load animation 2000
                // ms later on this thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springviewLoading.setEnable(true);
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                Log.d("dorlebex1", "onLoadmore: ");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springviewLoading.setEnable(true);
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 2000);
            }
        });


        // header
        RefreshHeader header = new RefreshHeader(this);

        springviewLoading.setHeader(header);


        // footer
        DefaultFooter dc = new DefaultFooter(this);
        springviewLoading.setFooter(dc);

    }


    private void initData() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    @Override
    public void onClick(int position, int action, boolean showAction
    ) {

        Log.d("hitneen1", "onClick: ");
        // Agree and refuse taps arrive with showAction true and are ignored here. The size check
        // drops a position that no longer exists after the list was refilled.
        if (!showAction && friends.size() > position) {

            requestAddFriend(friends.get(position).getUserId());

        }
    }


    void requestAddFriend(String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs on a new thread and posts its reply to handler with what 1004; the 3 is
                // passed through as the operation argument.
                ServerApi.getInstance().operateFriend(handler, 1004, userId, 3);
            }
        }).start();// add friend

    }


}
