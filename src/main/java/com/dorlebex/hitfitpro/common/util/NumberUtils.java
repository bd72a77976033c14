package com.dorlebex.hitfitpro.common.util;

import android.content.Context;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Unit conversions and the unit the user chose (pref SETTING_UNIT, true = imperial).
 * Conversion modes: 2 cm to the chosen height unit (cm or in), 3 kg to the chosen weight unit
 * (kg or lb), 6 km to the chosen distance unit (km or mi), 7 in to cm, 8 lb to kg.
 */
public class NumberUtils {

    private static final float CM_PER_INCH = 2.54f;
    private static final float KG_PER_POUND = 0.45359237f;
    public static final float KM_PER_MILE = 1.609344f;

    /** 1 for imperial, 0 for metric. */
    public static int getUnitType(Context context) {
        return PrefsUtils.getBoolean(context, AppConstants.SETTING_UNIT, AppConfig.isImperialDefault) ? 1 : 0;
    }

    public static int getUnitSystem(Context context) {
        return getUnitType(context);
    }

    public static int getUnitMode(Context context) {
        return getUnitType(context);
    }

    /** 0 for km, 1 for mi. */
    public static int getDistanceUnit(Context context) {
        return getUnitType(context);
    }

    public static String getDistanceUnit() {
        Context context = HitFitApplication.getInstance();
        return context.getString(getUnitType(context) == 1 ? R.string.commonUnit_mi : R.string.commonUnit_km);
    }

    /** "min/km" or "min/mi". */
    public static String getPaceUnit() {
        return HitFitApplication.getInstance().getString(R.string.commonUnit_min) + "/" + getDistanceUnit();
    }

    public static float convert(float value, int mode) {
        switch (mode) {
            case 2:
                return getUnitType(HitFitApplication.getInstance()) == 1 ? value / CM_PER_INCH : value;
            case 3:
                return getUnitType(HitFitApplication.getInstance()) == 1 ? value / KG_PER_POUND : value;
            case 6:
                return getUnitType(HitFitApplication.getInstance()) == 1 ? value / KM_PER_MILE : value;
            case 7:
                return value * CM_PER_INCH;
            case 8:
                return value * KG_PER_POUND;
            default:
                return value;
        }
    }

    public static float convertUnit(float value, int mode) {
        return convert(value, mode);
    }

    public static float convertDistance(float value, int mode) {
        return convert(value, mode);
    }

    public static float round(float value, int mode) {
        return convert(value, mode);
    }

    public static float roundFloat(float value, int mode) {
        return convert(value, mode);
    }

    /** A pace per km as pace per chosen distance unit. */
    public static float convertPace(float pacePerKm) {
        return getUnitType(HitFitApplication.getInstance()) == 1 ? pacePerKm * KM_PER_MILE : pacePerKm;
    }

    /** value rounded half-up to two decimals. */
    public static double round(double value) {
        return StringUtils.round(value, 2, 0);
    }

    public static double formatValue(float value, double defValue) {
        return StringUtils.round(value, 2, defValue);
    }

    /** Celsius as Fahrenheit text with one decimal, e.g. 37.0 gives "98.6". */
    public static String toFahrenheit(double celsius) {
        return new BigDecimal(celsius * 9 / 5 + 32).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /** A Celsius temperature with the unit the user chose (pref SETTING_UNIT_TEMP, true = Fahrenheit). */
    public static String formatTemperature(float celsius) {
        Context context = HitFitApplication.getInstance();
        if (PrefsUtils.getBoolean(context, AppConstants.SETTING_UNIT_TEMP, AppConfig.isFahrenheitDefault)) {
            return Math.round(celsius * 9 / 5 + 32) + context.getString(R.string.commonUnit_tempShortF);
        }
        return Math.round(celsius) + context.getString(R.string.commonUnit_tempShortC);
    }
}
