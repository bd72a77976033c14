/*
 * Supplies static date and time helpers for the app. They parse and format date strings in fixed
 * patterns such as yyyy-MM-dd and yyyyMMdd, find weekdays and week or month ranges, render
 * durations as mm:ss or hh:mm:ss, and look up localized month and weekday names through the
 * application's string resources. Every formatter is a new Locale.US SimpleDateFormat built per
 * call, and it works in the device's default time zone. A lazily created singleton holds a mutable
 * Calendar cursor: refresh, previousDay and nextDay move it, and format2 and toString render it.
 * Two static timestamps are shared by the throttling checks hasSecondElapsed and
 * isIntervalElapsed.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.util.Log;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.enums.DateUnit;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Combines a singleton date cursor (instance.calendar) with stateless static helpers. None of the
 * static helpers read the cursor, so they give the same result whether or not getInstance was ever
 * called.
 */
public class DateUtils {
    /**
     * Cursor date for the singleton. previousDay and nextDay move it, and refresh replaces it. It
     * is public, so callers can also read or reassign it directly.
     */
    public Calendar calendar;
    /**
     * Computed once when the class loads and never reassigned here. DAY_OF_WEEK minus 1 maps
     * Sunday to 0 through Saturday to 6, the same numbering getWeekdayIndex uses.
     */
    public static int currentWeekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    /**
     * Captured once at class load. Unlike getCurrentYear, it does not follow the clock if the year
     * changes while the process runs.
     */
    public static int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Starts at class-load time, so an isIntervalElapsed call made within the interval after
     * loading returns false.
     */
    static long lastThrottleMillis = System.currentTimeMillis();
    /**
     * Defaults to 0, so the first hasSecondElapsed call always returns true and records the
     * current time.
     */
    public static long lastTickMillis;
    /**
     * Created on the first getInstance call and reused after that. The constructor is private, so
     * this is the only DateUtils object.
     */
    private static DateUtils instance;

    private DateUtils() {
        // The cursor starts at the moment of construction, not at midnight, so formats that
        // include the time show the time of creation.
        calendar = Calendar.getInstance();

    }

