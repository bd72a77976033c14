/*
 * Looks up the views of a personalized-dial screen by resource id and writes them into fields of a
 * PersonalizedDialShowActivity, then unbinds them later. The constructor takes the activity and an
 * already inflated root view. It attaches one click listener to each of five views, and every
 * listener forwards to the same target.onViewClicked(View). That method has to tell the clicks
 * apart by the view it receives. unbind() reverses the work: it clears the activity's fields and
 * detaches the listeners, and it may be called only once per instance.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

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

public class PersonalizedDialShowActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound; it is non-null from construction until unbind(), and a null value
     * is what marks the bindings as already cleared.
     */
    private PersonalizedDialShowActivity target;

    /**
     * These five views are kept only so unbind() can remove the click listeners it attached; the
     * activity's own fields are cleared separately.
     */
    private View ivBackView;
    private View rlyChoiceHotFaceView;
    private View rlyChoiceDiyFaceView;
    private View tvSynchronizeView;
    private View ivClosePhotoView;

    /**
     * Precondition: source must already contain every id looked up below. A missing id, or a view
     * of the wrong class, throws during construction, so the activity never ends up half bound.
     */
    @UiThread
    public PersonalizedDialShowActivity_ViewBinding(PersonalizedDialShowActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description names the field and method that need this id; Butter Knife puts
        // it in the exception message when the view is not found.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Uses Butter Knife's debouncing listener so that a quick repeat tap is not delivered as a
        // second click. The listener calls the constructor parameter, not the field, so only
        // removing the listener in unbind() stops these calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler use findRequiredViewAsType, which does the lookup and the
        // cast in one call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", GridView.class);
        view = Utils.findRequiredView(source, R.id.rlay_choice_hot_watch, "field 'rlyChoiceHotFace' and method 'onViewClicked'");
        target.rlyChoiceHotFace = Utils.castView(view, R.id.rlay_choice_hot_watch, "field 'rlyChoiceHotFace'", RelativeLayout.class);
        rlyChoiceHotFaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlay_choice_diy_watch_face, "field 'rlyChoiceDiyFace' and method 'onViewClicked'");
        target.rlyChoiceDiyFace = Utils.castView(view, R.id.rlay_choice_diy_watch_face, "field 'rlyChoiceDiyFace'", RelativeLayout.class);
        rlyChoiceDiyFaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two are bound as plain View, so no cast is made and any view class is accepted for
        // these ids.
        target.viewChoiceHotWatch = Utils.findRequiredView(source, R.id.view_choice_hot_watch_face, "field 'viewChoiceHotWatch'");
        target.viewChoiceDiy = Utils.findRequiredView(source, R.id.view_choice_DIY, "field 'viewChoiceDiy'");
        target.rlyShowDiyWatch = Utils.findRequiredViewAsType(source, R.id.show_diy_watch, "field 'rlyShowDiyWatch'", RelativeLayout.class);
        target.rlyHotWatchFace = Utils.findRequiredViewAsType(source, R.id.rly_HotWatchFace, "field 'rlyHotWatchFace'", LinearLayout.class);
        target.tvDiyWatchFace = Utils.findRequiredViewAsType(source, R.id.tv_diy_watch_face, "field 'tvDiyWatchFace'", NormalTextView.class);
        target.tvHotWatchFace = Utils.findRequiredViewAsType(source, R.id.tv_hot_watch_face, "field 'tvHotWatchFace'", NormalTextView.class);
        target.ivDiyPic = Utils.findRequiredViewAsType(source, R.id.iv_diyPic, "field 'ivDiyPic'", ImageView.class);
        // The synchronize text view is the fourth of the five views that route clicks to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_synchronize, "field 'tvSynchronize' and method 'onViewClicked'");
        target.tvSynchronize = Utils.castView(view, R.id.tv_synchronize, "field 'tvSynchronize'", TextView.class);
        tvSynchronizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivCircleIcon = Utils.findRequiredViewAsType(source, R.id.iv_circle_icon, "field 'ivCircleIcon'", ImageView.class);
        target.rlyDiyRectStyle = Utils.findRequiredViewAsType(source, R.id.rly_diy_style_rect, "field 'rlyDiyRectStyle'", RecyclerView.class);
        target.ivDiyRectPic = Utils.findRequiredViewAsType(source, R.id.iv_diyRectPic, "field 'ivDiyRectPic'", ImageView.class);
        target.ivDiyTextPic = Utils.findRequiredViewAsType(source, R.id.iv_diyTextPic, "field 'ivDiyTextPic'", ImageView.class);
        target.rlyDiyStyle = Utils.findRequiredViewAsType(source, R.id.rly_diy_style, "field 'rlyDiyStyle'", RecyclerView.class);
        target.rlyColor = Utils.findRequiredViewAsType(source, R.id.rly_color, "field 'rlyColor'", RecyclerView.class);
        // The close-photo icon is the last clickable view; after this, every field unbind() clears
        // has been assigned.
        view = Utils.findRequiredView(source, R.id.iv_close_photo, "field 'ivClosePhoto' and method 'onViewClicked'");
        target.ivClosePhoto = Utils.castView(view, R.id.iv_close_photo, "field 'ivClosePhoto'", ImageView.class);
        ivClosePhotoView = view;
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
        PersonalizedDialShowActivity target = this.target;
        // A second call finds target already null and throws, instead of failing later on the
        // nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before any other work, so if a later step throws, the instance
        // still counts as unbound.
        this.target = null;

        // Drops the activity's references to the views so the activity no longer holds the old
        // view hierarchy after unbinding.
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

        // Each anonymous listener captured the activity, so removing it keeps the views from
        // delivering clicks to, or holding on to, an unbound activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        rlyChoiceHotFaceView.setOnClickListener(null);
        rlyChoiceHotFaceView = null;
        rlyChoiceDiyFaceView.setOnClickListener(null);
        rlyChoiceDiyFaceView = null;
        tvSynchronizeView.setOnClickListener(null);
        tvSynchronizeView = null;
        ivClosePhotoView.setOnClickListener(null);
        ivClosePhotoView = null;
    }
}
