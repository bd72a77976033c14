/*
 * Data-authorization settings screen. It links to the authorization page and asks for confirmation
 * before exporting or clearing user data. ButterKnife binds the views and routes the four clicks
 * to onViewClicked. The export and clear rows both go through one confirmation dialog, which a
 * type code steers to the matching action.
 */
package com.dorlebex.hitfitpro.main.sidepage.privacypolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;

/**
 * 数据授权 设置
 */
public class AuthorizationDetailAct extends BaseActivity {
    private Context context = this;
    /**
     * Kept as a field so the confirm listener, created during the build, can dismiss the dialog
     * after it is shown.
     */
    private CustomDialog dialog;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rlay_authorizationDetail)
    RelativeLayout rlayAuthorizationDetail;
    @BindView(R.id.rlay_exportUserData)
    RelativeLayout rlayExportUserData;
    @BindView(R.id.rlay_clearUserData)
    RelativeLayout rlayClearUserData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_detail);
        // Must come after setContentView, because binding looks up the annotated ids in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.rlay_authorizationDetail, R.id.rlay_exportUserData,
            R.id.rlay_clearUserData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rlay_authorizationDetail:
                // Opens the screen where consent is granted or withdrawn; this screen stays on the
                // back stack underneath it.
                Intent intent = new Intent(AuthorizationDetailAct.this, AuthorizationAct.class);
                startActivity(intent);
                break;
            case R.id.rlay_exportUserData:
                // Type 1 means export and type 0 means clear; the string passed in is the dialog
                // message.
                showConfirmDialog(1,getResources().getString(R.string.privacy_exportData));
                break;
            case R.id.rlay_clearUserData:
                showConfirmDialog(0,getResources().getString(R.string.privacy_clearData));
                break;
            default:
                break;
        }
    }

    /**
     * 导出或清除数据 提示框
     */
    private void showConfirmDialog(final int type, String tipContent){
        // Builds the dialog as non-cancelable, with the cancel area and divider hidden, so the
        // confirm button is the only way to dismiss it.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // rebuilt each time so the message and action match the requested type
        dialog = builder.setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setCancelable(false)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_tipMessageMain, tipContent)
                .setText2(R.id.tv_confirm, getResources().getString(R.string.commonUI_okUpCase))
                .setViewVisible(R.id.view_line, false)
                .setLayoutVisible(R.id.rlay_cancel, false)
                .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Only type 0 clears data; every other type value leads to export.
                        if (type == 0) {
                            clearUserData();
                        } else {
                            exportUserData();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private void clearUserData(){

    }

    private void exportUserData(){

    }
}
