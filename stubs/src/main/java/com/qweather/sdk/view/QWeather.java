// Stand-in for the QWeather city-lookup SDK (com.qweather.sdk), which no registry serves here; own small replacement.
package com.qweather.sdk.view;

import android.content.Context;

import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in of the QWeather city-lookup SDK (not served by any registry): turns a "lon,lat"
 * location into cities by asking the app's replacement server,
 * GET <server>/weather/city?location=lon,lat (answer {"code":0,"data":[{"name":..,"cid":..}]}).
 * The listener is called on OkHttp's worker thread.
 */
public class QWeather {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface OnResultGeoListener {
        void onError(Throwable e);

        void onSuccess(GeoBean geoBean);
    }

    public static void getGeoCityLookup(Context context, String location, Range range, int number, Lang lang,
                                        final OnResultGeoListener listener) {
        String url;
        try {
            // The lookup goes to the app's own server from AppConfig rather than the QWeather
            // service the SDK calls, and context is unused.
            url = AppConfig.serverUrl("http://api.example:8080/weather/city") + "?location="
                    + URLEncoder.encode(location, "UTF-8") + "&range=" + range.name().toLowerCase(Locale.US)
                    + "&number=" + number + "&lang=" + lang.name().toLowerCase(Locale.US);
        } catch (IOException e) {
            listener.onError(e);
            return;
        }
        final int limit = number;
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    if (!response.isSuccessful() || json.optInt("code", -1) != 0) {
                        listener.onError(new IOException("city lookup failed: HTTP " + response.code() + " " + json));
                        return;
                    }
                    GeoBean bean = new GeoBean();
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length() && i < limit; i++) {
                        JSONObject city = data.getJSONObject(i);
                        bean.getLocationBean().add(new GeoBean.LocationBean(city.getString("name"), city.optString("cid")));
                    }
                    if (bean.getLocationBean().isEmpty()) {
                        listener.onError(new IOException("city lookup found no city for " + call.request().url()));
                        return;
                    }
                    listener.onSuccess(bean);
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
