/*
 * Shows a list of resting heart-rate records: after binding the title bar it hides the setup
 * button, sets the title, and fills the list with one page of records from the data repository.
 * The records come straight back from the call made in onCreate, so the adapter has them before
 * the screen first draws.
 */
package com.dorlebex.hitfitpro.main.health;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.heartrate.HeartRateListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeartRateHistoryActivity extends AppCompatActivity
{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.heart_rate_list)
    ListView heartRateList;
    private HeartRateListAdapter adapter;
    List<HeartRateRecord> records = new ArrayList<>();
    /**
     * Only the first page, of up to 300 records, is requested.
     */
    int pageSize = 300;
    int pageOffset = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_history);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout; until then the bound fields are null.
        ButterKnife.bind(this);
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(R.string.heartRateHistory_title);
        loadRecords();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked()
    {
        finish();
    }

    private void loadRecords()
    {
        records = DataRepository.getInstance().listRestHeartRatesPage(pageSize,pageOffset);
        adapter = new HeartRateListAdapter(this, R.layout.item_heart_rate_health, records,true);
        heartRateList.setAdapter(adapter);
        onRecordsLoaded();
    }

    private void onRecordsLoaded()
    {

    }
}
