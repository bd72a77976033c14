/*
 * Static helpers used across the app: emptiness checks that accept null for strings, bundles and
 * text fields, an MD5 hex digest, decimal rounding and formatting through BigDecimal and
 * DecimalFormat, thousands-separated counts, sport names from string resources, bundle logging and
 * Bluetooth unpairing. Many public methods only forward to one implementation (hash, round,
 * formatNumber, isFilled, logBundle), so changing that implementation changes every alias with it.
 * The class holds no state beyond its constants. The sport-name helpers read resources through a
 * passed Context or the application instance.
 */
package com.dorlebex.hitfitpro.common.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.enums.RoundMode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

/** Text helpers: emptiness checks, hashing, number formatting and sport names. */
public class StringUtils {

    private static final String TAG = "StringUtils";

    /** Sport types shown with calories instead of distance or steps (ball games, gym and other). */
    private static final int[] CALORIE_SPORT_TYPES = {6, 7, 8, 9, 10, 11, 12, 13, 15, 16};

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Bundle bundle) {
        return bundle == null || bundle.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // Trimming makes a whitespace-only string blank, unlike isEmpty: "  " is not empty but is
        // blank.
        return s == null || s.trim().length() == 0;
    }

    /** True when the field holds more than blanks. */
    public static boolean isFilled(EditText editText) {
        // Only the field itself is checked for null; its text is converted and then tested with
        // isBlank.
        return editText != null && !isBlank(editText.getText().toString());
    }

    public static boolean hasText(EditText editText) {
        return isFilled(editText);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes (passwords, request signatures, file names). */
    public static String hash(String s) {
        try {
            // A null s throws NullPointerException at getBytes. The MD5 digest is always 16 bytes,
            // so the result is 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255, so each byte prints as exactly two digits: -1 gives "ff"
                // and 10 gives "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected in practice;
            // wrapping it unchecked spares callers a try block.
            throw new IllegalStateException(e);
        }
    }

    public static String digest(String s) {
        return hash(s);
    }

    public static String encode(String s) {
        return hash(s);
    }

    /** The name with every character that is unsafe in a file name replaced by '_'. */
    public static String encodeFileName(String name) {
        // Each disallowed character becomes one '_': "my run:1.gpx" gives "my_run_1.gpx". A null
        // name throws.
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** value cut to the given decimals, then shown with the DecimalFormat pattern. */
    public static String formatDecimal(int digits, float value, RoundMode mode, String pattern) {
        // Going through String.valueOf starts from the float's short decimal text instead of its
        // exact binary value. Any mode other than ROUND_UP truncates: with 1 digit, 2.31f gives
        // 2.4 under ROUND_UP and 2.3 otherwise.
        BigDecimal decimal = new BigDecimal(String.valueOf(value))
                .setScale(digits, mode == RoundMode.ROUND_UP ? RoundingMode.UP : RoundingMode.DOWN);
        return new DecimalFormat(pattern).format(decimal);
    }

    /** value rounded half-up to the given decimals; defValue when it is not a finite number. */
    public static double round(double value, int digits, double defValue) {
        // NaN and infinities are filtered out because BigDecimal cannot parse their text and would
        // throw NumberFormatException.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return defValue;
        }
        // Half-up on the decimal text: 2.345 with 2 digits gives 2.35.
        return new BigDecimal(String.valueOf(value)).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    public static double formatDecimal(float value, int digits, double defValue) {
        // The float is widened to double, whose text can carry binary noise: 0.1f becomes
        // 0.10000000149011612 before rounding, and rounding to a few digits removes it.
        return round(value, digits, defValue);
    }

    public static double roundValue(float value, int digits, double defValue) {
        return round(value, digits, defValue);
    }

    public static double roundPace(float value, int digits, double defValue) {
        return round(value, digits, defValue);
    }

    /** Whole number with thousands separators, e.g. 12345 gives "12,345". */
    public static String formatNumber(double value) {
        // The pattern rounds to a whole number with DecimalFormat's default half-even mode: 2.5
        // gives "2" and 3.5 gives "4". The separator follows the default locale.
        return new DecimalFormat("#,##0").format(value);
    }

    public static String formatNumber(int value) {
        return formatNumber((double) value);
    }

    public static String formatCount(int value) {
        return formatNumber(value);
    }

    public static String formatSteps(int steps) {
        return formatNumber(steps);
    }

    public static String formatStepLabel(int steps) {
        return formatNumber(steps);
    }

    public static String formatDistance(float distance) {
        return new DecimalFormat(AppConstants.DECIMAL_FORMAT_2).format(distance);
    }

    /** The name of a sport type, "Other sports" for types without one. */
    public static String getSportTypeName(Context context, int sportType) {
        String[] names = context.getResources().getStringArray(R.array.sport_type_first_cap);
        // The sport type is the array index. Negative values and values past the array length both
        // fall back to the shared "other" name.
        if (sportType >= 0 && sportType < names.length) {
            return names[sportType];
        }
        return context.getString(R.string.commonSport_otherSports);
    }

    public static boolean isCalorieSportType(int sportType) {
        for (int type : CALORIE_SPORT_TYPES) {
            if (type == sportType) {
                return true;
            }
        }
        return false;
    }

    public static String getBikeName() {
        // Reads through the application instance, so callers need no Context.
        return HitFitApplication.getInstance().getString(R.string.commonSport_biking);
    }

    public static String getHikeName() {
        return HitFitApplication.getInstance().getString(R.string.commonSport_hiking);
    }

    public static void logBundle(Bundle bundle) {
        if (bundle == null) {
            Log.d(TAG, "bundle: null");
            return;
        }
        for (String key : bundle.keySet()) {
            // String concatenation prints a null value as "null". Each key gets one debug line.
            Log.d(TAG, "bundle: " + key + " = " + bundle.get(key));
        }
    }

    public static void logExtras(Bundle extras) {
        logBundle(extras);
    }

    /** Unpairs the device through the hidden BluetoothDevice.removeBond(). */
    public static boolean removeBond(BluetoothDevice device) {
        try {
            // The method is looked up by name through reflection because it is not in the public
            // SDK. Every failure is caught and reported as false: a missing method, a null device,
            // an exception thrown inside the call or a null result failing to unbox.
            return (Boolean) BluetoothDevice.class.getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            Log.e(TAG, "removeBond failed", e);
            return false;
        }
    }
}
