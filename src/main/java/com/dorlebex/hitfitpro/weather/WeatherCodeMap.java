/*
 * Builds a table from every code 0..999 to one of twelve kinds using range tests, then answers
 * every lookup from that table. A kind indexes TEXTS and ICONS for display and is also the number
 * sent to watches. The kind constants double as array indexes, so both arrays must keep exactly
 * the order of those constants. The three per-watch map methods all return this same map object.
 */
package com.dorlebex.hitfitpro.weather;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the forecast's weather condition codes (100 sunny ... 999 unknown, as the forecast
 * server gives them in cond_code_d) into a weather kind: its text and icon for the main page,
 * and the kind number sent to the watches. The watches' own icon numbering is nowhere in the
 * app, so every watch gets the kind number (0 sunny ... 11 unknown, the order of KINDS).
 */
public class WeatherCodeMap {

    private static final int SUNNY = 0;
    private static final int CLOUDY = 1;
    private static final int OVERCAST = 2;
    private static final int WINDY = 3;
    private static final int THUNDER = 4;
    private static final int RAIN = 5;
    private static final int SLEET = 6;
    private static final int SNOW = 7;
    private static final int FOG = 8;
    private static final int HAZE = 9;
    private static final int DUST = 10;
    private static final int UNKNOWN = 11;

    /**
     * Entry i must be the text for kind constant i; for example, index 5 must be the rain string.
     */
    private static final int[] TEXTS = {R.string.weather_sunny, R.string.weather_cloudy,
            R.string.weather_overcast, R.string.weather_windy, R.string.weather_thunder,
            R.string.weather_rain, R.string.weather_sleet, R.string.weather_snow, R.string.weather_fog,
            R.string.weather_haze, R.string.weather_dust, R.string.weather_unknown};
    private static final int[] ICONS = {R.drawable.weather_sunny, R.drawable.weather_cloudy,
            R.drawable.weather_overcast, R.drawable.weather_windy, R.drawable.weather_thunder,
            R.drawable.weather_rain, R.drawable.weather_sleet, R.drawable.weather_snow,
            R.drawable.weather_fog, R.drawable.weather_haze, R.drawable.weather_dust,
            R.drawable.weather_unknown};

    private static WeatherCodeMap instance;

    /** Kind of every code 0..999, so that a lookup of any forecast code finds a value. */
    private final Map<Integer, Integer> kinds = new HashMap<>();

    private WeatherCodeMap() {
        // Filling all 1000 codes up front means kindOf runs only here; each later lookup is a
        // single hash access.
        for (int code = 0; code <= 999; code++) {
            kinds.put(code, kindOf(code));
        }
    }

    public static synchronized WeatherCodeMap getInstance() {
        if (instance == null) {
            instance = new WeatherCodeMap();
        }
        return instance;
    }

    /**
     * Order matters where ranges overlap. THUNDER (302-304) is tested before RAIN (300-318), and
     * SLEET (404-406) before SNOW (400-410), so 303 gives THUNDER and 405 gives SLEET. A code that
     * no test matches, such as 105 or 999, becomes UNKNOWN.
     */
    private static int kindOf(int code) {
        if (code == 100 || code == 150) return SUNNY;
        if ((code >= 101 && code <= 103) || (code >= 151 && code <= 153)) return CLOUDY;
        if (code == 104 || code == 154) return OVERCAST;
        if (code >= 200 && code <= 213) return WINDY;
        if (code >= 302 && code <= 304) return THUNDER;
        if ((code >= 300 && code <= 318) || code == 350 || code == 351 || code == 399) return RAIN;
        if ((code >= 404 && code <= 406) || code == 456) return SLEET;
        if ((code >= 400 && code <= 410) || code == 457 || code == 499) return SNOW;
        if (code == 500 || code == 501 || code == 509 || code == 510 || code == 514 || code == 515) return FOG;
        if (code == 502 || (code >= 511 && code <= 513)) return HAZE;
        if (code == 503 || code == 504 || code == 507 || code == 508) return DUST;
        return UNKNOWN;
    }

    private int kind(int code) {
        Integer kind = kinds.get(code);
        // Codes outside 0..999, such as -1 or 1000, are not in the table and fall back to UNKNOWN,
        // so the array indexes stay in range.
        return kind == null ? UNKNOWN : kind;
    }

    /** Weather text for the main page. */
    public String getStringByKey(int code) {
        return HitFitApplication.getInstance().getString(TEXTS[kind(code)]);
    }

    /** Weather icon for the main page. */
    public int getIdByName(int code) {
        return ICONS[kind(code)];
    }

    /** Code for the KCT watches (020). */
    public Map<Integer, Integer> weatherCode020Map() {
        // Maps each forecast code to its kind, the same numbers that getIntByKey returns.
        return kinds;
    }

    /** Code for the M1 bands. */
    public Map<Integer, Integer> weatherCodeM1Map() {
        return kinds;
    }

    /** Code for the 019 Mini watches. */
    public Map<Integer, Integer> initMap019Mini() {
        return kinds;
    }

    /** Code in the "WEATHER;" text sent to the watches. */
    public int getIntByKey(int code) {
        // Gives the same number as getIntHTByKey, because every watch family shares one numbering.
        return kind(code);
    }

    /** Code in the "WEATHER;" text sent to the M1/026 watches. */
    public int getIntHTByKey(int code) {
        return kind(code);
    }
}
