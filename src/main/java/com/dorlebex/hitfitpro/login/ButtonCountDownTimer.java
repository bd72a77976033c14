/*
 * Shows a countdown on a button. The constructor records the button's text and background. Each
 * tick makes the button unclickable and shows the remaining seconds in gray. When the timer
 * finishes, the button is clickable again with white text and its recorded text and background.
 */
package com.dorlebex.hitfitpro.login;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;

/**
 * 倒计时期间按钮不可点击，结束后恢复原文字和背景
 */
public class ButtonCountDownTimer extends CountDownTimer {
    private Button button;
    private String originalText;
    private Drawable originalBackground;

    public ButtonCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // Captured once at construction, so onFinish restores the text the button had when the
        // timer was created, not any text set later.
        originalText = button.getText().toString();
        originalBackground = button.getBackground();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division truncates, so 59,800 ms remaining shows as "59 s".
        button.setText(millisUntilFinished / 1000 + " s");
        button.setTextColor(HitFitApplication.getInstance().getResources().getColor(R.color.mainGray));
        button.setBackgroundResource(R.drawable.hitfit_round_rectangle_grey_stroke);
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setTextColor(HitFitApplication.getInstance().getResources().getColor(R.color.mainWhite));
        button.setBackground(originalBackground);
        button.setText(originalText);
    }
}
