/*
 * Looks up the fragment's seven views by id in the inflated view, checks their types and assigns
 * them to its fields; unbind sets the same fields back to null. ButterKnife.bind in the fragment
 * creates this binding, and the fragment calls unbind from onDestroyView.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.HorizontalListView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class DeviceSelectFragment_ViewBinding implements Unbinder {
  private DeviceSelectFragment target;

  @UiThread
  public DeviceSelectFragment_ViewBinding(DeviceSelectFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws, with the given
    // field text in the message.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", GridView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.tvMyDevice = Utils.findRequiredViewAsType(source, R.id.tv_my_device, "field 'tvMyDevice'", NormalTextView.class);
    target.myDeviceList = Utils.findRequiredViewAsType(source, R.id.my_device_list, "field 'myDeviceList'", HorizontalListView.class);
    target.layoutMyDevice = Utils.findRequiredViewAsType(source, R.id.layout_my_device, "field 'layoutMyDevice'", RelativeLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSelectFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.deviceList = null;
    target.editSearch = null;
    target.tvMyDevice = null;
    target.myDeviceList = null;
    target.layoutMyDevice = null;
    target.searchLayout = null;
  }
}
