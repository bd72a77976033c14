/*
 * Shows a history of heart-rate sessions: a background thread fetches up to 300 stored records for
 * the list and up to 300 per-session maps for the chart, then hands both to a main-looper Handler
 * that refills the two lists. The list rows and the chart share one position, selectedIndex, so a
 * tapped row selects the map drawn above it. When the chart reports a selected value, it is turned
 * into a zone label, a level-view index and a text colour. The views must be bound before
 * initViews runs, because initViews reads them and starts the load.
 */
package com.dorlebex.hitfitpro.main.health;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicHeartRateHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.dynamic_heart_rate_level_view)
    HealthLevelView dynamicHeartRateLevelView;
    @BindView(R.id.dynamic_heart_rate_level_text)
    NormalTextView dynamicHeartRateLevelText;
    @BindView(R.id.dynamic_heart_rate_view)
    HealthHeartRateChart dynamicHeartRateView;
    @BindView(R.id.tv_lowest_heart_rate)
    NormalTextViewHal tvLowestHeartRate;
    @BindView(R.id.tv_highest_heart_rate)
    NormalTextViewHal tvHighestHeartRate;
    @BindView(R.id.heart_rate_list)
    ListView heartRateList;

    /**
     * Passed to the adapter in initViews; the handler clears and refills this same list in place
     * rather than replacing it, then calls notifyDataSetChanged.
     */
    List<HeartRateRecord> records = new ArrayList<>();
    private HeartRateListAdapter adapter;
    private HeartRateDataProvider historyLoader;
    /**
     * One map per session, read under HEALTH_LIST, HEALTH_MAX, HEALTH_MIN and the start and end
     * keys; a row position is used directly as an index here, so its order must match the list
     * rows.
     */
    List<HashMap> heartRateMaps = new ArrayList<>();
    /**
     * Starts at 0, so the first session is drawn as soon as the maps arrive.
     */
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_heart_rate_history);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips rows with no matching map, e.g. when records holds more entries than heartRateMaps
        // or the maps have not arrived yet.
        if (position < heartRateMaps.size()) {
            selectedIndex = position;
            showSelected();
            adapter.setSelectedPosition(selectedIndex);
        }
    }

    /**
     * Does nothing when the index is out of range (before loading, or after an empty result) or
     * when the map has no detail list.
     */
    private void showSelected() {
        if (selectedIndex < heartRateMaps.size()) {
            HashMap record = heartRateMaps.get(selectedIndex);
            String startStr = getString(R.string.heartRate_start);
            String endStr = getString(R.string.heartRate_end);

            List details = (List) record.get("HEALTH_LIST");
            if (details == null) {
                return;
            }
            int max = (Integer) record.get("HEALTH_MAX");
            int min = (Integer) record.get("HEALTH_MIN");
            String start = (String) record.get(AppConstants.HEALTH_START);
            String end = (String) record.get(AppConstants.HEALTH_END);
            tvLowestHeartRate.setText(String.valueOf(min));
            tvHighestHeartRate.setText(String.valueOf(max));
            // Passes the detail count as the point count, together with the session's start and
            // end labels.
            dynamicHeartRateView.setDataWithLabels(details, max, min, true, details.size(), start, end, null);
        }
    }

    private void initViews() {
        tvTitle.setText(R.string.health_dynamicHeartRate);
        tvSetup.setVisibility(View.GONE);

        // Must be created before loadHistory, whose thread calls it.
        historyLoader = new HeartRateDataProvider();
        // Given selectedIndex so the adapter starts with the same selection that showSelected
        // draws.
        adapter = new HeartRateListAdapter(this, R.layout.item_heart_rate_health, records, false, selectedIndex);
        heartRateList.setAdapter(adapter);
        heartRateList.setOnItemClickListener(this);

        // The zone label changes only when the chart reports a value, not when a row is tapped.
        dynamicHeartRateView.setOnDataChange(new HealthHeartRateChart.OnDataChangeListener() {
            @Override
            public void onValueSelected(int i) {
                updateLevel(i);
            }
        });

        loadHistory();
    }

    // Maps a heart-rate value to one of five training zones.
    private void updateLevel(int value) {
        // Each bound is an exclusive upper limit: 96 gives zone 0, 97 gives zone 1, 154 gives zone
        // 2, and 174 or more gives zone 4.
        int index;
        if (value < 97) {
            dynamicHeartRateLevelText.setText(getString(R.string.knowledge_resting));
            index = 0;
        } else if (value < 135) {
            dynamicHeartRateLevelText.setText(getString(R.string.knowledge_fatBurning));
            index = 1;
        } else if (value < 155) {
            dynamicHeartRateLevelText.setText(getString(R.string.knowledge_cardiopulmonaryAugmentation));
            index = 2;
        } else if (value < 174) {
            dynamicHeartRateLevelText.setText(getString(R.string.knowledge_enduranceStrengthens));
            index = 3;
        } else {
            dynamicHeartRateLevelText.setText(getString(R.string.knowledge_anaerobicLimit));
            index = 4;
        }
        // The same index drives the level view and the text colour, keeping them in step.
        dynamicHeartRateLevelView.setIndex(index);
        setLevelColor(dynamicHeartRateLevelText, index);
    }

    /**
     * Any level outside 0 to 3, including negatives, gets the fifth colour.
     */
    private void setLevelColor(TextView textView, int level) {
        int color;

        switch (level) {
            case 0:
                color = R.color.health_heart_level1;
                break;
            case 1:
                color = R.color.health_heart_level2;
                break;
            case 2:
                color = R.color.health_heart_level3;
                break;
            case 3:
                color = R.color.health_heart_level4;
                break;
            default:
                color = R.color.health_heart_level5;
                break;
        }

        textView.setTextColor(getResources().getColor(color));
    }

    // 1001: list records loaded, 1002: chart data loaded
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // msg.obj is the list loaded in loadHistory; an empty list leaves the rows
                    // cleared.
                    List heartRatesList = (List) msg.obj;
                    records.clear();
                    if (heartRatesList.size() > 0) {
                        records.addAll(heartRatesList);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1002:
                    List list = (List) msg.obj;
                    heartRateMaps.clear();
                    if (list.size() > 0) {
                        heartRateMaps.addAll(list);
                    }
                    // Redraws with the current selectedIndex; if the new list is shorter than that
                    // index, showSelected leaves the chart unchanged.
                    showSelected();
                    break;
                default:
                    break;
            }
        }
    };

    private void loadHistory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both queries run off the main thread with the same page size of 300 from offset
                // 0.
                List<HeartRateRecord> recordList = DataRepository.getInstance().listHeartRatesPage(300, 0);
                List<HashMap> list = historyLoader.getHeartRateRecords(300, 0);
                // The list data is sent before the chart data, each under the code the handler
                // switches on.
                sendMessage(1001, recordList, handler);
                sendMessage(1002, list, handler);
            }
        }).start();
    }
}
