/*
 * Lists the device's alarm ringtones, lets the user preview one by tapping it, and records the
 * tapped title in the shared alarm session. Ringtones are read on an IO thread and handed to the
 * main thread, where they fill two parallel lists: ringtones holds the playable objects and
 * ringtoneItems holds the rows the adapter shows, so index i in one matches index i in the other.
 * A tap marks one row selected, plays it and stops the previous preview. currentRingtone tracks
 * that preview until the screen closes or the user moves to local music.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.ui;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.alarm.model.RingtoneItem;
import com.dorlebex.hitfitpro.main.sidepage.alarm.adapter.RingToneAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RingtoneActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.view_buttonShape)
    View viewButtonShape;
    @BindView(R.id.rlay_localRingtone)
    RelativeLayout rlayLocalRingtone;
    @BindView(R.id.tv_ringtoneTitle)
    NormalTextView tvRingtoneTitle;
    @BindView(R.id.rlv_systemRingtone)
    RecyclerView rlvSystemRingtone;

    private RingToneAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Context context;
    /**
     * Row models for the adapter, kept index-aligned with ringtones; ring state "1" marks the
     * selected row and "0" marks the rest.
     */
    private List<RingtoneItem> ringtoneItems = new ArrayList<>();
    /**
     * Playable ringtones in cursor order, filled only by the loadRingtones consumer.
     */
    private List<Ringtone> ringtones = new ArrayList<>();

    /**
     * The last ringtone picked from the list. It is stopped on the next tap, before leaving for
     * local music and when this screen is destroyed.
     */
    private Ringtone currentRingtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rington);
        ButterKnife.bind(this);
        context = this;
        setupViews();
    }

    private void setupViews() {
        tvTitle.setText(getResources().getString(R.string.alarmCenter_ringtone));
        tvSetup.setText("");
        // The load result comes back through the main thread's queue, so the adapter created below
        // already exists when the consumer calls notifyDataSetChanged on it.
        loadRingtones();
        layoutManager = new LinearLayoutManager(this);
        rlvSystemRingtone.setLayoutManager(layoutManager);
        rlvSystemRingtone.setHasFixedSize(true);
        // The adapter receives the same list object that the loadRingtones consumer later clears
        // and refills, so that consumer's notify shows the loaded rows.
        adapter = new RingToneAdapter(ringtoneItems);
        rlvSystemRingtone.setAdapter(adapter);
        adapter.setOnItemClickListener(new RingToneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int adapterPosition) {
                List<RingtoneItem> items = new ArrayList<>();
                for (int i = 0; i < ringtoneItems.size(); i++) {//去掉所有铃声的选中状态
                    RingtoneItem item = ringtoneItems.get(i);
                    // Example: with three rows and a tap on row 1, the states become 0, 1, 0.
                    if (i == adapterPosition) item.setRingState("1");
                    else item.setRingState("0");
                    items.add(item);
                }
                ringtoneItems = items;
                adapter.notifyDataSetChanged();
                // The local-ringtone button shape is set to white fill here; the local-music path
                // sets it to green fill.
                viewButtonShape.setBackground(getDrawable(R.drawable.shape_circyle_white_fill));
                if ("1".equals(ringtoneItems.get(adapterPosition).getRingState())) {//播放选中铃声
                    // The new ringtone starts before the previous one is stopped. If the same row
                    // is tapped twice, currentRingtone is that same object, so it is started and
                    // then stopped at once.
                    ringtones.get(adapterPosition).play();
                    if (currentRingtone != null)
                        currentRingtone.stop();
                } else {//停止铃声
                    ringtones.get(adapterPosition).stop();
                    if (currentRingtone != null)
                        currentRingtone.stop();
                }
                // Kept so that the next tap, the local-music button and onDestroy can stop it.
                currentRingtone = ringtones.get(adapterPosition);
                // The alarm session stores only the title, not the ringtone position.
                HitFitApplication.getInstance().alarmSession.setRingTitle(currentRingtone.getTitle(context));
            }
        });
    }

    /**
     * 读取系统目录铃声
     */
    private void loadRingtones() {
        Observable<List<Ringtone>> observable = Observable.create(new ObservableOnSubscribe<List<Ringtone>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Ringtone>> emitter) throws Exception {
                List<Ringtone> ringtones = new ArrayList<>();
                // The type is set before the cursor is read, so the count and every position
                // passed to getRingtone refer to alarm sounds only.
                RingtoneManager manager = new RingtoneManager(context);
                manager.setType(RingtoneManager.TYPE_ALARM);
                int count = manager.getCursor().getCount();
                for (int i = 0; i < count; i++)
                    ringtones.add(manager.getRingtone(i));
                // The list is emitted once; when no alarm ringtones exist, an empty list arrives
                // and the screen shows no rows.
                emitter.onNext(ringtones);
            }

        });
        Consumer<List<Ringtone>> consumer = new Consumer<List<Ringtone>>() {
            @Override
            public void accept(List<Ringtone> ringtones) throws Exception {
                // The field lists are refilled in place rather than replaced, because the adapter
                // holds a reference to ringtoneItems.
                RingtoneActivity.this.ringtones.clear();
                RingtoneActivity.this.ringtones.addAll(ringtones);
                ringtoneItems.clear();
                for (int i = 0; i < ringtones.size(); i++) {
                    RingtoneItem item = new RingtoneItem();
                    item.setRingTitle(RingtoneActivity.this.ringtones.get(i).getTitle(context));
                    // Every row starts unselected.
                    item.setRingState("0");
                    ringtoneItems.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        };
        // The query runs on an IO thread, and the lists are filled on the main thread, where views
        // may be touched.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    /**
     * 所有铃声状态修改为默认
     */
    private void resetRingStates() {
        // Clears the selection without notifying the adapter, because the only caller finishes the
        // screen right after.
        List<RingtoneItem> items = new ArrayList<>();
        for (int i = 0; i < ringtoneItems.size(); i++) {
            RingtoneItem item = ringtoneItems.get(i);
            item.setRingState("0");
            items.add(item);
        }
        ringtoneItems = items;
    }

    @OnClick({R.id.iv_back, R.id.rlay_localRingtone, R.id.tv_ringtoneTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_localRingtone:
                resetRingStates();
                viewButtonShape.setBackground(getDrawable(R.drawable.shape_circyle_green_fill));
                startActivity(new Intent(this, LocalMusicActivity.class));
                // Stops any preview so that it does not keep playing after this screen finishes.
                if (currentRingtone != null)
                    currentRingtone.stop();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the preview when the screen goes away by back, finish or system close.
        if (currentRingtone != null)
            currentRingtone.stop();
        super.onDestroy();
    }

}
