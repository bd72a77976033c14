/*
 * A plain mutable holder in which every field starts at a default, so a freshly created object is
 * already a usable profile. Height and weight are kept as text, and only the sleep times have
 * formatters. Being Serializable, it can be stored with PrefsUtils.put, which Java-serializes it.
 * It has no explicit serialVersionUID, so changing its fields can leave copies stored earlier
 * unreadable.
 */
package com.dorlebex.hitfitpro.common.session;

import java.io.Serializable;
import java.util.Locale;

/**
 * The signed-in user's profile as the screens share it through HitFitApplication.getSession().
 * Unit "1" is imperial, "2" metric; sex "1" is male; sleep times are minutes of the day. The
 * defaults are those of a new profile (LoginRouter.createDefaultProfile and the default goal).
 */
public class UserProfile implements Serializable {

    private String sex = "1";
    private String birth;
    private String height = "170";
    private String weight = "70";
    private String unit = "2";
    private String nick_name;
    private String userPortraitUri;
    private String cityId;
    private String bluetoothDeviceName;
    private int exercie_type = 3;
    private int targetSteps = 8000;
    /**
     * 1260 is 21:00 and 540 is 09:00, so the start is later in the day than the end and the
     * default sleep window crosses midnight.
     */
    private int start_time = 1260;
    private int end_time = 540;
    /**
     * Both active times start at 0 until they are set.
     */
    private int active_start_time;
    private int active_end_time;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUserPortraitUri() {
        return userPortraitUri;
    }

    public void setUserPortraitUri(String userPortraitUri) {
        this.userPortraitUri = userPortraitUri;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setBluetoothDeviceName(String bluetoothDeviceName) {
        this.bluetoothDeviceName = bluetoothDeviceName;
    }

    public int getExercie_type() {
        return exercie_type;
    }

    public void setExercie_type(int exercie_type) {
        this.exercie_type = exercie_type;
    }

    public int getTargetSteps() {
        return targetSteps;
    }

    public void setTargetSteps(int targetSteps) {
        this.targetSteps = targetSteps;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    /** The sleep start as "HH:mm". */
    public String getSleepStartTime() {
        // Example: 1260 / 60 = 21 and 1260 % 60 = 0, giving "21:00". The value is not wrapped to
        // one day, so 1500 gives "25:00"; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", start_time / 60, start_time % 60);
    }

    /** The sleep end as "HH:mm". */
    public String getSleepEndTime() {
        // 540 gives 9 and 0, and %02d pads the hour, giving "09:00".
        return String.format(Locale.US, "%02d:%02d", end_time / 60, end_time % 60);
    }

    public int getActive_start_time() {
        return active_start_time;
    }

    public void setActive_start_time(int active_start_time) {
        this.active_start_time = active_start_time;
    }

    public int getActive_end_time() {
        return active_end_time;
    }

    public void setActive_end_time(int active_end_time) {
        this.active_end_time = active_end_time;
    }
}
