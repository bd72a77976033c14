/*
 * Each onResume starts a worker thread that loads all sports from DataRepository and hands the
 * list to a main-looper Handler. The Handler stores the list, builds one text row per record and
 * sets a new ArrayAdapter. The row click listener indexes the same stored list, so rows and
 * records must stay matched one to one. Because the list reloads on every resume, changes made on
 * the detail screen show when the user comes back.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Time line of the recorded sports of every type, newest first; a row opens the sport's detail.
 */
public class SportTimeLineAllActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list_sports)
    ListView listSports;
    @BindView(R.id.no_data)
    TextView noData;

    /**
     * Replaced as a whole by each load; its entry i is the record behind list row i.
     */
    private List<SportRecord> sports = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            List<SportRecord> loaded = (List<SportRecord>) msg.obj;
            // The list is stored before the rows are built, so sports.get(position) in the click
            // listener matches what is displayed.
            sports = loaded;
            String[] types = getResources().getStringArray(R.array.sport_type_first_cap);
            List<String> rows = new ArrayList<>();
            for (SportRecord sport : sports) {
                int type = sport.getSportType();
                // The code indexes the names array directly, so a code beyond the array or equal
                // to OTHER's code falls back to the generic other-sports label. Example: code 1
                // picks types[1], while code 16 always gets the fallback.
                String name = type >= 0 && type < types.length && type != SportType.OTHER.value()
                        ? types[type] : getString(R.string.commonSport_otherSports);
                // Locale.US keeps a dot as the decimal separator. Distance is divided by 1000
                // before the km unit, so 5230 shows as 5.23, and the int cast truncates calories,
                // so 312.8 shows as 312.
                rows.add(String.format(Locale.US, "%s  %s  %.2f %s  %d %s", sport.getDate(), name,
                        sport.getTotalDistance() / 1000f, getString(R.string.commonUnit_km),
                        (int) sport.getTotalCalorie(), getString(R.string.commonUnit_kcal)));
            }
            // An empty result shows the no-data text and still sets an empty adapter.
            noData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            listSports.setAdapter(new ArrayAdapter<>(SportTimeLineAllActivity.this,
                    android.R.layout.simple_list_item_1, rows));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_time_line_all);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.screens_sportTimeLineTitle);
        listSports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SportTimeLineAllActivity.this, SportDetailActivity.class);
                intent.putExtra(AppConstants.SPORT_DATA, sports.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs off the main thread; only the Handler touches the views.
                handler.obtainMessage(0, DataRepository.getInstance().listSports(SportType.ALL)).sendToTarget();
            }
        }).start();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
