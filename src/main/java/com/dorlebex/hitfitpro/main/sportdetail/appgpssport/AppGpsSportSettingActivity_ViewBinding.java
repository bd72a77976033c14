/*
 * Binds the views of the GPS sport settings screen to fields of AppGpsSportSettingActivity and
 * routes their clicks, following ButterKnife's Unbinder contract. The constructor finds each view
 * by id in the source tree and casts it to the field's declared type. It assigns the view on the
 * activity and, for clickable views, keeps its own reference and installs a debouncing listener
 * that forwards to the activity's single onViewClicked(View). unbind() reverses this exactly once:
 * it clears the activity's fields, detaches each listener and drops its own references, so
 * construction must come before unbind.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class AppGpsSportSettingActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity only between construction and unbind(); a non-null value is the "still
     * bound" flag that unbind() checks, and null means the bindings are gone.
     */
    private AppGpsSportSettingActivity target;

    /**
     * Each of these keeps a clickable view apart from the activity's own field, so unbind() can
     * still remove the listener after it has nulled the activity's references.
     */
    private View viewIvBack;
    private View viewIvLocation;
    private View viewIvSportType;
    private View viewTvWalking;
    private View viewTvRunning;
    private View viewTvTrailRun;
    private View viewTvRunIndoor;
    private View viewTvHiking;
    private View viewTvBiking;
    private View viewRlaySetGoal;
    private View viewRlayStart;
    private View viewIvGspPage;
    private View viewRlayRecord;
    private View viewRlayDetailed;
    private View viewTvGoal;
    private View viewTvGoalValue;
    private View viewIvIndoor;
    private View viewIvOutdoor;
    private View viewLayoutRun;
    private View viewTvTypeBasic;
    private View viewTvTypeDistance;
    private View viewTvTypeTime;
    private View viewTvStart;

    @UiThread
    public AppGpsSportSettingActivity_ViewBinding(final AppGpsSportSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView followed by castView is used instead of findRequiredViewAsType wherever
        // the view also needs a listener, because the untyped View is what gets stored in
        // viewIvBack and wired to the click.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener collapses rapid repeat taps so onViewClicked is not re-entered
        // for one gesture. Every clickable view funnels into that one method, so it has to tell
        // controls apart by the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views are bound as typed fields with no listener and no local reference, so
        // unbind() only has to null them on the activity.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
        // Location and sport-type icons follow the same pattern as ivBack: typed field on the
        // activity, local reference, shared click handler.
        view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onViewClicked'");
        target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
        viewIvLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sportType, "field 'ivSportType' and method 'onViewClicked'");
        target.ivSportType = Utils.castView(view, R.id.iv_sportType, "field 'ivSportType'", ImageView.class);
        viewIvSportType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The six sport options (walking, running, trail run, indoor run, hiking, biking) are each
        // clickable and share one handler; they differ only in id, which onViewClicked receives
        // through v.
        view = Utils.findRequiredView(source, R.id.tv_walking, "field 'tvWalking' and method 'onViewClicked'");
        target.tvWalking = Utils.castView(view, R.id.tv_walking, "field 'tvWalking'", NormalTextView.class);
        viewTvWalking = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_running, "field 'tvRunning' and method 'onViewClicked'");
        target.tvRunning = Utils.castView(view, R.id.tv_running, "field 'tvRunning'", NormalTextView.class);
        viewTvRunning = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_trailrun, "field 'tvTrailRun' and method 'onViewClicked'");
        target.tvTrailRun = Utils.castView(view, R.id.tv_trailrun, "field 'tvTrailRun'", NormalTextView.class);
        viewTvTrailRun = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_runindoor, "field 'tvRunIndoor' and method 'onViewClicked'");
        target.tvRunIndoor = Utils.castView(view, R.id.tv_runindoor, "field 'tvRunIndoor'", NormalTextView.class);
        viewTvRunIndoor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hiking, "field 'tvHiking' and method 'onViewClicked'");
        target.tvHiking = Utils.castView(view, R.id.tv_hiking, "field 'tvHiking'", NormalTextView.class);
        viewTvHiking = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_biking, "field 'tvBiking' and method 'onViewClicked'");
        target.tvBiking = Utils.castView(view, R.id.tv_biking, "field 'tvBiking'", NormalTextView.class);
        viewTvBiking = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ivSetGoal gets no listener while its container rlaySetGoal takes the click. A tap in
        // that row reaches onViewClicked with v being the RelativeLayout, unless the icon handles
        // touches itself.
        target.ivSetGoal = Utils.findRequiredViewAsType(source, R.id.iv_setGoal, "field 'ivSetGoal'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlay_setGoal, "field 'rlaySetGoal' and method 'onViewClicked'");
        target.rlaySetGoal = Utils.castView(view, R.id.rlay_setGoal, "field 'rlaySetGoal'", RelativeLayout.class);
        viewRlaySetGoal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same split as the goal row: the start icon is bound for display and the enclosing
        // rlayStart receives the click.
        target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlay_start, "field 'rlayStart' and method 'onViewClicked'");
        target.rlayStart = Utils.castView(view, R.id.rlay_start, "field 'rlayStart'", RelativeLayout.class);
        viewRlayStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Cast to ImageView; the id and field keep the spelling "Gsp" as written, so any lookup by
        // id must use iv_gspPage exactly.
        view = Utils.findRequiredView(source, R.id.iv_gspPage, "field 'ivGspPage' and method 'onViewClicked'");
        target.ivGspPage = Utils.castView(view, R.id.iv_gspPage, "field 'ivGspPage'", ImageView.class);
        viewIvGspPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Main value and unit labels are read-only bindings; nothing in this class reacts to their
        // content.
        target.tvMainValue = Utils.findRequiredViewAsType(source, R.id.tv_mainValue, "field 'tvMainValue'", NormalTextView.class);
        target.tvMainUnit = Utils.findRequiredViewAsType(source, R.id.tv_mainUnit, "field 'tvMainUnit'", NormalTextView.class);
        view = Utils.findRequiredView(source, R.id.rlay_record, "field 'rlayRecord' and method 'onViewClicked'");
        target.rlayRecord = Utils.castView(view, R.id.rlay_record, "field 'rlayRecord'", RelativeLayout.class);
        viewRlayRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Three icon/value/unit triples are bound read-only with no listener, so unbind() only
        // nulls them on the activity.
        target.ivFirstIcon = Utils.findRequiredViewAsType(source, R.id.iv_firstIcon, "field 'ivFirstIcon'", ImageView.class);
        target.tvFirstValue = Utils.findRequiredViewAsType(source, R.id.tv_firstValue, "field 'tvFirstValue'", NormalTextView.class);
        target.tvFirstUnit = Utils.findRequiredViewAsType(source, R.id.tv_firstUnit, "field 'tvFirstUnit'", NormalTextView.class);
        target.ivSecondIcon = Utils.findRequiredViewAsType(source, R.id.iv_secondIcon, "field 'ivSecondIcon'", ImageView.class);
        target.tvSecondValue = Utils.findRequiredViewAsType(source, R.id.tv_secondValue, "field 'tvSecondValue'", NormalTextView.class);
        target.tvSecondUnit = Utils.findRequiredViewAsType(source, R.id.tv_secondUnit, "field 'tvSecondUnit'", NormalTextView.class);
        target.ivThirdIcon = Utils.findRequiredViewAsType(source, R.id.iv_thirdIcon, "field 'ivThirdIcon'", ImageView.class);
        target.tvThirdValue = Utils.findRequiredViewAsType(source, R.id.tv_thirdValue, "field 'tvThirdValue'", NormalTextView.class);
        target.tvThirdUnit = Utils.findRequiredViewAsType(source, R.id.tv_thirdUnit, "field 'tvThirdUnit'", NormalTextView.class);
        view = Utils.findRequiredView(source, R.id.rlay_detailed, "field 'rlayDetailed' and method 'onViewClicked'");
        target.rlayDetailed = Utils.castView(view, R.id.rlay_detailed, "field 'rlayDetailed'", RelativeLayout.class);
        viewRlayDetailed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These three are bound as plain View with no cast, so any widget class declared for these
        // ids in the layout passes the lookup.
        target.viewRunning = Utils.findRequiredView(source, R.id.view_running, "field 'viewRunning'");
        target.viewWalking = Utils.findRequiredView(source, R.id.view_walking, "field 'viewWalking'");
        target.viewBiking = Utils.findRequiredView(source, R.id.view_biking, "field 'viewBiking'");
        // tvGoal, tvGoalValue and the goal-type labels are cast to android TextView rather than
        // NormalTextView, so any TextView subclass declared for these ids passes the class check.
        view = Utils.findRequiredView(source, R.id.tv_sport_setting_goal, "field 'tvGoal' and method 'onViewClicked'");
        target.tvGoal = Utils.castView(view, R.id.tv_sport_setting_goal, "field 'tvGoal'", TextView.class);
        viewTvGoal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sport_setting_value, "field 'tvGoalValue' and method 'onViewClicked'");
        target.tvGoalValue = Utils.castView(view, R.id.tv_sport_setting_value, "field 'tvGoalValue'", TextView.class);
        viewTvGoalValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Indoor and outdoor icons are both clickable and both route to onViewClicked; which one
        // is selected is not tracked here.
        view = Utils.findRequiredView(source, R.id.iv_sport_setting_indoor, "field 'ivIndoor' and method 'onViewClicked'");
        target.ivIndoor = Utils.castView(view, R.id.iv_sport_setting_indoor, "field 'ivIndoor'", ImageView.class);
        viewIvIndoor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sport_setting_outdoor, "field 'ivOutdoor' and method 'onViewClicked'");
        target.ivOutdoor = Utils.castView(view, R.id.iv_sport_setting_outdoor, "field 'ivOutdoor'", ImageView.class);
        viewIvOutdoor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The cast is to RelativeLayout and castView checks the runtime class, so the layout must
        // declare a RelativeLayout or a subclass for this id or binding fails.
        view = Utils.findRequiredView(source, R.id.llay_sport_setting_run, "field 'layoutRun' and method 'onViewClicked'");
        target.layoutRun = Utils.castView(view, R.id.llay_sport_setting_run, "field 'layoutRun'", RelativeLayout.class);
        viewLayoutRun = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The goal-type container is bound for display only, unlike the three type labels that
        // follow it, which each take clicks.
        target.layoutGoalType = Utils.findRequiredViewAsType(source, R.id.llay_goal_type, "field 'layoutGoalType'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_goal_type_basic, "field 'tvTypeBasic' and method 'onViewClicked'");
        target.tvTypeBasic = Utils.castView(view, R.id.tv_goal_type_basic, "field 'tvTypeBasic'", TextView.class);
        viewTvTypeBasic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_goal_type_distance, "field 'tvTypeDistance' and method 'onViewClicked'");
        target.tvTypeDistance = Utils.castView(view, R.id.tv_goal_type_distance, "field 'tvTypeDistance'", TextView.class);
        viewTvTypeDistance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_goal_type_time, "field 'tvTypeTime' and method 'onViewClicked'");
        target.tvTypeTime = Utils.castView(view, R.id.tv_goal_type_time, "field 'tvTypeTime'", TextView.class);
        viewTvTypeTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound only for its click: no activity field receives it, so the description names only
        // the method and viewTvStart is the sole reference that unbind() can use to detach it.
        view = Utils.findRequiredView(source, R.id.tv_sport_setting_start, "method 'onViewClicked'");
        viewTvStart = view;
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
        AppGpsSportSettingActivity target = this.target;
        // A second call fails fast: target is cleared on the first call, so unbinding twice throws
        // here instead of calling setOnClickListener on viewXxx fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so the guard still blocks a repeat call even if a later
        // step throws partway through.
        this.target = null;

        // After this, any activity code touching these fields sees null, and the activity no
        // longer holds the view hierarchy through them.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.layoutTitle = null;
        target.ivLocation = null;
        target.ivSportType = null;
        target.tvWalking = null;
        target.tvRunning = null;
        target.tvTrailRun = null;
        target.tvRunIndoor = null;
        target.tvHiking = null;
        target.tvBiking = null;
        target.ivSetGoal = null;
        target.rlaySetGoal = null;
        target.ivStart = null;
        target.rlayStart = null;
        target.ivGspPage = null;
        target.tvMainValue = null;
        target.tvMainUnit = null;
        target.rlayRecord = null;
        target.ivFirstIcon = null;
        target.tvFirstValue = null;
        target.tvFirstUnit = null;
        target.ivSecondIcon = null;
        target.tvSecondValue = null;
        target.tvSecondUnit = null;
        target.ivThirdIcon = null;
        target.tvThirdValue = null;
        target.tvThirdUnit = null;
        target.rlayDetailed = null;
        target.viewRunning = null;
        target.viewWalking = null;
        target.viewBiking = null;
        target.tvGoal = null;
        target.tvGoalValue = null;
        target.ivIndoor = null;
        target.ivOutdoor = null;
        target.layoutRun = null;
        target.layoutGoalType = null;
        target.tvTypeBasic = null;
        target.tvTypeDistance = null;
        target.tvTypeTime = null;

        // Listeners are detached because each anonymous DebouncingOnClickListener captures target.
        // Left in place, they would keep the activity reachable from the views and let a late
        // click call onViewClicked on an unbound activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvLocation.setOnClickListener(null);
        viewIvLocation = null;
        viewIvSportType.setOnClickListener(null);
        viewIvSportType = null;
        viewTvWalking.setOnClickListener(null);
        viewTvWalking = null;
        viewTvRunning.setOnClickListener(null);
        viewTvRunning = null;
        viewTvTrailRun.setOnClickListener(null);
        viewTvTrailRun = null;
        viewTvRunIndoor.setOnClickListener(null);
        viewTvRunIndoor = null;
        viewTvHiking.setOnClickListener(null);
        viewTvHiking = null;
        viewTvBiking.setOnClickListener(null);
        viewTvBiking = null;
        viewRlaySetGoal.setOnClickListener(null);
        viewRlaySetGoal = null;
        viewRlayStart.setOnClickListener(null);
        viewRlayStart = null;
        viewIvGspPage.setOnClickListener(null);
        viewIvGspPage = null;
        viewRlayRecord.setOnClickListener(null);
        viewRlayRecord = null;
        viewRlayDetailed.setOnClickListener(null);
        viewRlayDetailed = null;
        viewTvGoal.setOnClickListener(null);
        viewTvGoal = null;
        viewTvGoalValue.setOnClickListener(null);
        viewTvGoalValue = null;
        viewIvIndoor.setOnClickListener(null);
        viewIvIndoor = null;
        viewIvOutdoor.setOnClickListener(null);
        viewIvOutdoor = null;
        viewLayoutRun.setOnClickListener(null);
        viewLayoutRun = null;
        viewTvTypeBasic.setOnClickListener(null);
        viewTvTypeBasic = null;
        viewTvTypeDistance.setOnClickListener(null);
        viewTvTypeDistance = null;
        viewTvTypeTime.setOnClickListener(null);
        viewTvTypeTime = null;
        // viewTvStart has no matching activity field, so this line is the only release step for
        // the start control.
        viewTvStart.setOnClickListener(null);
        viewTvStart = null;
    }
}
