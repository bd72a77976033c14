/*
 * Shows a list of blood-pressure records with a detail panel for the selected record. setupList
 * attaches the adapter to the shared records list and starts loadRecords. loadRecords reads the
 * records on a worker thread and hands them to sendMessage with code 1001. The main-thread handler
 * then refills records, refreshes the adapter and calls showSelectedRecord. A row tap moves
 * selectedIndex, the detail panel and the highlight. The panel parses the "a,b" value, shows both
 * numbers and maps them to a level from 0 to 4, which sets the text, the colour and the level
 * view.
 */
package com.dorlebex.hitfitpro.main.health;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.blood_pressure_level_view)
    HealthLevelView bloodPressureLevelView;
    @BindView(R.id.blood_pressure_level_text)
    NormalTextView bloodPressureLevelText;
    @BindView(R.id.tv_blood_pressure_sbp)
    NormalTextViewHal tvBloodPressureSbp;
    @BindView(R.id.tv_blood_pressure_dbp)
    NormalTextViewHal tvBloodPressureDbp;
    @BindView(R.id.layout_blood_pressure_value)
    LinearLayout layoutBloodPressureValue;
    @BindView(R.id.blood_list)
    ListView bloodList;

    /**
     * Shared with the adapter and only refilled in place, never replaced, so the adapter keeps
     * seeing the current data.
     */
    List<BloodPressureRecord> records = new ArrayList<>();
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    private BloodPressureAdapter adapter;
    /**
     * Kept across reloads; each use checks it against records.size().
     */
    int selectedIndex = 0;

    /**
     * Bound to the main looper, so the list and the views are changed on the UI thread even though
     * the load runs elsewhere.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                List<BloodPressureRecord> dlist = (List<BloodPressureRecord>) msg.obj;
                records.clear();
                // An empty result leaves records empty. showSelectedRecord then shows nothing,
                // because index 0 is out of range.
                if (dlist.size() > 0) {
                    records.addAll(dlist);
                }
                adapter.notifyDataSetChanged();
                showSelectedRecord();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_history);
        ButterKnife.bind(this);
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(R.string.health_bloodPressure);
        setupList();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions with no record behind them are ignored.
        if (position < records.size()) {
            this.selectedIndex = position;
            showSelectedRecord();
            adapter.setSelectedPosition(selectedIndex);
        }
    }

    private void showSelectedRecord() {
        if (selectedIndex < records.size()) {
            BloodPressureRecord record = records.get(selectedIndex);
            // A value without a comma leaves the panel showing the previous record.
            if (record.getValue().contains(",")) {
                String values[] = record.getValue().split(",");
                // For "80,120" the SBP view shows 120, the DBP view shows 80, and 120 is passed
                // first. Integer.parseInt throws NumberFormatException if either part is not a
                // plain integer.
                tvBloodPressureSbp.setText(values[1]);
                tvBloodPressureDbp.setText(values[0]);
                showBloodPressureLevel(Integer.parseInt(values[1]), Integer.parseInt(values[0]));
            }
        }
    }

    /**
     * A first value below 90, or a second below 60, gives level 1. Otherwise, a pair below both
     * 120 and 80 gives level 0. Reaching both 140 and 90 gives level 3, and reaching both 160 and
     * 100 gives level 4. Anything in between gives level 2. For example, (150, 85) reaches 140 but
     * not 90, so it is level 2. (165, 95) is level 3, because 95 is below 100.
     */
    private void showBloodPressureLevel(int ssy, int szy) {
        int level = 0;
        if (ssy >= 90 && szy >= 60) {
            if (ssy >= 120 || szy >= 80) {
                if (ssy >= 140 && szy >= 90) {
                    if (ssy >= 160 && szy >= 100) {
                        bloodPressureLevelText.setText(getString(R.string.knowledge_secondaryHypertension));
                        level = 4;
                    } else {
                        level = 3;
                        bloodPressureLevelText.setText(getString(R.string.knowledge_primaryHypertension));
                    }
                } else {
                    bloodPressureLevelText.setText(getString(R.string.knowledge_hypertensionStage));
                    level = 2;
                }
            } else {
                bloodPressureLevelText.setText(getString(R.string.knowledge_normalBloodPressure));
                level = 0;
            }
        } else {
            bloodPressureLevelText.setText(getString(R.string.knowledge_hypotension));
            level = 1;
        }
        setLevelColor(bloodPressureLevelText, level);
        bloodPressureLevelView.setIndex(level);
    }

    /**
     * Levels 0 to 3 map to health_heart_level1 to health_heart_level4; level 4 and any other value
     * fall to health_heart_level5.
     */
    private void setLevelColor(TextView levelText, int level) {
        int color = 0;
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
        levelText.setTextColor(getResources().getColor(color));
    }

    private void setupList() {
        adapter = new BloodPressureAdapter(this, records);
        bloodList.setAdapter(adapter);
        bloodList.setOnItemClickListener(this);
        // Highlights row 0 before any data has loaded.
        adapter.setSelectedPosition(selectedIndex);
        loadRecords();
    }

    private void loadRecords() {
        // The repository read runs off the UI thread, and its result comes back through the
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<BloodPressureRecord> dlist = DataRepository.getInstance().listBloodType1();
                sendMessage(1001, dlist, handler);
            }
        }).start();
    }
}
