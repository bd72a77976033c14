/*
 * Reads every stored blood-oxygen record on a background thread, then hands the list to a
 * main-looper Handler that fills two parallel lists: records, kept for selection, and rows, the
 * strings behind the ArrayAdapter. A tap looks its record up by the row's position, which works
 * only because both lists are rebuilt together in the same order.
 */
package com.dorlebex.hitfitpro.main.health;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored blood oxygen (SpO2, type 2) records of the bound watch, newest first, like
 * BloodPressureHistoryActivity does for blood pressure; the selected record's value is shown large.
 */
public class BloodOxygenHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.tv_blood_oxygen_value)
    NormalTextViewHal tvBloodOxygenValue;
    @BindView(R.id.blood_list)
    ListView bloodList;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;

    /**
     * Index i here is row i in rows; the two are only cleared and refilled together in
     * handleMessage.
     */
    List<BloodPressureRecord> records = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Built on the main looper, so handleMessage runs on the UI thread and may touch the views and
     * the adapter's list.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1001 is the what that onCreate's background thread sends along with the record list;
            // other messages are ignored.
            if (msg.what == 1001) {
                records.clear();
                records.addAll((List<BloodPressureRecord>) msg.obj);
                rows.clear();
                for (BloodPressureRecord record : records) {
                    // Each row is the formatted record time, four spaces and the value with a
                    // percent sign, e.g. a value of 97 ends the row with "97%".
                    rows.add(DateUtils.formatTimestamp(record.getTimestamp(), "yyyy-MM-dd HH:mm")
                            + "    " + record.getValue() + "%");
                }
                // The adapter holds the rows list itself, so this notify is what makes the
                // ListView show the refilled contents.
                adapter.notifyDataSetChanged();
                // Shows the first record in the large text; with no records the size check in
                // showRecord leaves that text unchanged.
                showRecord(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_oxygen_history);
        ButterKnife.bind(this);
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(R.string.screens_bloodOxygen);
        // getView is overridden only to set the text color; the cast holds because
        // simple_list_item_1 is a single TextView, and the color is set on every call because rows
        // are recycled.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(getResources().getColor(R.color.mainWhite));
                return view;
            }
        };
        bloodList.setAdapter(adapter);
        bloodList.setOnItemClickListener(this);
        // The database read runs off the main thread; its result reaches the views only through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendMessage(1001, DataRepository.getInstance().listBloodType2(), handler);
            }
        }).start();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showRecord(position);
    }

    private void showRecord(int position) {
        if (position < records.size()) {
            tvBloodOxygenValue.setText(records.get(position).getValue() + "%");
        }
    }
}
