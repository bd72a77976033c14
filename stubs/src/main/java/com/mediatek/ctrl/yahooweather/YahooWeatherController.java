/*
 * Single lazily made instance; context is ignored.
 */
package com.mediatek.ctrl.yahooweather;

import android.content.Context;

import com.mediatek.wearable.Controller;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): weather channel; the app only registers it.
 */
public class YahooWeatherController extends Controller {
    private static YahooWeatherController instance;

    private YahooWeatherController() {
        super("yahoo_weather", 0);
    }

    public static synchronized YahooWeatherController getInstance(Context context) {
        if (instance == null) instance = new YahooWeatherController();
        return instance;
    }
}
