/*
 * Shows a grid of watch faces read from the stored face list and opens a push dialog when one is
 * tapped. `onCreate` binds the views, registers with EventBus, reads an optional list of face
 * names and a title from the intent, and resets the repository's face state. It then fills the
 * grid from the cached list before asking the repository to fetch the list again.
 * `filterWatchFaces` chooses the entries: the names from the intent when given, otherwise the
 * whole list sorted by id, depending on the first entry's model. `onGridCallBack` indexes into the
 * same `watchFaces` list that the adapter shows.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.GridCallback;
import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.PushDialBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Personalizedial026Activity extends PushDialBaseActivity implements GridCallback {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.device_list)
    GridView deviceList;

    /**
     * The list shown in the grid; its positions match the adapter's, which `onGridCallBack` relies
     * on.
     */
    List<WatchInfo> watchFaces = new ArrayList<>();
    /**
     * Null when the intent carries no names. That selects the "all faces" branch of
     * `filterWatchFaces`.
     */
    List<String> watchFaceKinds;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalizedial_026);

        ButterKnife.bind(this);
        // The check prevents a second registration of the same activity, which EventBus would
        // reject.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        watchFaceKinds = getIntent().getStringArrayListExtra("WATCH_FACE_KIND");
        // Runs after `ButterKnife.bind`, because it writes to `tvTitle` and `tvSetup`.
        saveWatchEntity();

        sendCachedDial();
    }

    //init data and view here
    private void sendCachedDial() {
        // Fills the grid from the stored list first, so cached faces appear before the repository
        // fetch that follows.
        onPushReady();

        WatchFaceRepository.getInstance().fetchWatchFaceList(null);
    }

    @Override
    protected void onPushReady() {
        // Cleared each time, because `filterWatchFaces` only appends and a repeated `onPushReady`
        // would otherwise show every face twice.
        watchFaces.clear();
        List<WatchInfo> list = (List<WatchInfo>) PrefsUtils.getObject(HitFitApplication.getInstance(), "WATCH_FACE_INFO_LIST");
        filterWatchFaces(list);
        DialGridRectAdapter adapter = new DialGridRectAdapter(watchFaces, this, this);
        deviceList.setAdapter(adapter);
    }

    private void filterWatchFaces(List<WatchInfo> list) {
        if (list != null) {
            if (watchFaceKinds == null) {
                //全部表盘, 排序
                Collections.sort(list, new Comparator<WatchInfo>() {
                    @Override
                    public int compare(WatchInfo t1, WatchInfo t2) {
                        return compareById(t1, t2);
                    }

                    public int compareById(WatchInfo t1, WatchInfo t2) {
                        // Subtraction orders by descending id. For ids 3 and 7, compare(3, 7)
                        // gives 4, so 7 is placed before 3.
                        return t2.getId() - t1.getId();
                    }
                });
                DeviceInfo2 deviceInfo = (DeviceInfo2) PrefsUtils.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
                if (deviceInfo != null) {
                    String model = "";
                    // Only a device name containing "019Lite2" sets a model; any other device
                    // keeps the initial `model` value.
                    if (deviceInfo.getName().contains("019Lite2")) {
                        model = "DW-019Lite2";
                    }
                    // Either the whole list is added or none of it. The decision rests only on the
                    // model of the first entry after sorting, the highest id. An empty list adds
                    // nothing.
                    if (list.size() > 0 && list.get(0).getModel().contains(model.replace("+", ""))) {
                        watchFaces.addAll(list);
                    }
                }
            } else {
                // Keeps the stored order and adds each entry whose name appears in the intent's
                // list; names are matched exactly.
                for (int i = 0; i < list.size(); i++) {
                    if (watchFaceKinds.contains(list.get(i).getName())) {
                        watchFaces.add(list.get(i));
                    }
                }
            }
        }
    }


    private void saveWatchEntity() {
        String title = getIntent().getStringExtra("WATCH_FACE_TITLE");
        if (title == null) {
            tvTitle.setText(getResources().getString(R.string.dial_title));
        } else {
            tvTitle.setText(title);
        }
        // Empties the setup label, then resets the repository's face state before the grid is
        // filled.
        tvSetup.setText("");
        WatchFaceRepository.getInstance().clearWatchFaceState();
    }


    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onGridCallBack(int row, int pos, boolean isChecked) {
        // Ignores positions beyond the current list, for example a tap that arrives while the list
        // is being refilled.
        if (pos < watchFaces.size()) {
            startDialog(watchFaces.get(pos), 0);
        }
    }

}
