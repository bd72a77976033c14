/*
 * Screen for choosing a device model to bind. It shows a searchable grid of the catalogue from
 * DeviceManager and a row of the user's saved devices. loadDevices runs on every onStart, after
 * onCreateView has bound the views, and fills both lists. Typing filters the grid in place from a
 * full copy. A tap in either list records the device and opens a confirmation dialog, whose
 * confirm button sets the model on BleConnectionManager and hands the device to the hosting
 * BindiningDeviceNewActivity.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.adapter.DeviceGridAdapter;
import com.dorlebex.hitfitpro.bindingdevice.adapter.DeviceMyAdapter;
import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.HorizontalListView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.main.sidepage.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectFragment extends Fragment implements AdapterView.OnItemClickListener,GridCallback {


    /**
     * The list instance the grid adapter holds; filterDevices clears and refills this same object
     * rather than replacing it.
     */
    List<DeviceInfo2> gridDevices;
    /**
     * Full catalogue copy kept apart from gridDevices, so clearing the grid list during a search
     * loses no entries.
     */
    List<DeviceInfo2> allDevices;
    /**
     * Last tapped device and its type code, read by the dialog's confirm listener when it is
     * clicked, not when the dialog opens.
     */
    DeviceInfo2 selectedDevice;
    int selectedType;
    /**
     * While false, both the search bar and the my-device row stay hidden, even when saved devices
     * exist.
     */
    boolean searchVisible = false;

    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.device_list)
    GridView deviceList;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.tv_my_device)
    NormalTextView tvMyDevice;
    @BindView(R.id.my_device_list)
    HorizontalListView myDeviceList;
    @BindView(R.id.layout_my_device)
    RelativeLayout layoutMyDevice;
    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;

    List<DeviceInfo2> myDevices = new ArrayList<>();
    BindiningDeviceNewActivity activity;
    DeviceGridAdapter gridAdapter;
    DeviceMyAdapter myAdapter;
    Unbinder unbinder;

    CommonDialog tipDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container; views are bound here because onStart uses them.
        View v = inflater.inflate(R.layout.device_select_layout, null);
        unbinder = ButterKnife.bind(this, v);
        searchLayout.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadDevices();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references; a second call throws from the binding class.
        unbinder.unbind();
    }

    // 我的設備
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes myDevices, the same list given to myAdapter.
        selectedDevice = myDevices.get(position);
        showTipDialog(myDevices.get(position).getType());
    }

    // 綁定設備 列表
    @Override
    public void onGridCallBack(int action, int position, boolean isMyDevice) {
        // position indexes the current, possibly filtered gridDevices, so it matches what the grid
        // shows; the action and the flag are ignored.
        selectedDevice = gridDevices.get(position);
        showTipDialog(gridDevices.get(position).getType());

    }

    private void loadDevices() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        // The host must be a BindiningDeviceNewActivity or the cast throws; it is set first
        // because setupMyDevices and adjustMyDeviceWidth use it.
        activity = (BindiningDeviceNewActivity)getActivity();

        // 顯示我的設備
        setupMyDevices();

        // 顯示綁定設備
        gridDevices = deviceManager.getDeviceList();
        for (DeviceInfo2 device : gridDevices) {
            Log.d("devco_device", device.toString());
        }
        // Copied before the adapter gets gridDevices, so filtering always has the full set to
        // search.
        allDevices = new ArrayList<>();
        allDevices.addAll(gridDevices);
        gridAdapter = new DeviceGridAdapter(gridDevices, activity, this);
        deviceList.setAdapter(gridAdapter);

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false, so the editor still performs its default action after filtering.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterDevices(editSearch.getText().toString());
                }
                return false;
            }
        });


        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on an already empty box restores the full grid.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (StringUtils.isEmpty(editSearch.getText().toString())) {
                        filterDevices("");
                    }

                }
                return false;
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so typing alone filters; the search-action and delete
                // handlers repeat the same call.
                filterDevices(editSearch.getText().toString());
            }
        });

        adjustMyDeviceWidth();
    }

    /**
     * Re-reads the saved devices each time; the adapter's callback does nothing because taps
     * arrive through onItemClick.
     */
    private void setupMyDevices() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        myDevices = deviceManager.getMyDevices();
        myAdapter = new DeviceMyAdapter(myDevices, activity, new DeviceCallback() {
            @Override
            public void onItemAction(int action, int position, boolean isGrid) {

            }
        });


        myDeviceList.setAdapter(myAdapter);
        myDeviceList.setOnItemClickListener(DeviceSelectFragment.this);

        // The row is shown only when saved devices exist and searchVisible is true.
        if (myDevices.size() > 0) {
            layoutMyDevice.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
        } else {
            layoutMyDevice.setVisibility(View.GONE);
        }
        myDeviceList.requestLayout();
    }


    void showTipDialog(int type) {
        selectedType = type;
        // One dialog is created and reused, and its confirm listener is replaced on every call.
        if (tipDialog == null) {
            tipDialog = new CommonDialog(activity);
        }
        tipDialog.setTailText(getString(R.string.deviceCenter_selectedModelTip));
        tipDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // The model is set before the device goes to the activity; without a tapped device
                // only the model is set.
                BleConnectionManager.getInstance().setDeviceModel(selectedType);
                if (selectedDevice != null) {
                    activity.selectDevice(selectedDevice);
                }
            }
        });
        tipDialog.show();
    }

    private void filterDevices(String keyword) {
        // The grid is emptied and redrawn before the new items are added.
        gridDevices.clear();
        gridAdapter.notifyDataSetChanged();

        if (myDevices.size() > 0) {
            layoutMyDevice.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
        }else{
            layoutMyDevice.setVisibility(View.GONE);
        }
        // An empty keyword restores every entry, and the my-device row follows the same rule as
        // setupMyDevices.
        if (StringUtils.isEmpty(keyword)) {
            gridDevices.addAll(allDevices);
            gridAdapter.notifyDataSetChanged();

        } else {
            List<DeviceInfo2> tempDevice = new ArrayList<DeviceInfo2>();
            for (int i = 0; i < allDevices.size(); i++) {
                // Case-insensitive substring match: with the built-in list, "lite" keeps "019Lite"
                // and "019Lite2".
                String deviceName = allDevices.get(i).getName().toLowerCase();
                boolean isContain = deviceName.contains(keyword.toLowerCase());
                if (isContain) {
                    // The object is shared with allDevices, so this change stays after the search
                    // is cleared.
                    allDevices.get(i).setOpen(false);
                    tempDevice.add(allDevices.get(i));
                }
            }
            gridAdapter.notifyDataSetChanged();
            gridDevices.addAll(tempDevice);
            gridAdapter.notifyDataSetChanged();
            // Any non-empty search hides the my-device row.
            layoutMyDevice.setVisibility(View.GONE);
        }
    }

    // 調整我的設備列表寬度
    private void adjustMyDeviceWidth() {
        // 取得螢幕解析度
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The cast requires myDeviceList's parent to be a RelativeLayout; the width becomes the
        // full display width in pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myDeviceList.getLayoutParams();
        params.width = outMetrics.widthPixels;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        myDeviceList.setLayoutParams(params);
    }

}
