/*
 * Lists stored sport records for a phone tab or a watch tab, opens SportDetailActivity on a tap
 * and deletes a record from a swipe menu. switchTab records the tab and calls loadSports, which
 * queries DataRepository on a new thread, fills pointsByRecord with each record's segment points
 * and posts the list to uiHandler as message 1001. The handler then copies it into sportList and
 * builds a fresh adapter on the main thread. The SPORT_DATA int extra picks the mode: -1 shows
 * phone records filtered by SPORT_TYPE and hides the tab bar. An EventBus event of type 7 triggers
 * another reload.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.SportLap;
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.main.BubbleManager;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.AppGpsSportSettingActivity;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.SportEvent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GPSSportListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnItemMenuClickListener, com.yanzhenjie.recyclerview.OnItemClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.rlay_typeChoice)
    LinearLayout rlayTypeChoice;
    @BindView(R.id.rlay_phone)
    RelativeLayout rlayPhone;
    @BindView(R.id.tv_phone)
    NormalTextView tvPhone;
    @BindView(R.id.view_phone)
    View viewPhone;
    @BindView(R.id.rlay_watch)
    RelativeLayout rlayWatch;
    @BindView(R.id.tv_watch)
    NormalTextView tvWatch;
    @BindView(R.id.view_watch)
    View viewWatch;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.srlv_sportGpsList)
    SwipeRecyclerView srlvSportGpsList;
    @BindView(R.id.no_gps_data)
    RelativeLayout noGpsData;
    @BindView(R.id.iv_null)
    ImageView ivNull;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.start_gps_layout)
    RelativeLayout startGpsLayout;


    private GpsSportAdapter sportAdapter;
    List<SportRecord> sportList = new ArrayList<>();
    List<SportLap> sportSummaries = new ArrayList<>();
    /**
     * Maps a record id, written as a decimal string, to that record's segment points. The loader
     * thread writes it and the adapter reads it on the main thread, hence the synchronized
     * wrapper; the same map instance is handed to every adapter uiHandler builds.
     */
    Map<String, List<SportPoint>> pointsByRecord = Collections.synchronizedMap(new HashMap<String, List<SportPoint>>());

    List<SportRecord> filteredSports = new ArrayList<>();

    /**
     * Set from the SPORT_TYPE extra, -1 when absent; it is read only when sourceType is -1, and a
     * -1 there makes the load return an empty list.
     */
    int deviceType;           // 스포츠종류
    /**
     * Set from the SPORT_DATA int extra: -1 selects the phone-by-type query and hides the tab bar
     * and start button, while any other value loads with listSportsByDevice(currentTab).
     */
    int sourceType = 0;
    /**
     * 0 for the phone tab and 1 for the watch tab; the value is passed straight to
     * listSportsByDevice.
     */
    int currentTab = 0;

    private Context context;
    /**
     * Bound to the main looper so that list and view changes coming from the loader thread run on
     * the UI thread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                List<SportRecord> mList = (List<SportRecord>) msg.obj;
                // Refills the existing sportList instead of replacing it, so the click and delete
                // handlers, which index sportList, see the new data.
                sportList.clear();
                sportList.addAll(mList);
                listView.setVisibility(View.GONE);
                srlvSportGpsList.setVisibility(View.VISIBLE);
                // The adapter shares sportList, which lets the delete handler remove a row from
                // sportList and just call notifyDataSetChanged.
                sportAdapter = new GpsSportAdapter(context, sportList, pointsByRecord);
                srlvSportGpsList.setAdapter(sportAdapter);
                if(sportList.size()==0){
                    noGpsData.setVisibility(View.VISIBLE);
                }else{
                    noGpsData.setVisibility(View.GONE);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpssport_list);
        ButterKnife.bind(this);
        context = this;
        setupViews();
        // setupViews has already started one load through switchTab, so this starts a second; each
        // posts its own 1001 message, and the one that arrives last sets the list.
        loadSports();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        Log.d("dorlebex_gps_new", "__sport list");
        Log.d("dorlebex_gps_new", "user\t"+ DataRepository.getInstance().getCurrentUser().getUserId());
        Log.d("dorlebex_gps_new", "device\t"+BoundDeviceManager.getInstance().getBoundName()+"\t"+BoundDeviceManager.getInstance().getBoundAddress());
        Log.d("dorlebex_gps_new", "__\n\n");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; only event type 7 reloads the list, and all other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startGpsSport(SportEvent event) {
        if (event.getEventType() == 7) {
            loadSports();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-enables the start button that the click handler disabled, so a repeat tap before the
        // next screen opens is ignored but coming back here allows starting again.
        startGpsLayout.setEnabled(true);
    }

    @OnClick({R.id.iv_back, R.id.rlay_phone, R.id.rlay_watch,R.id.start_gps_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_phone:
                switchTab(0);
                break;
            case R.id.rlay_watch:
                switchTab(1);
                break;
            case R.id.start_gps_layout:
                startGpsLayout.setEnabled(false);
                Intent gpsSport = new Intent(this, AppGpsSportSettingActivity.class);
                gpsSport.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(gpsSport);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap is accepted only when DateUtils.isIntervalElapsed(500) returns true, and the size
        // check skips positions past the end of sportList.
        if (DateUtils.isIntervalElapsed(500)) {
            if (sportList.size() > position) {
                Intent intent = new Intent(this, SportDetailActivity.class);
                intent.putExtra(AppConstants.SPORT_DATA, sportList.get(position));
                startActivity(intent);
            }
        }
    }

    /**
     * Handles taps from the SwipeRecyclerView in the same way as the ListView callback; uiHandler
     * makes this list the visible one.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        if (DateUtils.isIntervalElapsed(500)) {
            if (sportList.size() > position) {
                Intent intent = new Intent(this, SportDetailActivity.class);
                intent.putExtra(AppConstants.SPORT_DATA, sportList.get(position));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
        // adapterPosition must be a valid sportList index, which holds because the adapter was
        // built on this same list.
        menuBridge.closeMenu();
        int adapterPos = adapterPosition;
        if (sportList != null) {
            SportRecord mSportRecord = sportList.get(adapterPos);
            // The record is deleted from storage first, then the bubble check runs, and only after
            // that is the row removed from sportList and the adapter notified.
            DataRepository.getInstance().deleteSport(mSportRecord.getId());
            // The saved bubble message is reset only when it belongs to the current user; a
            // message saved under another user id is left as it is.
            BubbleMessage message = (BubbleMessage) PrefsUtils.getObject(HitFitApplication.getInstance().getApplicationContext(), AppConstants.MAIN_BUBBLE_MESSAGE);
            if (message != null && message.getUserId().equals(DataRepository.getInstance().getUserId())) {
                BubbleManager.getInstance().resetBubble();
            }

            sportList.remove(adapterPos);
            sportAdapter.notifyDataSetChanged();
        }
        // Toggles the empty-state view after removal, so deleting the last row shows it.
        if(sportList.size()==0){
            noGpsData.setVisibility(View.VISIBLE);
        }else{
            noGpsData.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        tvTitle.setVisibility(View.VISIBLE);
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.gpsCenter_title));

        Intent intent = getIntent();
        // Both extras must be read before switchTab runs below, because switchTab and the loader
        // both depend on sourceType and deviceType.
        deviceType = intent.getIntExtra(AppConstants.SPORT_TYPE, -1);
        sourceType = intent.getIntExtra(AppConstants.SPORT_DATA, 0);
        // The tab bar is hidden in phone-by-type mode or when DeviceFeatures.isLegacyWatch() is
        // true; the tab chosen below is still applied.
        if (sourceType == -1 || DeviceFeatures.isLegacyWatch()) {
            rlayTypeChoice.setVisibility(View.GONE);
        } else {
            rlayTypeChoice.setVisibility(View.VISIBLE);
        }

        // Starts on the watch tab when the repository reports any sport record and on the phone
        // tab otherwise; either call triggers a load.
        if (DataRepository.getInstance().hasSportRecord()) {
            switchTab(1);
        } else {
            switchTab(0);
        }
        listView.setOnItemClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        srlvSportGpsList.setLayoutManager(mLayoutManager);
        srlvSportGpsList.setOnItemClickListener(this);
        srlvSportGpsList.setSwipeMenuCreator(swipeMenuCreator);
        srlvSportGpsList.setOnItemMenuClickListener(this);
        startGpsLayout.setEnabled(true);
    }

    /**
     * Restyles the two tab labels and underline views, sets the start button's visibility and then
     * reloads; tapping the tab that is already selected also reloads.
     */
    private void switchTab(int index) {
        currentTab = index;
        switch (index) {
            case 0:
                tvWatch.setTextColor(getResources().getColor(R.color.mainGray));
                tvWatch.setTypeface(Typeface.DEFAULT);
                viewWatch.setVisibility(View.GONE);

                tvPhone.setTextColor(getResources().getColor(R.color.mainWhite));
                tvPhone.setTypeface(Typeface.DEFAULT_BOLD);
                viewPhone.setVisibility(View.VISIBLE);
                // The start button shows on the phone tab except in phone-by-type mode.
                if (sourceType == -1) {
                    startGpsLayout.setVisibility(View.GONE);
                } else {
                    startGpsLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                tvPhone.setTextColor(getResources().getColor(R.color.mainGray));
                tvPhone.setTypeface(Typeface.DEFAULT);
                viewPhone.setVisibility(View.GONE);

                tvWatch.setTextColor(getResources().getColor(R.color.mainWhite));
                tvWatch.setTypeface(Typeface.DEFAULT_BOLD);
                viewWatch.setVisibility(View.VISIBLE);

                startGpsLayout.setVisibility(View.GONE);
                break;
        }
        loadSports();
    }

    /**
     * Runs the queries off the main thread, and sourceType, deviceType and currentTab are read
     * when the thread runs rather than when it is started.
     */
    private void loadSports() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                List<SportRecord> mList = new ArrayList<>();
                //상황별로 대응되는 운동목록 얻기
                if (sourceType == -1) {
                    // With no SPORT_TYPE extra, this branch leaves mList empty, and the handler
                    // then shows the empty-state view.
                    if (deviceType != -1) {
                        mList.addAll(DataRepository.getInstance().listPhoneSportsByType(deviceType));
                        if (mList.size() != 0) {
                            // Makes one listSportSegments query per record, so 5 records mean 5
                            // queries before the message is posted.
                            for (int i = 0; i < mList.size(); i++) {
                                long sportId = mList.get(i).getId();
                                List<SportPoint> mPoints = DataRepository.getInstance().listSportSegments(sportId);
                                pointsByRecord.put(String.valueOf(sportId), mPoints);
                            }
                        }
                        sportSummaries = DataRepository.getInstance().listTracks();
                    }
                } else {
                    mList.addAll(DataRepository.getInstance().listSportsByDevice(currentTab));
                    if (mList.size() != 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            long sportId = mList.get(i).getId();
                            List<SportPoint> mPoints = DataRepository.getInstance().listSportSegments(sportId);
                            pointsByRecord.put(String.valueOf(sportId), mPoints);
                        }
                    }
                    sportSummaries = DataRepository.getInstance().listTracks();

                }

                // Hands the list to uiHandler with what set to 1001, the only code the handler
                // acts on.
                Message msg = Message.obtain();
                msg.obj = mList;
                msg.what = 1001;
                uiHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // 70 dp converted to pixels for this display; the height of -1 is the MATCH_PARENT
            // value, so the item fills the row height.
            int width = DensityUtil.dpToPixelsByDensity(70, context);
            // The package-name test compares two fixed strings and is false, so the text color is
            // always mainWhite.
            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setWidth(width)
                    .setHeight(-1)
                    .setBackground(R.color.mainRed)
                    .setText(R.string.gpsCenter_delete)
                    .setTextColor(getResources().getColor("com.dorlebex.forevergofit".startsWith("com.dorlebex.timex") ? R.color.timex_mainWhite : R.color.mainWhite))
                    .setTextSize(18);
            // The menu holds only this item, so every menu click reaching
            // onItemClick(SwipeMenuBridge, int) is handled as a delete.
            rightMenu.addMenuItem(deleteItem);
        }
    };

}
