/*
 * Shows one message: onCreate binds the views, sets the fixed title and puts the intent's
 * "BUBBLE_MESSAGE" string into the message view; the back icon only finishes the page.
 */
package com.dorlebex.hitfitpro;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.common.base.BaseActivity;

/**
 * Message page opened from the main-screen bubble for official notices and medal news: shows the
 * text of the tapped bubble message, which the bubble passes as extra "BUBBLE_MESSAGE".
 */
public class Main3Activity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // Binding must follow setContentView, because ButterKnife finds the bound views in the
        // layout just set; before this call the fields are null.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.screens_messageTitle);
        tvMessage.setText(getIntent().getStringExtra("BUBBLE_MESSAGE"));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
