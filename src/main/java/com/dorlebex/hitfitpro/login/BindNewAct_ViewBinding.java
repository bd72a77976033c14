/*
 * Connects BindNewAct's layout views to its fields and sends clicks on four of them to
 * onViewClicked. The constructor looks up each view by ID and stores it in the target, and keeps
 * the clickable views so their listeners can be removed later. unbind then clears every field and
 * listener, and it may be called only once.
 */
package com.dorlebex.hitfitpro.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class BindNewAct_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private BindNewAct target;

    /**
     * References to the four clickable views, kept only so unbind can detach their listeners.
     */
    private View ivBackView;
    private View btnGetVerifyView;
    private View btnConfirmView;
    private View tvBindOldView;

    @UiThread
    public BindNewAct_ViewBinding(final BindNewAct target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Taps are sent to onViewClicked through ButterKnife's debouncing listener, which drops
        // rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // ButterKnife's findRequiredViewAsType throws if the ID is missing from the layout or the
        // view has the wrong type. The string names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSetUp = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetUp'", TextView.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_login_email, "field 'etEmail'", EditText.class);
        target.etVerify1 = Utils.findRequiredViewAsType(source, R.id.et_bind_new_page_verify_1, "field 'etVerify1'", EditText.class);
        target.etVerify2 = Utils.findRequiredViewAsType(source, R.id.et_bind_new_page_verify_2, "field 'etVerify2'", EditText.class);
        target.etVerify3 = Utils.findRequiredViewAsType(source, R.id.et_bind_new_page_verify_3, "field 'etVerify3'", EditText.class);
        target.etVerify4 = Utils.findRequiredViewAsType(source, R.id.et_bind_new_page_verify_4, "field 'etVerify4'", EditText.class);

        view = Utils.findRequiredView(source, R.id.btn_get_verify, "field 'btnGetVerify' and method 'onViewClicked'");
        target.btnGetVerify = Utils.castView(view, R.id.btn_get_verify, "field 'btnGetVerify'", Button.class);
        btnGetVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", EditText.class);

        view = Utils.findRequiredView(source, R.id.btn_bind_new_page_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_bind_new_page_confirm, "field 'btnConfirm'", Button.class);
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_bind_new_page_bind_old, "field 'tvBindOld' and method 'onViewClicked'");
        target.tvBindOld = Utils.castView(view, R.id.tv_bind_new_page_bind_old, "field 'tvBindOld'", TextView.class);
        tvBindOldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindNewAct target = this.target;
        // A second call throws because target was already nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetUp = null;
        target.etEmail = null;
        target.etVerify1 = null;
        target.etVerify2 = null;
        target.etVerify3 = null;
        target.etVerify4 = null;
        target.btnGetVerify = null;
        target.etPassword = null;
        target.btnConfirm = null;
        target.tvBindOld = null;

        // Detaching the listeners stops the views from keeping a reference to the activity through
        // these callbacks.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnGetVerifyView.setOnClickListener(null);
        btnGetVerifyView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        tvBindOldView.setOnClickListener(null);
        tvBindOldView = null;
    }
}
