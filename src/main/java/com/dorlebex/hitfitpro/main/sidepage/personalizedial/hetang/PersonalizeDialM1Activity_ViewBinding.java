/*
 * Binds the views of a PersonalizeDialM1Activity layout to the activity's fields and routes clicks
 * to it. The constructor looks up every required view under `source`, casts it where a typed field
 * needs one, and assigns it to the activity. The five clickable views (back, hot watch-face
 * choice, DIY choice, synchronize, close photo) get a listener that forwards to
 * `target.onViewClicked`. Those five views are also kept in this object, so `unbind` can later
 * null every field and detach each listener. `unbind` may run only once per binding.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class PersonalizeDialM1Activity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by the first `unbind`, which is how a second call is detected.
   */
  private PersonalizeDialM1Activity target;

  /**
   * Holding the clickable views here, apart from the activity's fields, lets `unbind` remove their
   * listeners after it has nulled the activity's fields.
   */
  private View viewIvBack;

  private View viewRlayChoiceHotWatch;

  private View viewRlayChoiceDiyWatchFace;

  private View viewIvClosePhoto;

  private View viewTvSynchronize;

  /**
   * Must run on the UI thread. Any lookup that finds no view with the given id throws, so the
   * layout must contain every id below.
   */
  @UiThread
  public PersonalizeDialM1Activity_ViewBinding(final PersonalizeDialM1Activity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and handler; Butter Knife puts it in the error
    // message when the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a fast double tap on back calls `onViewClicked` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this single handler, so the activity must tell them apart
        // by `getId()`.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", GridView.class);
    view = Utils.findRequiredView(source, R.id.rlay_choice_hot_watch, "field 'rlyChoiceHotFace' and method 'onViewClicked'");
    target.rlyChoiceHotFace = Utils.castView(view, R.id.rlay_choice_hot_watch, "field 'rlyChoiceHotFace'", RelativeLayout.class);
    viewRlayChoiceHotWatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_choice_diy_watch_face, "field 'rlyChoiceDiyFace' and method 'onViewClicked'");
    target.rlyChoiceDiyFace = Utils.castView(view, R.id.rlay_choice_diy_watch_face, "field 'rlyChoiceDiyFace'", RelativeLayout.class);
    viewRlayChoiceDiyWatchFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two are stored as plain `View`, so no cast or type check is made.
    target.viewChoiceHotWatch = Utils.findRequiredView(source, R.id.view_choice_hot_watch_face, "field 'viewChoiceHotWatch'");
    target.viewChoiceDiy = Utils.findRequiredView(source, R.id.view_choice_DIY, "field 'viewChoiceDiy'");
    target.rlyShowDiyWatch = Utils.findRequiredViewAsType(source, R.id.show_diy_watch, "field 'rlyShowDiyWatch'", RelativeLayout.class);
    target.rlyHotWatchFace = Utils.findRequiredViewAsType(source, R.id.rly_HotWatchFace, "field 'rlyHotWatchFace'", LinearLayout.class);
    target.tvDiyWatchFace = Utils.findRequiredViewAsType(source, R.id.tv_diy_watch_face, "field 'tvDiyWatchFace'", NormalTextView.class);
    target.tvHotWatchFace = Utils.findRequiredViewAsType(source, R.id.tv_hot_watch_face, "field 'tvHotWatchFace'", NormalTextView.class);
    target.ivDiyPic = Utils.findRequiredViewAsType(source, R.id.iv_diyPic, "field 'ivDiyPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_synchronize, "field 'tvSynchronize' and method 'onViewClicked'");
    target.tvSynchronize = Utils.castView(view, R.id.tv_synchronize, "field 'tvSynchronize'", TextView.class);
    viewTvSynchronize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCircleIcon = Utils.findRequiredViewAsType(source, R.id.iv_circle_icon, "field 'ivCircleIcon'", ImageView.class);
    // Three separate RecyclerViews are bound here: the rectangular DIY styles, the DIY styles and
    // the colours. Each needs its own adapter set by the activity.
    target.rlyDiyRectStyle = Utils.findRequiredViewAsType(source, R.id.rly_diy_style_rect, "field 'rlyDiyRectStyle'", RecyclerView.class);
    target.ivDiyRectPic = Utils.findRequiredViewAsType(source, R.id.iv_diyRectPic, "field 'ivDiyRectPic'", ImageView.class);
    target.ivDiyTextPic = Utils.findRequiredViewAsType(source, R.id.iv_diyTextPic, "field 'ivDiyTextPic'", ImageView.class);
    target.rlyDiyStyle = Utils.findRequiredViewAsType(source, R.id.rly_diy_style, "field 'rlyDiyStyle'", RecyclerView.class);
    target.rlyColor = Utils.findRequiredViewAsType(source, R.id.rly_color, "field 'rlyColor'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_photo, "field 'ivClosePhoto' and method 'onViewClicked'");
    target.ivClosePhoto = Utils.castView(view, R.id.iv_close_photo, "field 'ivClosePhoto'", ImageView.class);
    viewIvClosePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the activity's view fields first, then detaches and drops the five click listeners.
   * After this the binding cannot be used again.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalizeDialM1Activity target = this.target;
    // A second call finds `target` already null and fails here rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as used even if a later line
    // throws.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.deviceList = null;
    target.rlyChoiceHotFace = null;
    target.rlyChoiceDiyFace = null;
    target.viewChoiceHotWatch = null;
    target.viewChoiceDiy = null;
    target.rlyShowDiyWatch = null;
    target.rlyHotWatchFace = null;
    target.tvDiyWatchFace = null;
    target.tvHotWatchFace = null;
    target.ivDiyPic = null;
    target.tvSynchronize = null;
    target.ivCircleIcon = null;
    target.rlyDiyRectStyle = null;
    target.ivDiyRectPic = null;
    target.ivDiyTextPic = null;
    target.rlyDiyStyle = null;
    target.rlyColor = null;
    target.ivClosePhoto = null;

    // Removing the listener drops its reference to `target`; without this, a view that is still
    // alive would keep the finished activity in memory.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlayChoiceHotWatch.setOnClickListener(null);
    viewRlayChoiceHotWatch = null;
    viewRlayChoiceDiyWatchFace.setOnClickListener(null);
    viewRlayChoiceDiyWatchFace = null;
    viewTvSynchronize.setOnClickListener(null);
    viewTvSynchronize = null;
    viewIvClosePhoto.setOnClickListener(null);
    viewIvClosePhoto = null;
  }
}
