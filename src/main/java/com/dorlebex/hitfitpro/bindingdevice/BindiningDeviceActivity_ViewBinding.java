/*
 * Connects a BindiningDeviceActivity to its inflated layout. The constructor looks up each
 * required view by resource id under the source view and stores it in the matching activity field.
 * Clickable views also get a debounced click listener that forwards to the activity's single
 * onViewClicked handler, and are kept in this object's own fields. unbind later uses those fields
 * to detach the listeners and clears the activity's view fields; it can succeed only once per
 * instance.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.view.XRecyclerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.liaoinstan.springview.widget.SpringView;

/**
 * Holds the bound activity plus the 17 views that received click listeners, so that unbind can
 * reach them even where the activity keeps no field for them.
 */
public class BindiningDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is what marks the bindings as
   * already cleared.
   */
  private BindiningDeviceActivity target;

  /**
   * These references exist only for unbind; together with target they are the whole state of this
   * object.
   */
  private View backView;
  private View skipView;
  private View refreshDeviceView;
  private View select028pView;
  private View select028View;
  private View select020View;
  private View select026View;
  private View select019miniView;
  private View selectM1View;
  private View select027FView;
  private View select027View;
  private View select019View;
  private View select027CView;
  private View select009View;
  private View device019miniView;
  private View select027MiniView;
  private View select007BView;

  /**
   * Runs on the UI thread as annotated. Any missing id or wrong view type makes the Utils lookups
   * throw at this point, so the activity never ends up partly bound without an error; the quoted
   * string goes into that error's message.
   */
  @UiThread
  public BindiningDeviceActivity_ViewBinding(BindiningDeviceActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable view: it carries one found view through cast,
    // storage and listener setup before being overwritten.
    View view;
    // Views without a click handler use the combined find-and-cast call, since nothing else needs
    // the raw View.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Clickable views are found first and cast separately, so the same untyped View can be cast
    // into the activity field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the main thread. Two taps in the same frame, even on different views here,
    // therefore produce only one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures target, which is why unbind must later remove it; every view
        // passes itself, so the handler has to tell them apart by the view it receives.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", NormalTextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No listener is attached, so no reference is kept here; unbind only nulls the activity field.
    target.rlayTitle = Utils.findRequiredViewAsType(source, R.id.rlay_title, "field 'rlayTitle'", RelativeLayout.class);
    target.gvLoadingF = Utils.findRequiredViewAsType(source, R.id.gv_loadingF, "field 'gvLoadingF'", GifView.class);
    target.rlvDeviceList = Utils.findRequiredViewAsType(source, R.id.rlv_deviceList, "field 'rlvDeviceList'", XRecyclerView.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
    // The refresh button is typed as NormalTextView, not as a button class, so the cast fails if
    // the layout declares another type.
    view = Utils.findRequiredView(source, R.id.btn_refeshDevice, "field 'btnRefeshDevice' and method 'onViewClicked'");
    target.btnRefeshDevice = Utils.castView(view, R.id.btn_refeshDevice, "field 'btnRefeshDevice'", NormalTextView.class);
    refreshDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // SpringView is looked up only as a field; any pull or refresh callbacks on it are not wired
    // here.
    target.springviewLoading = Utils.findRequiredViewAsType(source, R.id.springview_loading, "field 'springviewLoading'", SpringView.class);
    // Each device-select icon below repeats the same steps: find, cast to ImageView, keep a
    // reference, attach the shared debounced handler.
    view = Utils.findRequiredView(source, R.id.iv_select_028p, "field 'ivSelect028p' and method 'onViewClicked'");
    target.ivSelect028p = Utils.castView(view, R.id.iv_select_028p, "field 'ivSelect028p'", ImageView.class);
    select028pView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_028, "field 'ivSelect028' and method 'onViewClicked'");
    target.ivSelect028 = Utils.castView(view, R.id.iv_select_028, "field 'ivSelect028'", ImageView.class);
    select028View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_020, "field 'ivSelect020' and method 'onViewClicked'");
    target.ivSelect020 = Utils.castView(view, R.id.iv_select_020, "field 'ivSelect020'", ImageView.class);
    select020View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_026, "field 'ivSelect026' and method 'onViewClicked'");
    target.ivSelect026 = Utils.castView(view, R.id.iv_select_026, "field 'ivSelect026'", ImageView.class);
    select026View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_019mini, "field 'ivSelect019mini' and method 'onViewClicked'");
    target.ivSelect019mini = Utils.castView(view, R.id.iv_select_019mini, "field 'ivSelect019mini'", ImageView.class);
    select019miniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_m1, "field 'ivSelectM1' and method 'onViewClicked'");
    target.ivSelectM1 = Utils.castView(view, R.id.iv_select_m1, "field 'ivSelectM1'", ImageView.class);
    selectM1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_027F, "field 'ivSelect027F' and method 'onViewClicked'");
    target.ivSelect027F = Utils.castView(view, R.id.iv_select_027F, "field 'ivSelect027F'", ImageView.class);
    select027FView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_027, "field 'ivSelect027' and method 'onViewClicked'");
    target.ivSelect027 = Utils.castView(view, R.id.iv_select_027, "field 'ivSelect027'", ImageView.class);
    select027View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_019, "field 'ivSelect019' and method 'onViewClicked'");
    target.ivSelect019 = Utils.castView(view, R.id.iv_select_019, "field 'ivSelect019'", ImageView.class);
    select019View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_027C, "field 'ivSelect027C' and method 'onViewClicked'");
    target.ivSelect027C = Utils.castView(view, R.id.iv_select_027C, "field 'ivSelect027C'", ImageView.class);
    select027CView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_009, "field 'ivSelect009' and method 'onViewClicked'");
    target.ivSelect009 = Utils.castView(view, R.id.iv_select_009, "field 'ivSelect009'", ImageView.class);
    select009View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Besides the select icon, the enclosing RelativeLayout row for this device is clickable too,
    // so a tap anywhere on the row reaches the same handler.
    view = Utils.findRequiredView(source, R.id.rl_device_019mini, "field 'relativeLayout019mini' and method 'onViewClicked'");
    target.relativeLayout019mini = Utils.castView(view, R.id.rl_device_019mini, "field 'relativeLayout019mini'", RelativeLayout.class);
    device019miniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The icon inside that row is bound without a listener; taps on it fall through to the row's
    // listener unless the view consumes clicks itself.
    target.ivIcon019mini = Utils.findRequiredViewAsType(source, R.id.iv_icon_019mini, "field 'ivIcon019mini'", ImageView.class);
    target.selectDevice = Utils.findRequiredViewAsType(source, R.id.select_device, "field 'selectDevice'", RelativeLayout.class);
    // This view gets only a listener: the activity has no field for it, so no cast is done and it
    // is reachable only through select027MiniView.
    view = Utils.findRequiredView(source, R.id.iv_select_027Mini, "method 'onViewClicked'");
    select027MiniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same case as above: a listener-only binding with no activity field.
    view = Utils.findRequiredView(source, R.id.iv_select_007B, "method 'onViewClicked'");
    select007BView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindiningDeviceActivity target = this.target;
    // A second call, or a call after target was cleared, fails fast instead of silently touching
    // nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before any field work, so the bound state ends even if a later step
    // throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the views; after this the activity
    // sees null for every bound view.
    target.tvTitle = null;
    target.ivBack = null;
    target.tvSkip = null;
    target.rlayTitle = null;
    target.gvLoadingF = null;
    target.rlvDeviceList = null;
    target.ivDeviceIcon = null;
    target.btnRefeshDevice = null;
    target.springviewLoading = null;
    target.ivSelect028p = null;
    target.ivSelect028 = null;
    target.ivSelect020 = null;
    target.ivSelect026 = null;
    target.ivSelect019mini = null;
    target.ivSelectM1 = null;
    target.ivSelect027F = null;
    target.ivSelect027 = null;
    target.ivSelect019 = null;
    target.ivSelect027C = null;
    target.ivSelect009 = null;
    target.relativeLayout019mini = null;
    target.ivIcon019mini = null;
    target.selectDevice = null;

    // Each listener holds the activity through its captured target. Setting it to null breaks the
    // reference from view to activity, so a view that outlives the activity does not keep it
    // alive.
    backView.setOnClickListener(null);
    backView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    refreshDeviceView.setOnClickListener(null);
    refreshDeviceView = null;
    select028pView.setOnClickListener(null);
    select028pView = null;
    select028View.setOnClickListener(null);
    select028View = null;
    select020View.setOnClickListener(null);
    select020View = null;
    select026View.setOnClickListener(null);
    select026View = null;
    select019miniView.setOnClickListener(null);
    select019miniView = null;
    selectM1View.setOnClickListener(null);
    selectM1View = null;
    select027FView.setOnClickListener(null);
    select027FView = null;
    select027View.setOnClickListener(null);
    select027View = null;
    select019View.setOnClickListener(null);
    select019View = null;
    select027CView.setOnClickListener(null);
    select027CView = null;
    select009View.setOnClickListener(null);
    select009View = null;
    device019miniView.setOnClickListener(null);
    device019miniView = null;
    // The two listener-only views are released last; unlike the others, there is no activity field
    // to clear for them.
    select027MiniView.setOnClickListener(null);
    select027MiniView = null;
    select007BView.setOnClickListener(null);
    select007BView = null;
  }
}