    public static DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }


    /**
     * Resets the cursor to now and returns the singleton so calls can chain, e.g.
     * getInstance().refresh().previousDay().format2("yyyy-MM-dd") gives yesterday's date.
     */
    public DateUtils refresh() {
        calendar = Calendar.getInstance();
        return instance;
    }

    public DateUtils previousDay() {
        long start = instance.calendar.getTimeInMillis();
        // Steps back a fixed 86,400,000 ms. The product 1000*60*60*24 fits in an int, so it is
        // computed without overflow and then widened for the long subtraction. The time of day is
        // kept.
        instance.calendar.setTimeInMillis(start - 1000 * 60 * 60 * 24);
        return instance;
    }

    public DateUtils nextDay() {
        long start = instance.calendar.getTimeInMillis();
        // Moves the cursor forward by the same fixed 86,400,000 ms, keeping the time of day.
        instance.calendar.setTimeInMillis(start + 1000 * 60 * 60 * 24);
        return instance;
    }

    /**
     * Renders the cursor in any SimpleDateFormat pattern. With Locale.US, text fields such as MMM
     * come out in English, e.g. "yyyy-MM-dd" gives "2024-03-07".
     */
    public String format2(String whatFormat) {
        return new SimpleDateFormat(whatFormat, Locale.US).format(instance.calendar.getTime());
    }

    @Override
    public String toString() {
        // The "M dd" pattern gives the month without padding and the day with padding, e.g. March
        // 7 becomes "3 07". Splitting on the space yields month 3 and date 7.
        String dateString = new SimpleDateFormat("M dd", Locale.US).format(instance.calendar.getTime());

        String[] dates = dateString.split(" ");
        int month = Integer.parseInt(dates[0]);
        int date = Integer.parseInt(dates[1]);

        // The month01 string is only a starting value. The switch below always replaces it,
        // because pattern "M" yields 1 through 12.
        String monthString = HitFitApplication
                .getInstance().getApplicationContext().getString(R.string.commonTime_month01FullFU);

        // The day is re-padded after parsing, so 7 becomes "07" again.
        String dateNum = padDigits(date);

        switch (month) {
            case 1:
                monthString = HitFitApplication
                        .getInstance().getApplicationContext().getString(R.string.commonTime_month01FullFU);
                break;
            case 2:
                monthString = HitFitApplication
                        .getInstance().getApplicationContext().getString(R.string.commonTime_month02FullFU);
                break;
            case 3:
                monthString = HitFitApplication
                        .getInstance().getApplicationContext().getString(R.string.commonTime_month03FullFU);
                break;
            case 4:
                monthString = HitFitApplication
                        .getInstance().getApplicationContext().getString(R.string.commonTime_month04FullFU);
                break;
            case 5:
                monthString = HitFitApplication
                        .getInstance().getApplicationContext().getString(R.string.commonTime_month05FullFU);
                break;
            case 6:
                monthString = HitFitApplication
                        .getInstance().getApplicationContext().getString(R.string.commonTime_month06FullFU);
                break;
            case 7:
                monthString = HitFitApplication
                        .getInstance().getApplicationContext().getString(R.string.commonTime_month07FullFU);
                break;
            case 8:
                monthString = HitFitApplication
                        .getInstance().getApplicationContext().getString(R.string.commonTime_month08FullFU);
                break;
            case 9:
                monthString = HitFitApplication
                        .getInstance().getApplicationContext().getString(R.string.commonTime_month09FullFU);
                break;
            case 10:
                monthString = HitFitApplication
                        .getInstance().getApplicationContext().getString(R.string.commonTime_month10FullFU);
                break;
            case 11:
                monthString = HitFitApplication
                        .getInstance().getApplicationContext().getString(R.string.commonTime_month11FullFU);
                break;
            case 12:
                monthString = HitFitApplication
                        .getInstance().getApplicationContext().getString(R.string.commonTime_month12FullFU);
                break;
        }

        // The result looks like "<localized name of month 3> 07", with a single space between the
        // parts.
        return monthString + " " + dateNum;
    }

    /**
     * Returns true and records the time only when strictly more than 1000 ms have passed since the
     * last true result. Example: last 5000, now 6001 gives true, and now 6000 gives false.
     * Math.abs also lets a clock that moved backwards by more than a second count as elapsed. The
     * state is static, so all callers share one tick.
     */
    public static boolean hasSecondElapsed() {
        long currentMillis = Calendar.getInstance().getTimeInMillis();
        if (Math.abs(currentMillis - lastTickMillis) > 1000) {
            lastTickMillis = currentMillis;
            return true;
        }
        return false;
    }

    /**
     * Formats the current time as yyyyMMdd and reparses it through getWeekdayIndex, giving 0 for
     * Sunday through 6 for Saturday. Any exception leaves the result at 0.
     */
    public static int todayWeekday() {
        int theDay = 0;
        try {
            long currentTime = System.currentTimeMillis();
            String currentDateTime = formatEpochMillis(currentTime, "yyyyMMdd");
            theDay = getWeekdayIndex(currentDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theDay;
    }

    /**
     * The pattern is chosen by whether the string holds a '-': "2024-03-07" uses yyyy-MM-dd, and
     * "20240307" uses yyyyMMdd. A selector of 0 gives the year, 1 the zero-based Calendar.MONTH
     * (January is 0, so March is 2), and 2 the day of month. Any other selector gives 0. Contrast
     * getDateField, which returns a 1-based month.
     */
    public static int getDatePart(String beginTime, int yyyyMmDd) {

        DateFormat dateFormat;
        Date date = null;
        try {
            if (beginTime.contains("-")) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                date = dateFormat.parse(beginTime);
            } else {
                dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                date = dateFormat.parse(beginTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        switch (yyyyMmDd) {
            case 0:
                return calendar.get(Calendar.YEAR);
            case 1:
                return calendar.get(Calendar.MONTH);
            case 2:
                return calendar.get(Calendar.DATE);
            default:
                return 0;
        }
    }

    /**
     * Accepts only yyyy-MM-dd and returns a 1-based month for selector 1, e.g. ("2024-03-07", 1)
     * gives 3. Selector 0 gives the year, 2 gives the day of month, and any other value gives 0.
     */
    public static int getDateField(String beginTime, int m) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        try {
            date = dateFormat.parse(beginTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        switch (m) {
            case 0:
                return calendar.get(Calendar.YEAR);
            case 1:
                return calendar.get(Calendar.MONTH) + 1;
            case 2:
                return calendar.get(Calendar.DATE);
            default:
                return 0;
        }
    }

    /**
     * Takes a yyyyMMdd string and returns 0 for Sunday through 6 for Saturday. Example: "20240307"
     * is a Thursday, DAY_OF_WEEK 5, so the result is 4.
     */
    public static int getWeekdayIndex(String beginTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date date = null;
        try {
            date = dateFormat.parse(beginTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }


    /**
     * Returns 0 when the text does not parse as yyyy-MM-dd. The parse message goes to standard
     * output instead of a stack trace.
     */
    public static int getYear(String beginTime) {
        int year = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {

            Date date = dateFormat.parse(beginTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);

        } catch (ParseException e) {

            System.out.println(e.getMessage());

        }
        return year;
    }

    /**
     * Any exception, such as an IllegalArgumentException from an invalid pattern, is caught, and
     * the method returns "" instead of throwing.
     */
    public static String formatEpochMillis(long epochMillis, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).format(new Date(epochMillis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the dash pattern. Example: "2024-03-01" gives "2024-02-29", because Calendar.add rolls
     * back across month ends and counts leap years.
     */
    public static String previousDayOf(String dateStr) {
        return previousDayFormatted(dateStr, "yyyy-MM-dd");
    }

    public static String previousDayFormatted(String dateStr, String fmt) {
        // The same formatter both parses and formats, so the output keeps the caller's pattern. ""
        // is returned on any failure.
        SimpleDateFormat fmt2 = new SimpleDateFormat(fmt, Locale.US);
        try {
            Date date = fmt2.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -1);

            return fmt2.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the dash pattern, e.g. "2023-12-31" gives "2024-01-01" as the year rolls over.
     */
    public static String nextDayOf(String dateStr) {
        return nextDayFormatted(dateStr, "yyyy-MM-dd");
    }

    /**
     * Mirror of previousDayFormatted with +1 day. It also returns "" on any failure.
     */
    public static String nextDayFormatted(String dateStr, String fmt) {
        SimpleDateFormat fmt2 = new SimpleDateFormat(fmt, Locale.US);
        try {
            Date date = fmt2.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 1);

            return fmt2.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reorders a full timestamp and drops the seconds, e.g. "2024-03-07 14:05:09" gives
     * "07-03-2024 14:05". It returns null when the input does not match "yyyy-MM-dd HH:mm:ss".
     */
    public static String toDayMonthYearTime(String dateTime) {
        SimpleDateFormat ddMMYyyyHhMm = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US);
        SimpleDateFormat yyyyMMddHhMmSs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        String strDate = null;
        try {
            strDate = ddMMYyyyHhMm.format(yyyyMMddHhMmSs.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDate;
    }

    /**
     * Any value below 10, negatives included, gets a leading "0". Values of 10 and above are
     * returned as plain digits, e.g. 7 gives "07" and 123 gives "123".
     */
    public static String padTwoDigits(int number) {
        if (number < 10) {
            return "0" + number;
        }
        return "" + number;
    }

    /**
     * Selector 0 gives whole minutes and 1 gives the leftover seconds, e.g. 125 gives 2 and 5. Any
     * other selector gives 0.
     */
    public static int timePart(int durationInSeconds, int what) {
        switch (what) {
            case 0:
                return durationInSeconds / 60;
            case 1:
                return durationInSeconds % 60;
            default:
                return 0;
        }
    }

    /**
     * Example: 125 s gives "02:05". Minutes are not capped at 59, so 6000 s gives "100:00".
     */
    public static String formatMinutesSecondsViaParts(int durationInSeconds) {
        int minutes = timePart(durationInSeconds, 0);
        int seconds = timePart(durationInSeconds, 1);

        return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }

    /**
     * Today's date in the device's default zone, e.g. "2024-03-07".
     */
    public static String getTodayDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(new Date());
    }

    /**
     * Uses the 24-hour HH field, so 2:05 pm gives "... 14:05:00".
     */
    public static String getNowDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return format.format(new Date());
    }


    /**
     * The input pattern is chosen by separator: '-' picks yyyy-MM-dd, '/' picks yyyy/MM/dd, and
     * anything else picks yyyyMMdd. Example: "20240307" and "2024/03/07" both give "07/03/2024".
     * It returns null on a parse failure.
     */
    public static String toDdMmYyyy(String origin) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (origin.contains("-")) {
            format.applyPattern("yyyy-MM-dd");
        } else if (origin.contains("/")) {
            format.applyPattern("yyyy/MM/dd");
        } else {
            format.applyPattern("yyyyMMdd");
        }
        SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        format2.applyPattern("dd/MM/yyyy");
        String strDate = null;
        try {
            strDate = format2.format(format.parse(origin));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }


    /**
     * Keeps only the day and month, e.g. "2024-03-07" gives "07-03". It returns null on a parse
     * failure.
     */
    public static String toDayMonth(String yyyyMMdd) {
        SimpleDateFormat yyyyMMdddash = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat ddMMdash = new SimpleDateFormat("dd-MM", Locale.US);

        String strDate = null;
        try {
            strDate = ddMMdash.format(yyyyMMdddash.parse(yyyyMMdd));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDate;
    }

    /**
     * Pads 0 through 9 to two digits. Larger values pass through unchanged.
     */
    private static String zeroPad(int n) {
        return n < 10 ? "0" + n : "" + n;
    }

    // Month name (1-12) from the month_full_first_cap array, "" when out of range.
    public static String getMonthFullFirstCap(int month) {
        // The index month - 1 maps 1 to the first array entry. For months 1 through 12 to work,
        // the month_full_first_cap resource must hold at least twelve entries.
        if (month > 0 && month <= 12) {
            return HitFitApplication.getInstance().getApplicationContext().getResources()
                    .getStringArray(R.array.month_full_first_cap)[month - 1];
        }
        return "";
    }

    // Weekday of a yyyy-MM-dd date as a string, 0 being Sunday.
    public static String getWeekdayIndexString(String date, Context context) {
        // If parsing fails, the calendar keeps the current moment, so the method returns today's
        // weekday index as text instead of signalling an error.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(cal.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /**
     * Minutes and seconds are truncated, not rounded. Example: 125.7 s gives minutes (int)2.095 =
     * 2 and seconds (int)5.7 = 5, so the result is "02'05''", with single and doubled apostrophes
     * as unit marks.
     */
    public static String formatDurationQuoted(double seconds) {
        return zeroPad((int) (seconds / 60)) + "\'" + zeroPad((int) (seconds % 60)) + "\'\'";
    }

    /**
     * Same truncation as formatDurationQuoted with a colon, e.g. 125.7 s gives "02:05". Minutes
     * are not capped, so 3725 s gives "62:05".
     */
    public static String formatMinutesColonSeconds(double seconds) {
        return zeroPad((int) (seconds / 60)) + ":" + zeroPad((int) (seconds % 60));
    }

    /**
     * Picks a branch by size, always producing three fields. Example: 3725 s gives h = 1, m = 125
     * / 60 = 2, s = 5, so "01:02:05". 125 s gives "00:02:05", and 45.9 s gives "00:00:45". Hours
     * are not capped, e.g. 360000 s gives "100:00:00".
     */
    public static String formatHoursMinutesSeconds(double seconds) {
        if (seconds >= 3600) {
            int h = (int) (seconds / 3600);
            int m = (int) ((seconds - h * 3600) / 60);

            return zeroPad(h) + ":" + zeroPad(m) + ":" + zeroPad((int) (seconds - h * 3600 - m * 60));
        } else if (seconds >= 60) {
            return "00:" + zeroPad((int) (seconds / 60)) + ":" + zeroPad((int) (seconds % 60));
        }
        return "00:00:" + zeroPad((int) (seconds));
    }

    /**
     * The yyyyMMdd text read as a number, e.g. 20240307. It stays well inside the int range and
     * sorts in date order. Any exception leaves the result at 0.
     */
    public static int getTodayAsInt() {
        int currentDateInt = 0;
        try {
            long currentTime = System.currentTimeMillis();
            String currentDateTime = formatEpochMillis(currentTime, "yyyyMMdd");
            currentDateInt = Integer.parseInt(currentDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDateInt;
    }

    /**
     * Compares only the year fields, so 2023-12-31 checked on 2024-01-01 gives 1. A date in a
     * later year gives a negative result. The current year is read before the same calendar is
     * repointed at the given date.
     */
    public static int yearsSince(Date date) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        now.setTime(date);
        year -= now.get(Calendar.YEAR);
        return year;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getCurrentDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * data is epoch milliseconds and is auto-unboxed, so a null Long throws a NullPointerException
     * when it is passed to setTimeInMillis.
     */
    public static String formatTimestamp(Long data, String format) {
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(data);
        return dateFormat.format(calendar.getTime());
    }


    /**
     * The single-letter pattern yyyy-M-d accepts both padded and unpadded parts, so "2024-3-7" and
     * "2024-03-07" both give "2024-03-07". It returns null on a parse failure.
     */
    public static String padDateString(String strDate) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-M-d", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        try {
            date = fmt.parse(strDate);
            return dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the timestamp in the device's default zone and returns its epoch milliseconds as
     * decimal text. A parse failure gives "0".
     */
    public static String toEpochMillisString(String beginTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date d = null;
        try {
            d = format.parse(beginTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time = 0;
        if (d != null) {
            time = d.getTime();
        }
        return String.valueOf(time);
    }

    // Device UTC offset in hours as text, e.g. "8", "-3.5", "5.75".
    public static String getTimeZoneOffsetHours() {
        // Builds the offset from the text of the "Z" pattern. The GMT calendar only supplies the
        // current instant. The formatter renders the offset of its own default zone, including any
        // daylight saving in effect.
        TimeZone tzDefault = TimeZone.getDefault();
        Date now = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault
                ()).getTime();
        // The result looks like "GMT+0800", "GMT-0330" or "GMT+0545". Index 3 holds the sign,
        // indices 4 and 5 the hour digits, and indices 6 and 7 the minute digits.
        String timeZoneOffSet = "GMT" + new SimpleDateFormat("Z").format(now);
        String timeOffSetLegal;
        String device = timeZoneOffSet.substring(3, 4);
        // A '+' sign gives an unsigned result, and any other sign gets a "-" prefix. The four
        // inner branches differ only in that prefix and in how the hour is taken.
        if ("+".equals(timeZoneOffSet.substring(3, 4))) {
            // A leading hour digit of 0 is dropped by taking only index 5, so "GMT+0800" gives
            // "8". Otherwise both hour digits at indices 4 and 5 are kept, e.g. "GMT+1000" gives
            // "10".
            if ("0".equals(timeZoneOffSet.substring(4, 5))) {
                // Only the first minute digit is checked: 3 (30 minutes) appends ".5", and 4 (45
                // minutes) appends ".75". Any other digit leaves just the hour. Traces: "GMT+0545"
                // gives "5.75", and "GMT-0330" gives "-3.5".
                if ("3".equals(timeZoneOffSet.substring(6, 7))) {
                    timeOffSetLegal = String.valueOf(timeZoneOffSet.charAt(5)) + ".5";
                } else if ("4".equals(timeZoneOffSet.substring(6, 7))) {
                    timeOffSetLegal = String.valueOf(timeZoneOffSet.charAt(5)) + ".75";
                } else {
                    timeOffSetLegal = String.valueOf(timeZoneOffSet.charAt(5));
                }
            } else {
                if ("3".equals(timeZoneOffSet.substring(6, 7))) {
                    timeOffSetLegal = timeZoneOffSet.substring(4, 6) + ".5";
                } else if ("4".equals(timeZoneOffSet.substring(6, 7))) {
                    timeOffSetLegal = timeZoneOffSet.substring(4, 6) + ".75";
                } else {
                    timeOffSetLegal = timeZoneOffSet.substring(4, 6);
                }
            }
        } else {
            if ("0".equals(timeZoneOffSet.substring(4, 5))) {
                if ("3".equals(timeZoneOffSet.substring(6, 7))) {
                    timeOffSetLegal = "-" + String.valueOf(timeZoneOffSet.charAt(5)) + ".5";
                } else if ("4".equals(timeZoneOffSet.substring(6, 7))) {
                    timeOffSetLegal = "-" + String.valueOf(timeZoneOffSet.charAt(5)) + ".75";
                } else {
                    timeOffSetLegal = "-" + String.valueOf(timeZoneOffSet.charAt(5));
                }
            } else {
                if ("3".equals(timeZoneOffSet.substring(6, 7))) {
                    timeOffSetLegal = "-" + timeZoneOffSet.substring(4, 6) + ".5";
                } else if ("4".equals(timeZoneOffSet.substring(6, 7))) {
                    timeOffSetLegal = "-" + timeZoneOffSet.substring(4, 6) + ".75";
                } else {
                    timeOffSetLegal = "-" + timeZoneOffSet.substring(4, 6);
                }
            }
        }
        return timeOffSetLegal;
    }

    // Current Unix time in seconds, adjusted for half-hour and negative time zone offsets.
    public static long getTimeZoneOffsetSeconds() {
        // Works from the offset text. timeOffSetShow becomes the whole-hour part when the text
        // ends in ".5", and otherwise stays as the full text. Example: "-3.5" has its '.' at index
        // 2, not 3, so it becomes "-3". "-10.5" has its '.' at index 3, so it becomes "-10".
        // Likewise, positive "5.5" gives "5" and "10.5" gives "10".
        String timeOffSetLegal = getTimeZoneOffsetHours();
        String timeOffSetShow;
        if (timeOffSetLegal.startsWith("-")) {
            if (timeOffSetLegal.endsWith(".5")) {
                if (3 == timeOffSetLegal.indexOf(".")) {
                    timeOffSetShow = timeOffSetLegal.substring(0, 3);
                } else {
                    timeOffSetShow = timeOffSetLegal.substring(0, 2);
                }
            } else {
                timeOffSetShow = timeOffSetLegal;
            }
        } else {
            if (timeOffSetLegal.endsWith(".5")) {
                if (2 == timeOffSetLegal.indexOf(".")) {
                    timeOffSetShow = timeOffSetLegal.substring(0, 2);
                } else {
                    timeOffSetShow = timeOffSetLegal.substring(0, 1);
                }
            } else {
                timeOffSetShow = timeOffSetLegal;
            }
        }

        String timeOffsetLegalFloat = timeOffSetLegal;
        // Starts from the current Unix seconds. A positive half-hour offset adds 1800 s, a
        // negative half-hour offset subtracts 1800 s, and any other offset leaves the value
        // unchanged. Example: "5.5" gives now + 1800, which is the final result because positive
        // offsets skip the later step.
        if (timeOffSetLegal.endsWith(".5") && !timeOffSetLegal.startsWith("-")) {
            timeOffsetLegalFloat = String.valueOf(Long.valueOf(DateUtils.getNowUnixTime()) + 30 * 60);
        } else if (timeOffSetLegal.endsWith(".5") && timeOffSetLegal.startsWith("-")) {
            timeOffsetLegalFloat = String.valueOf(Long.valueOf(DateUtils.getNowUnixTime()) - 30 * 60);
        } else {
            timeOffsetLegalFloat = DateUtils.getNowUnixTime();
        }

        // The sign is stripped so the hour count can be parsed as a plain number for the
        // subtraction below.
        if (timeOffSetShow.startsWith("-")) {
            timeOffSetShow = timeOffSetShow.substring(1);
        }

        // Recomputes the offset text to test its sign. For a negative offset, the whole hours are
        // subtracted as well. Examples: "-5" gives now - 18000, and "-3.5" gives now - 1800 -
        // 10800 = now - 12600.
        if (DateUtils.getTimeZoneOffsetHours().startsWith("-")) {
            String tmp = timeOffsetLegalFloat;
            timeOffsetLegalFloat = String.valueOf(Long.valueOf(tmp) - Long.valueOf(timeOffSetShow) * 60 * 60);
        }


        return Long.parseLong(timeOffsetLegalFloat);
    }

    public static String getTimeZoneName() {
        TimeZone tzDefault = TimeZone.getDefault();
        // Passing false selects the standard-time name even while daylight saving is in effect,
        // and TimeZone.SHORT asks for the abbreviated form.
        return tzDefault.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Formats now as "yyyy-MM-dd HH:mm:ss" and reads it back with Timestamp.valueOf, which
     * interprets the text in the default zone. Dividing by 1000 yields whole seconds, so
     * milliseconds are lost. On failure the value stays 0, an error is logged, and "0" is
     * returned.
     */
    public static String getNowUnixTime() {
        String CurrentTime = getCurrentDateTime();

        int returnUnixTime = 0;
        try {
            Timestamp ts = Timestamp.valueOf(CurrentTime);
            returnUnixTime = (int) (ts.getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (returnUnixTime == 0) {
            Log.e("String转10位时间戳失败", "失败");
        }
        return String.valueOf(returnUnixTime);
    }



    /**
     * Reorders a dashed date, e.g. "2024-03-07" gives "07-03-2024". It returns "" when parsing
     * fails.
     */
    public static String toDashDayFirst(String origin) {
        SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String strDate = "";
        try {
            Date d = fmt2.parse(origin);
            SimpleDateFormat fmt3 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            strDate = fmt3.format(d);
            return strDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Takes a compact date and returns it month first, e.g. "20240307" gives "03/07/2024". It
     * returns "" when parsing fails.
     */
    public static String toSlashMonthFirst(String origin) {
        SimpleDateFormat fmt2 = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String strDate = "";
        try {
            Date d = fmt2.parse(origin);
            SimpleDateFormat fmt3 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            strDate = fmt3.format(d);
            return strDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }



    /**
     * Pads each part below 10 with one zero, e.g. 59 gives "00:59" and 600 gives "10:00". Minutes
     * are not capped, so 6000 gives "100:00".
     */
    public static String formatMinutesSeconds(int seconds) {
        int ss = seconds % 60;
        int mm = seconds / 60;
        return "" + (mm >= 10 ? mm : "0" + mm) + ":" +
                (ss >= 10 ? ss : "0" + ss);
    }

    /**
     * Example: 3725 gives hh = 1, mm = 3725 % 3600 / 60 = 2, ss = 5, so "01:02:05". Hours are not
     * capped at 23.
     */
    public static String formatHhMmSs(int seconds) {
        int hh = seconds / 3600;
        int mm = seconds % 3600 / 60;
        int ss = seconds % 60;
        return "" + (hh >= 10 ? hh : "0" + hh) + ":" +
                (mm >= 10 ? mm : "0" + mm) + ":" +
                (ss >= 10 ? ss : "0" + ss);
    }


    /**
     * Reads the first two colon-separated parts as minutes and seconds, e.g. "02:05" gives 125.
     * Extra parts are ignored, so "1:2:3" gives 62. A missing part or a non-number is caught, and
     * the result is 0.
     */
    public static int parseMinutesSeconds(String mmSs) {
        int durationInSeconds = 0;
        try {
            String[] arr = mmSs.split(":");
            durationInSeconds = Integer.parseInt(arr[0]) * 60 + Integer.parseInt(arr[1]);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return durationInSeconds;
    }


    /**
     * Walks back day by day to the Sunday on or before the date, then records seven consecutive
     * days. Example: "2024-03-07" (a Thursday) gives "2024-03-03" through "2024-03-09". If parsing
     * fails, the calendar stays at now, so the current week is returned.
     */
    public static String[] getWeekDates(String beginTime) {
        String[] array = new String[7];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calen = Calendar.getInstance();
        try {
            Date date = format.parse(beginTime);
            calen.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        while (calen.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            calen.add(Calendar.DATE, -1);
        }


        for (int i = 0; i <= 6; i++) {
            array[i] = format.format(calen.getTime());
            calen.add(Calendar.DATE, 1);
        }
        return array;
    }



    /**
     * Same Sunday-to-Saturday walk as getWeekDates, returned as a list. It also falls back to the
     * current week when the date does not parse.
     */
    public static ArrayList<String> getWeekDateList(String beginTime) {
        ArrayList<String> array = new ArrayList<String>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar calen = Calendar.getInstance();
        int year = calen.get(Calendar.YEAR);
        int month = calen.get(Calendar.MONTH);
        int date = calen.get(Calendar.DATE);

        try {
            Date date2 = format.parse(beginTime);
            calen.setTime(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        while (calen.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            calen.add(Calendar.DATE, -1);
        }

        for (int i = 0; i <= 6; i++) {
            array.add(format.format(calen.getTime()));
            calen.add(Calendar.DATE, 1);
        }
        return array;
    }

    /**
     * An input shorter than 13 digits is treated as epoch seconds and multiplied by 1000, e.g.
     * "1700000000" becomes 1700000000000 ms. The raw zone offset is then subtracted before
     * formatting in the local zone, so for a zone without daylight saving the text shows the UTC
     * wall-clock time.
     */
    public static String formatEpochToDateTime(String epoch) {
        Long epoch2 = Long.parseLong(epoch);


        if (epoch.length() < 13) {
            epoch2 = epoch2 * 1000;
        }

        long beginTime = DateUtils.subtractTimeZoneOffset(epoch2);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String beginTime2 = format.format(new Date(beginTime));

        return beginTime2;
    }

    /**
     * Example: "2024-03-07 14:05:09" gives ["2024-03-07", "14:05:09"]. A string without a space
     * gives a single-element array.
     */
    public static String[] splitBySpace(String dateTime) {
        return dateTime.split(" ");
    }

    /**
     * Lists dates from beginTime in steps of the unit, both bounds parsed with dateformat. YEAR
     * gives an empty list. MONTH excludes the end: "2024-01" to "2024-03" with yyyy-MM gives
     * 2024-01 and 2024-02. WEEK extends the end by 7 days, so 2024-03-01 to 2024-03-15 gives
     * 03-01, 03-08 and 03-15. With an end of 03-10 it still reaches 03-15. DAY includes the end. A
     * reversed range or a parse failure gives an empty list.
     */
    public static List<String> getDateRange(String beginTime, String endTime, String dateformat, DateUnit dateType) {
        List<String> lstInt = new ArrayList<>();
        DateFormat format = new SimpleDateFormat(dateformat, Locale.US);
        try {
            Date dateStart = format.parse(beginTime);
            Date dateEnd = format.parse(endTime);
            Calendar calen = Calendar.getInstance();
            calen.setTime(dateStart);
            Calendar caleDateEnd = Calendar.getInstance();
            caleDateEnd.setTime(dateEnd);

            switch (dateType) {
                case YEAR:
                    break;
                case MONTH:
                    caleDateEnd.add(Calendar.MONTH, 0);
                    while (calen.before(caleDateEnd)) {
                        lstInt.add(format.format(calen.getTime()));
                        calen.add(Calendar.MONTH, 1);
                    }
                    break;
                case WEEK:
                    caleDateEnd.add(Calendar.DATE, 7);
                    while (calen.before(caleDateEnd)) {
                        lstInt.add(format.format(calen.getTime()));
                        calen.add(Calendar.DATE, 7);
                    }
                    break;
                case DAY:
                    caleDateEnd.add(Calendar.DATE, 1);
                    while (calen.before(caleDateEnd)) {
                        lstInt.add(format.format(calen.getTime()));
                        calen.add(Calendar.DAY_OF_YEAR, 1);
                    }
                    break;
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lstInt;
    }


    public static String getWeekdayAbbrev(String date) {
        String numStr = "0";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The lookup requires days_abbreviated_lower_case to hold at least seven entries, indexed
        // with Sunday at 0.
        String[] weeks =
                HitFitApplication.
                        getInstance().getResources().getStringArray(R.array.days_abbreviated_lower_case);

        Calendar cal = Calendar.getInstance();
        try {
            Date date2 = format.parse(date);
            cal.setTime(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // DAY_OF_WEEK runs from 1 to 7, so the index falls between 0 and 6. An unparseable date
        // leaves the calendar at now, giving today's abbreviation.
        numStr = (cal.get(Calendar.DAY_OF_WEEK) - 1) + "";
        int index = Integer.parseInt(numStr);
        if (index < 0) {
            index = 0;
        }

        return weeks[index];


    }

    /**
     * Indexes 0 through 6 select the week00 through week06 resource strings. Any other value gives
     * "".
     */
    public static String getWeekShortName(int date) {
        String numStr = "";
        Context context = HitFitApplication.getInstance();
        switch (date) {
            case 0:
                numStr = context.getResources().getString(R.string.commonTime_week00ShortFU);
                break;
            case 1:
                numStr = context.getResources().getString(R.string.commonTime_week01ShortFU);
                break;
            case 2:
                numStr = context.getResources().getString(R.string.commonTime_week02ShortFU);
                break;
            case 3:
                numStr = context.getResources().getString(R.string.commonTime_week03ShortFU);
                break;
            case 4:
                numStr = context.getResources().getString(R.string.commonTime_week04ShortFU);
                break;
            case 5:
                numStr = context.getResources().getString(R.string.commonTime_week05ShortFU);
                break;
            case 6:
                numStr = context.getResources().getString(R.string.commonTime_week06ShortFU);
                break;
            default:
                break;
        }
        return numStr;
    }


    /**
     * Counts back from today, e.g. 3 on 2024-03-07 gives "2024-03-04". A negative count gives a
     * future date.
     */
    public static String getDateDaysAgo(int beginTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, 0 - beginTime);
        return df.format(c.getTime());
    }

    /**
     * Counts back from the given date, e.g. ("2024-03-01", 1) gives "2024-02-29". If the date does
     * not parse, it counts back from now instead.
     */
    public static String getDateMinusDays(String date, int day) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calen = Calendar.getInstance();
        try {
            Date date2 = format.parse(date);
            calen.setTime(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calen.add(Calendar.DATE, 0 - day);
        return format.format(calen.getTime());
    }

    /**
     * Both dates are set to midnight, and the gap in seconds is divided by 3600 and then by 24.
     * Only a result of exactly 1 counts. Example: ("2024-03-07", "2024-03-08") gives 86400 s, 24 h
     * and 1 day, so true. A reversed order, the same day, or a two-day gap gives false.
     */
    public static boolean isNextDay(String beginTime, String endTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar cal = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            Date beginDate = sdf.parse(beginTime);
            Date endDate = sdf.parse(endTime);
            cal.setTime(beginDate);
            cal2.setTime(endDate);

            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal2.set(Calendar.HOUR_OF_DAY, 0);
            cal2.set(Calendar.MINUTE, 0);
            cal2.set(Calendar.SECOND, 0);


            int interval = (int) (cal2.getTime().getTime() / 1000) - (int) (cal.getTime().getTime() / 1000);

            int hour = interval / 3600;
            int day = hour / 24;
            if (day == 1) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Formats the current moment with a caller-supplied pattern in Locale.US.
     */
    public static String formatNow(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /**
     * Returns the months before the start, newest first, excluding the start itself. Example:
     * ("2024-03", 3, "yyyy-MM") gives 2024-02, 2024-01, 2023-12. Day clamping carries forward:
     * "2024-03-31" gives 2024-02-29 and then 2024-01-29. A count of zero or less, or a parse
     * failure, gives an empty list.
     */
    public static List<String> getPreviousMonths(String beginTime, int number, String format) {
        DateFormat df = new SimpleDateFormat(format, Locale.US);
        List<String> list = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(df.parse(beginTime));
            int n = 0;
            while (n < number) {
                c.add(Calendar.MONTH, -1);
                list.add(df.format(c.getTime()));
                n++;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return list;


    }

    /**
     * Steps back seven days at a time, excluding the start. Example: ("2024-03-07", 2) gives
     * "2024-02-29" and "2024-02-22".
     */
    public static List<String> getPreviousWeeks(String beginTime, int number, String format) {
        List<String> list = new ArrayList<String>();
        DateFormat df = new SimpleDateFormat(format, Locale.US);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(df.parse(beginTime));
            int n = 0;
            while (n < number) {
                c.add(Calendar.DATE, -7);
                list.add(df.format(c.getTime()));
                n++;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the first entry of getWeekDatesFrom, which is the Sunday beginning the week of the
     * date.
     */
    public static String getWeekStartDate(String beginTime) {
        List<String> weekArea = getWeekDatesFrom(beginTime, "yyyy-MM-dd");
        return weekArea.get(0);
    }

    /**
     * Sets DAY_OF_WEEK to 1 through 7 (Sunday through Saturday) within the calendar's current
     * week. Which days form that week follows the locale's first day of the week.
     */
    public static List<String> getWeekDatesFrom(String dateFrom, String format) {
        List<String> list = new ArrayList<String>();
        DateFormat df = new SimpleDateFormat(format, Locale.US);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(df.parse(dateFrom));
            for (int i = 1; i <= 7; i++) {
                c.set(Calendar.DAY_OF_WEEK, i);
                list.add(df.format(c.getTime()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // If the locale's week starts on Monday, setting Sunday resolves to the Sunday after. For
        // 2024-03-07 the list reads 03-10, 03-04, ..., 03-09, so the first entry is later than the
        // last. That Sunday is replaced by the last entry minus six days, 03-03. The check
        // reparses the entries as yyyy-MM-dd.
        long cdDateStartSec = DateUtils.parseDateMillis(list.get(0)) / 1000;
        long cdDateEndSec = DateUtils.parseDateMillis(list.get(list.size() - 1)) / 1000;
        if (cdDateStartSec > cdDateEndSec) {
            String lastWeekStartDate = DateUtils.formatEpochSeconds(cdDateEndSec - 86400 * 6, "yyyy-MM-dd");
            list.remove(0);
            list.add(0, lastWeekStartDate);
        }

        return list;
    }

    /**
     * Returns the first and seventh entries, so the list needs at least seven elements.
     */
    public static String[] getFirstAndLast(List<String> list) {
        String[] array = {list.get(0), list.get(6)};
        return array;
    }

    /**
     * Example: "2024-02-10" gives ["2024-02-01", "2024-02-29"], using the actual length of the
     * month. If parsing fails, both entries stay null.
     */
    public static String[] getMonthBounds(String beginTime) {
        String[] bounds = new String[2];
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calen = Calendar.getInstance();
        try {
            calen.setTime(format.parse(beginTime));
            calen.set(Calendar.DAY_OF_MONTH, calen.getActualMinimum(Calendar.DAY_OF_MONTH));
            bounds[0] = format.format(calen.getTime());
            calen.set(Calendar.DAY_OF_MONTH, calen.getActualMaximum(Calendar.DAY_OF_MONTH));
            bounds[1] = format.format(calen.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bounds;
    }


    /**
     * Uses the raw offset, which excludes daylight saving. In a UTC+8 zone the result is
     * 28,800,000 ms less than the input.
     */
    public static long subtractTimeZoneOffset(long epochMills) {
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getRawOffset();
        return epochMills - offset;
    }

    /**
     * Inverse of subtractTimeZoneOffset, using the same raw offset without daylight saving.
     */
    public static long addTimeZoneOffset(long epochMills) {
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getRawOffset();
        return epochMills + offset;
    }

    /**
     * Returns true and restarts the window only when strictly more than elapsedInterval ms have
     * passed since the last true result. A false result leaves the timestamp untouched. The state
     * is static, so every caller shares one window, and Math.abs also treats a large backward
     * clock jump as elapsed.
     */
    public static boolean isIntervalElapsed(long elapsedInterval) {
        long currentMillis = System.currentTimeMillis();
        if (Math.abs(lastThrottleMillis - currentMillis) > elapsedInterval) {
            lastThrottleMillis = System.currentTimeMillis();
            return true;
        }
        return false;
    }


    /**
     * Returns the local midnight of a yyyy-MM-dd date in epoch ms. A parse failure gives 0, which
     * cannot be told apart from the epoch itself.
     */
    public static long parseDateMillis(String datetime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        long mills = 0l;
        try {
            date = dateFormat.parse(datetime);
            mills = date.getTime();
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return mills;
    }

    /**
     * Same as parseDateMillis with a caller-chosen pattern. It also returns 0 on failure.
     */
    public static long parseMillis(String datetime, String format) {
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        Date date = null;
        long mills = 0l;
        try {
            date = dateFormat.parse(datetime);
            mills = date.getTime();
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return mills;
    }

    /**
     * Returns null, not a fallback date, when parsing fails.
     */
    public static Date parseDate(String datetime, String format) {
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        Date date = null;
        try {
            date = dateFormat.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns 0 when parsing fails, like parseMillis.
     */
    public static long parseTimeMillis(String beginTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Date d = null;
        try {
            d = sdf.parse(beginTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time = 0;
        if (d != null) {
            time = d.getTime();
        }
        return time;
    }


    /**
     * The value is multiplied by 1000 before formatting, so it takes epoch seconds.
     */
    public static String formatEpochSeconds(long millis, String format) {
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        return dateFormat.format(new Date(millis * 1000));
    }

    /**
     * Takes a weekday from 0 (Sunday) to 6 and returns that day's date in the current Sunday-based
     * week. The shift is weekday - DAY_OF_WEEK + 1. On a Thursday (DAY_OF_WEEK 5), 0 gives -4 days
     * (Sunday) and 6 gives +2 days (Saturday). Values outside 0 to 6 land in the neighbouring
     * weeks.
     */
    public static String getDateOfWeekday(int weekday) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, weekday - day_of_week + 1);
        return formatEpochMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    /**
     * Bit d set means weekday d is selected, and only bits 0 through 6 are read. Example: 33
     * (binary 0100001) gives [0, 5]. The result is in ascending order, and 0 gives an empty list.
     */
    public static List<Integer> bitmaskToWeekdays(int weekSetBitmask) {
        List<Integer> weekDays = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            if (((weekSetBitmask >> day) & 1) == 1) weekDays.add(day);
        }
        return weekDays;
    }

    public static String padDigits(int n) {
        return n < 10 ? "0" + n : "" + n;
    }

    /**
     * Months 1 through 12 map to the month01 through month12 full-name strings. Any other value
     * gives "".
     */
    public static String getMonthFullNameById(int month) {
        String monthString = "";
        switch (month) {
            case 1:
                monthString = HitFitApplication
                        .getInstance().getResources().getString(R.string.commonTime_month01FullFU);
                break;
            case 2:
                monthString = HitFitApplication
                        .getInstance().getResources().getString(R.string.commonTime_month02FullFU);
                break;
            case 3:
                monthString = HitFitApplication
                        .getInstance().getResources().getString(R.string.commonTime_month03FullFU);
                break;
            case 4:
                monthString = HitFitApplication
                        .getInstance().getResources().getString(R.string.commonTime_month04FullFU);
                break;
            case 5:
                monthString = HitFitApplication
                        .getInstance().getResources().getString(R.string.commonTime_month05FullFU);
                break;
            case 6:
                monthString = HitFitApplication
                        .getInstance().getResources().getString(R.string.commonTime_month06FullFU);
                break;
            case 7:
                monthString = HitFitApplication
                        .getInstance().getResources().getString(R.string.commonTime_month07FullFU);
                break;
            case 8:
                monthString = HitFitApplication
                        .getInstance().getResources().getString(R.string.commonTime_month08FullFU);
                break;
            case 9:
                monthString = HitFitApplication
                        .getInstance().getResources().getString(R.string.commonTime_month09FullFU);
                break;
            case 10:
                monthString = HitFitApplication
                        .getInstance().getResources().getString(R.string.commonTime_month10FullFU);
                break;
            case 11:
                monthString = HitFitApplication
                        .getInstance().getResources().getString(R.string.commonTime_month11FullFU);
                break;
            case 12:
                monthString = HitFitApplication
                        .getInstance().getResources().getString(R.string.commonTime_month12FullFU);
                break;
        }

        return monthString;
    }

    /**
     * Months 1 through 12 map to the Month01 through Month12 short-name strings. Any other value
     * gives "".
     */
    public static String getMonthShortName(int month) {
        String monthString = "";
        switch (month) {
            case 1:
                monthString = HitFitApplication.getInstance().getResources().getString(R.string.commonTime_Month01ShortAU);
                break;
            case 2:
                monthString = HitFitApplication.getInstance().getResources().getString(R.string.commonTime_Month02ShortAU);
                break;
            case 3:
                monthString = HitFitApplication.getInstance().getResources().getString(R.string.commonTime_Month03ShortAU);
                break;
            case 4:
                monthString = HitFitApplication.getInstance().getResources().getString(R.string.commonTime_Month04ShortAU);
                break;
            case 5:
                monthString = HitFitApplication.getInstance().getResources().getString(R.string.commonTime_Month05ShortAU);
                break;
            case 6:
                monthString = HitFitApplication.getInstance().getResources().getString(R.string.commonTime_Month06ShortAU);
                break;
            case 7:
                monthString = HitFitApplication.getInstance().getResources().getString(R.string.commonTime_Month07ShortAU);
                break;
            case 8:
                monthString = HitFitApplication.getInstance().getResources().getString(R.string.commonTime_Month08ShortAU);
                break;
            case 9:
                monthString = HitFitApplication.getInstance().getResources().getString(R.string.commonTime_Month09ShortAU);
                break;
            case 10:
                monthString = HitFitApplication.getInstance().getResources().getString(R.string.commonTime_Month10ShortAU);
                break;
            case 11:
                monthString = HitFitApplication.getInstance().getResources().getString(R.string.commonTime_Month11ShortAU);
                break;
            case 12:
                monthString = HitFitApplication.getInstance().getResources().getString(R.string.commonTime_Month12ShortAU);
                break;
        }

        return monthString;
    }

    public static String formatDateCompact(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, hence the +1. A March 7 date gives "20240307". The year is
        // not padded.
        return String.valueOf(cal.get(Calendar.YEAR))
                + DateUtils.padDigits(cal.get(Calendar.MONTH) + 1)
                + DateUtils.padDigits(cal.get(Calendar.DATE));
    }

    public static String formatDateSlashes(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Orders the parts day, month, year, e.g. "07/03/2024". The month again needs +1 because
        // Calendar.MONTH starts at 0.
        return DateUtils.padDigits(cal.get(Calendar.DATE))
                + "/" + DateUtils.padDigits(cal.get(Calendar.MONTH) + 1)
                + "/" + String.valueOf(cal.get((Calendar.YEAR)));
    }


    /**
     * Moves back DAY_OF_WEEK - 1 days to Sunday, sets it to midnight, and subtracts 1 ms. Example:
     * Thursday 2024-03-07 gives Sunday 03-03 00:00:00.000 minus 1, which is 03-02 23:59:59.999.
     * The result suits a strict "after" comparison.
     */
    public static long getWeekStartMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, -dayOfWeek + 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * Not aligned to a week boundary. It adds 8 days to the given day, truncates to midnight, and
     * subtracts 1 ms. Example: 2024-03-07 gives 03-15 00:00 minus 1 ms, which is 03-14
     * 23:59:59.999.
     */
    public static long getWeekEndMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DATE, 8);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * The month is zero-based, as in Calendar.MONTH, so (1, 2024) gives the local range 2024-02-01
     * 00:00:00.000 through 2024-02-29 23:59:59.999. All fields are set before the first read, so
     * today's day of month does not affect the month chosen.
     */
    public static long[] getMonthRangeMillis(int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTimeInMillis();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        long endTime = cal.getTimeInMillis();
        return new long[]{startTime, endTime};
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // The day is pinned to 1 so that a current day such as the 31st cannot push a shorter
        // month into the next one. The month is zero-based, so (2024, 1) gives 29.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        return cal.getActualMaximum(Calendar.DATE);
    }

    /**
     * True only for this week's Sunday written as yyyy-MM-dd, e.g. "2024-03-03" during the week of
     * 2024-03-07.
     */
    public static boolean isCurrentWeekStart(String day) {
        List<String> list = getWeekDateList(DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
        if (day.equals(list.get(0))) {
            return true;
        }
        return false;
    }


    public static List<String> getRecentThreeDays() {

        Calendar cl = Calendar.getInstance();
        List<String> days = new ArrayList<>();
        // Resets to now before each offset so the shifts do not accumulate. The list runs oldest
        // first, e.g. on 2024-03-07 it gives 03-05, 03-06, 03-07.
        for (int i = 2; i >= 0; i--) {
            cl.setTimeInMillis(System.currentTimeMillis());
            cl.add(Calendar.DAY_OF_MONTH, -i);
            days.add(DateUtils.formatEpochMillis(cl.getTimeInMillis(), "yyyy-MM-dd"));
        }

        return days;
    }

    /**
     * The start of a "yyyy-MM-dd" day in the watch's sync format: "2024-03-07" gives
     * "2024-03-07-00-00-00".
     */
    public static String toSyncDate(String date) {
        // If the date does not parse, parseDateMillis gives 0, and the result is the epoch instant
        // rendered in the device's default zone.
        return formatEpochMillis(parseDateMillis(date), "yyyy-MM-dd-HH-mm-ss");
    }
}
