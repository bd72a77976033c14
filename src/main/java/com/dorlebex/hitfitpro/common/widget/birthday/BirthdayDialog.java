/*
 * Lets the user pick a birth date from year, month and day wheels and, on confirm, saves it to the
 * login account and the stored user profile, then reports it through UserInfoListener. The wheel
 * listeners keep the year, month and day string fields in step with the wheel positions, and the
 * confirm handler reads only those fields. updatePickers seeds the wheels and the fields from
 * setDate's value or the session; setDate uses the initialized flag so that before onCreate it
 * only stores the date, and after onCreate it also moves the wheels.
 */
package com.dorlebex.hitfitpro.common.widget.birthday;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoField;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoListener;
import com.dorlebex.hitfitpro.login.LoginRouter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BirthdayDialog extends Dialog implements View.OnClickListener {

    /**
     * Zero-padded defaults; the confirm handler parses these fields, so they must always hold
     * numeric text.
     */
    private String year = "1990";
    private String month = "01";
    private String day = "01";
    private String birthday;
    private UserInfoListener listener;

    private Date date;
    NumberPickerView yearPicker;
    NumberPickerView dayPicker;
    NumberPickerView monthPicker;
    boolean initialized = false;
    private Context context;

    public BirthdayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context =context;
    }

    /**
     * The listener is only set through this constructor, and confirm calls it, so the two-argument
     * constructor leaves confirm with nothing to call.
     */
    public BirthdayDialog(Context context, int theme, UserInfoListener listener) {
        this( context, theme);
        this.listener = listener;
    }

    /**
     * Before the first show() the views do not exist yet, so the date is only stored here and
     * applied by onCreate's call to updatePickers.
     */
    public void setDate(Date date) {
        this.date = date;
        if(initialized){
            updatePickers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_birthday, null);
        setContentView(view);
        setupViews(view);
        // The pickers are filled before initialized is set, so later setDate calls move the wheels
        // directly.
        updatePickers();
        initialized = true;
    }

    private void setupViews(View view) {
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = DensityUtil.getInstance().dpToPixels(313, context);
        lp.width = DensityUtil.getInstance().dpToPixels(243, context);
        window.setAttributes(lp);
        yearPicker = (NumberPickerView) view.findViewById(R.id.picker_year);
        dayPicker = (NumberPickerView) view.findViewById(R.id.picker_day);
        monthPicker = (NumberPickerView) view.findViewById(R.id.picker_month);

        // years from 1900 up to the current year
        int yearCount = DateUtils.getCurrentYear() - 1900 + 1;
        List<String> yearList = new ArrayList<>();
        String[] yearArray = new String[yearCount];
        for (int x = 0; x < yearCount; x++) {
            yearList.add(x, "" + (x + 1900));
        }
        yearPicker.setDisplayedValues(yearList.toArray(yearArray));
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(yearArray.length - 1);

        String[] monthArray = context.getResources().getStringArray(R.array.yuefen);
        monthPicker.setDisplayedValues(monthArray);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(monthArray.length - 1);

        // Fixed list "01" to "31"; it is narrowed to the real month length only when the month
        // wheel changes.
        List<String> dayList = new ArrayList<>();
        for (int x = 1; x < 32; x++) {
            if (x <= 9) {
                dayList.add("" + String.valueOf(0 + "" + x));
            } else {
                dayList.add("" + x);
            }

        }

        String[] dayArray = new String[dayList.size()];
        dayPicker.setDisplayedValues(dayList.toArray(dayArray));
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(dayArray.length - 1);


        yearPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Index 0 gives "1900" and index 90 gives "1990".
                year = "" + (1900 + newVal);
            }
        });
        monthPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Indexes 0 to 8 are months 1 to 9 and get a leading zero, so 8 gives "09" and 9
                // gives "10".
                if (newVal <= 8) {
                    month = String.valueOf(0 + "" + (newVal + 1));
                } else {
                    month = "" + (newVal + 1);
                }
                // Changing the month rebuilds the day list for that month and resets the chosen
                // day.
                updateDays();
            }
        });
        dayPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (newVal <= 8) {
                    day = String.valueOf(0 + "" + (newVal + 1));
                } else {
                    day = "" + (newVal + 1);
                }
            }
        });

        Button confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        ImageView cancelBtn = (ImageView) view.findViewById(R.id.iv_cancel);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }


    /**
     * Rebuilds the day wheel for the current year and month. February 2000 gives 29 days, so
     * maxDays is 30 and the loop produces "01" to "29". The wheel is moved to index 0 before its
     * list shrinks, and day is reset to match that first entry.
     */
    private void updateDays() {
        dayPicker.setValue(0);
        int maxDays = getDaysInMonth(Integer.parseInt(year), Integer.parseInt(month)) + 1;
        List<String> dayList = new ArrayList<>();
        for (int x = 1; x < maxDays; x++) {
            dayList.add(DateUtils.padDigits(x));
        }
        String dayArray[] = new String[dayList.size()];
        String[] tempDays = dayList.toArray(dayArray);
        dayPicker.updateDisplayedValues(tempDays, tempDays.length - 1, 0);
        day = "1";
    }


    /**
     * Day 1 is set before the year and month so that a current date such as the 31st cannot roll
     * February into March when the calendar computes its fields. Asking for February 2001 then
     * returns 28.
     */
    private int getDaysInMonth(int year, int month) {
        Calendar mycal = Calendar.getInstance();
        mycal.set(Calendar.DAY_OF_MONTH, 1);
        mycal.set(Calendar.YEAR, year);
        mycal.set(Calendar.MONTH, month - 1);
        return mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     * Picker positions come from the year/month/day fields only when the session holds a birth
     * date. Otherwise the pickers and the fields are both set to 1990-01-01 (indexes 90, 0, 0), so
     * confirming saves the date shown. A null date is replaced by now, but the fields are not
     * updated from it.
     */
    private void updatePickers() {
        if (date == null) {
            date = new Date();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = "" + calendar.get(Calendar.YEAR);
            month = "" + (calendar.get(Calendar.MONTH) + 1);
            day = "" + calendar.get(Calendar.DAY_OF_MONTH);
        }
        if (StringUtils.isEmpty(HitFitApplication.getInstance().getSession().getBirth())) {
            yearPicker.setValue(90);
            year = "1990";
            month = "01";
            day = "01";
        } else {
            yearPicker.setValue(Integer.parseInt(year) - 1900);
        }

        if (StringUtils.isEmpty(HitFitApplication.getInstance().getSession().getBirth())) {
            monthPicker.setValue(0);
        } else {
            monthPicker.setValue(Integer.parseInt(month) - 1);
        }
        if (StringUtils.isEmpty(HitFitApplication.getInstance().getSession().getBirth())) {
            dayPicker.setValue(0);
        } else {
            dayPicker.setValue(Integer.parseInt(day) - 1);
        }
    }

    /**
     * Confirm rebuilds the chosen date on a Calendar that keeps the current time of day. A date of
     * today therefore lands within a second of now and is accepted, while tomorrow is about
     * 86,400,000 ms ahead and shows the no-future-date toast without saving.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (!StringUtils.isEmpty(year) && !StringUtils.isEmpty(month) && !StringUtils.isEmpty(day)) {
                    birthday = year + "-" + month + "-" + day;
                }
                final Calendar time = Calendar.getInstance();
                time.set(Calendar.YEAR, Integer.parseInt(year));
                time.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                time.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                if (time.getTimeInMillis() - 1000 < System.currentTimeMillis()) {
                    LoginRouter loginRouter = LoginRouter.getInstance();
                    // The account gets the string form, for example "1990-01-01", while the
                    // profile below gets the Date, so both stores are written on each accepted
                    // confirm.
                    loginRouter.getAccount().setBirth(birthday);
                    loginRouter.saveAccount();

                    UserInfo info = DataRepository.getInstance().getCurrentUser();
                    // A missing profile is replaced by a default one, so the birthday is never
                    // dropped for lack of a stored user.
                    if (info == null) {
                        info = LoginRouter.createDefaultProfile();
                    }
                    info.setBirthday(time.getTime());
                    DataRepository.getInstance().saveUser(info);
                    Log.d("dorlebex0322account", "birth dialog\t" + info.toString());

                    listener.refreshUserInfo(UserInfoField.BIRTHDAY, time.getTime());
                    dismiss();
                } else {
                    Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.userInfo_cantFutureDay), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }

}
