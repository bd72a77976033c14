/*
 * Screen for entering a cycle length, a period length and the last period start, and for showing
 * the current phase. Three dialogs write those values to preferences and call back into
 * refreshCycleInfo. That method redisplays the values and merges them into the saved "MENSTRUAL3"
 * status through saveCycleStatus. The phase view comes from
 * MenstrualStatusManager.loadStatus(false), so opening this screen recomputes and saves the phase
 * without posting a bubble. One red flag on the status drives the three dots and is cleared when a
 * dialog opens, when leaving the form and in onDestroy.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.ScheduleCallback;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.model.MenstrualStatus;

import java.util.Calendar;

public class MenstruationActivity extends BaseActivity implements ScheduleCallback{
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tv_text1)
    NormalTextView tvText1;
    @BindView(R.id.tv_text2)
    NormalTextView tvText2;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.menstrual_layout)
    RelativeLayout menstrualLayout;
    @BindView(R.id.menstrual_length_value)
    NormalTextView menstrualLengthValue;
    @BindView(R.id.swbtn)
    SwitchButton swbtn;
    @BindView(R.id.last_layout)
    RelativeLayout lastLayout;
    @BindView(R.id.last_menstruation_value)
    NormalTextView lastMenstruationValue;
    @BindView(R.id.period_layout)
    RelativeLayout periodLayout;
    @BindView(R.id.period_length_value)
    NormalTextView periodLengthValue;
    @BindView(R.id.btn_setUp)
    NormalButton btnSetUp;
    @BindView(R.id.start_layout)
    RelativeLayout startLayout;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.menstrual_red)
    TextView menstrualRed;
    @BindView(R.id.last_text)
    NormalTextView lastText;
    @BindView(R.id.last_red)
    TextView lastRed;
    @BindView(R.id.period_text)
    NormalTextView periodText;
    @BindView(R.id.period_red)
    TextView periodRed;
    @BindView(R.id.left_icon)
    ImageView leftIcon;
    @BindView(R.id.left_icon2)
    ImageView leftIcon2;
    @BindView(R.id.left_icon3)
    ImageView leftIcon3;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.right_icon2)
    ImageView rightIcon2;
    @BindView(R.id.right_icon3)
    ImageView rightIcon3;

    /**
     * Seeds for the date dialog: today at start, then the stored last start date once
     * refreshCycleInfo parses it.
     */
    int year;
    int month;
    int day;
    MenstrualStatus menstrualStatus;
    MenstrualDatePickerDialog dateDialog;
    MenstruationPickerDialog periodLengthDialog;
    MenstrualLengthDialog menstrualLengthDialog;
    boolean inStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menstruation);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(R.string.menstruation_menstruation);

        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // month is 1-based to match MenstrualDatePickerDialog.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);

        // Runs before loadStatus so values already in preferences are merged into "MENSTRUAL3"
        // before the phase is computed from it.
        refreshCycleInfo();

        boolean isSwitchOn = PrefsUtils.getBoolean(this, "MENSTRUAL_REMINDER", false);
        swbtn.setChecked(isSwitchOn);

        // MenstrualStatusManager checks this switch's preference before posting a bubble.
        swbtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PrefsUtils.putBoolean(MenstruationActivity.this, "MENSTRUAL_REMINDER", isChecked);
            }
        });

        // Replaces the object set by saveCycleStatus with the recomputed one. It is null when
        // nothing complete has been saved, and then updateStatusView does nothing.
        menstrualStatus = MenstrualStatusManager.getInstance().loadStatus(false);
        updateStatusView();
    }

    private void refreshCycleInfo() {
        int mensLen = PrefsUtils.getInt(this, "MENSTRUAL_LENGTH", 0);
        if (mensLen != 0) {
            // Preferences hold picker indices, so 1 is added for display; e.g. a stored 27 shows
            // 28 days. A stored 0, whether unset or the first entry, hides the value.
            menstrualLengthValue.setText(mensLen + 1  + " " + getString(R.string.commonUnit_day));
            menstrualLengthValue.setVisibility(View.VISIBLE);
        } else {
            menstrualLengthValue.setVisibility(View.GONE);
        }
        int perLen = PrefsUtils.getInt(this, "PERIOD_LENGTH", 0);
        if (perLen != 0) {
            periodLengthValue.setText(perLen + 1  + " " + getString(R.string.commonUnit_day));
            periodLengthValue.setVisibility(View.VISIBLE);
        } else {
            periodLengthValue.setVisibility(View.GONE);
        }
        String last = PrefsUtils.getString(this, "MENSTRUAL_LAST", "");
        // Expects the dash-separated year-month-day form written by onDateCallBack; an empty
        // string leaves today's values in year, month and day.
        if (!StringUtils.isEmpty(last) && last.contains("-")) {
            String[] lastSplit = last.split("-");
            year = Integer.parseInt(lastSplit[0]);
            month = Integer.parseInt(lastSplit[1]);
            day = Integer.parseInt(lastSplit[2]);
        }
        lastMenstruationValue.setText(DateUtils.toDdMmYyyy(last));
        // Persists the combined status, which happens only once a last date and a cycle length
        // are stored.
        saveCycleStatus();
    }

    @OnClick({R.id.btn_setUp, R.id.last_layout, R.id.menstrual_layout, R.id.period_layout, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_setUp:
                // Switches from the phase view to the entry form.
                startLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.menstrual_layout:
                showMenstrualLengthDialog();
                // The red flag is cleared only in memory here, which hides all three dots;
                // onDestroy saves the cleared flag.
                if (menstrualStatus != null) {
                    menstrualStatus.setRed(false);
                    updateRedDots();
                }
                break;
            case R.id.last_layout:
                showDateDialog();
                if (menstrualStatus != null) {
                    menstrualStatus.setRed(false);
                    updateRedDots();
                }
                break;
            case R.id.period_layout:
                showPeriodLengthDialog();
                if (menstrualStatus != null) {
                    menstrualStatus.setRed(false);
                    updateRedDots();
                }
                break;
            case R.id.iv_back:
                // Reloads so the phase view reflects any values just entered. The form counts as
                // open when startLayout is hidden; otherwise the screen closes.
                menstrualStatus = MenstrualStatusManager.getInstance().loadStatus(false);
                if (menstrualStatus != null && startLayout.getVisibility() == View.GONE) {
                    menstrualStatus.setRed(false);
                    updateStatusView();
                    inStatusView = false;
                } else {
                    finish();
                }

                break;
            default:
                break;
        }
    }

    private void showMenstrualLengthDialog() {
        // Created once and reused, so later shows keep the dialog's last wheel position.
        if (menstrualLengthDialog == null) {
            menstrualLengthDialog = new MenstrualLengthDialog(this, R.style.Dialog, new MenstrualLengthListener() {
                @Override
                public void onLengthSelected(int length) {
                    refreshCycleInfo();
                }
            });
        }
        menstrualLengthDialog.show();
    }

    private void showPeriodLengthDialog() {
        if (periodLengthDialog == null) {
            periodLengthDialog = new MenstruationPickerDialog(this, R.style.Dialog, new MenstrualLengthListener() {
                @Override
                public void onLengthSelected(int length) {
                    refreshCycleInfo();
                }
            });
        }
        int menLen = PrefsUtils.getInt(this, "MENSTRUAL_LENGTH", 0);
        // The current cycle-length index is passed on every show, not only at creation, so it
        // follows the latest cycle choice.
        periodLengthDialog.setMaxPeriodDays(menLen);
        periodLengthDialog.show();
    }

    private void showDateDialog() {
        if (dateDialog == null) {
            // Created once with the year, month and day known at that moment. Later values are not
            // passed in again; the dialog keeps its own selection.
            dateDialog = new MenstrualDatePickerDialog(MenstruationActivity.this, R.style.Dialog,
                    MenstruationActivity.this, year, month, day);
        }
        dateDialog.show();
    }

    @Override
    public void onDateCallBack(int year, int month, int day) {
        // Stored in the dash-separated form that refreshCycleInfo splits, then redisplayed and
        // merged right away.
        final String date = DateUtils.padDigits(year) + "-" + DateUtils.padDigits(month) + "-" + DateUtils.padDigits(day);
        PrefsUtils.putString(this, "MENSTRUAL_LAST", date);
        refreshCycleInfo();
    }

    @Override
    public void onMinCallBack(int year, int month) {

    }

    /**
     * Merges the current prefs into the saved "MENSTRUAL3" object, or into a new one when none is
     * saved. Nothing is saved until a cycle length and a last date are set.
     */
    void saveCycleStatus() {
        menstrualStatus = (MenstrualStatus) PrefsUtils.getObject(this, "MENSTRUAL3");
        if (menstrualStatus == null) {
            menstrualStatus = new MenstrualStatus();
        }
        // Adding 1 turns picker indices into day counts, e.g. cycle index 27 becomes 28 days,
        // which is the form MenstrualStatusManager uses in its phase arithmetic.
        int menLen = PrefsUtils.getInt(this, "MENSTRUAL_LENGTH", 0) + 1;
        int perLen = PrefsUtils.getInt(this, "PERIOD_LENGTH", 0) + 1;
        String last = PrefsUtils.getString(this, "MENSTRUAL_LAST", "");
        // menLen 1 (index 0) means the cycle is unset: no period is shorter than it, so the
        // period dialog accepts nothing. A 1-day period (index 0) is a valid choice.
        if (menLen != 1 && !StringUtils.isEmpty(last)) {
            menstrualStatus.setMenstrualLength(menLen);
            menstrualStatus.setPeriodLength(perLen);
            menstrualStatus.setLastDate(last);
            PrefsUtils.putObject(this, "MENSTRUAL3", menstrualStatus);
        }
    }

    private void updateStatusView() {
        if (menstrualStatus != null) {
            inStatusView = true;
            // Only types 1 to 3 switch to the phase view; any other type leaves the layouts as
            // they are but still updates the dots.
            switch (menstrualStatus.getType()) {
                case 1: // period
                    startLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    ivIcon.setImageResource(R.drawable.menstrual_img);
                    tvText1.setText(getString(R.string.menstruation_menstrualPeriodTip));
                    tvText2.setText(getString(R.string.menstruation_MenstrualStatusTip));
                    break;
                case 2: // ovulation
                    startLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    ivIcon.setImageResource(R.drawable.ovulation_img);
                    tvText1.setText(getString(R.string.menstruation_ovulationPeriodTip));
                    tvText2.setText(getString(R.string.menstruation_MenstrualStatusTip));
                    break;
                case 3: // safe period
                    startLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    ivIcon.setImageResource(R.drawable.safe_img);
                    tvText1.setText(getString(R.string.menstruation_safePeriodTip));
                    tvText2.setText(getString(R.string.menstruation_MenstrualStatusTip));
                    break;
                default:
                    break;
            }
            updateRedDots();

        }
    }

    private void updateRedDots() {
        // All three dots follow the single red flag, and callers must ensure menstrualStatus is
        // not null.
        if (menstrualStatus.isRed()) {
            menstrualRed.setVisibility(View.VISIBLE);
            lastRed.setVisibility(View.VISIBLE);
            periodRed.setVisibility(View.VISIBLE);
        } else {
            menstrualRed.setVisibility(View.GONE);
            lastRed.setVisibility(View.GONE);
            periodRed.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (menstrualStatus != null) {
            // Leaving the screen clears the flag. The status is saved only when all three values
            // are set, and incomplete ones are left unsaved.
            menstrualStatus.setRed(false);
            if (menstrualStatus.getMenstrualLength() != 0 && menstrualStatus.getPeriodLength() != 0
                    && !StringUtils.isEmpty(menstrualStatus.getLastDate())) {
                PrefsUtils.putObject(HitFitApplication.getInstance(), "MENSTRUAL3", menstrualStatus);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same handling as the back icon in onViewClicked: return from the form to the phase view
        // when a status exists, or leave the screen.
        menstrualStatus = MenstrualStatusManager.getInstance().loadStatus(false);
        if (menstrualStatus != null && startLayout.getVisibility() == View.GONE) {
            menstrualStatus.setRed(false);
            updateStatusView();
            inStatusView = false;
        } else {
            super.onBackPressed();
        }
    }

}
