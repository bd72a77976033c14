/*
 * Fetches a weather forecast for the device's position and pushes it to a connected watch.
 * startLocation starts LocationTracker with this class's main-looper handler. A coordinate message
 * (what 3 or 4) triggers a QWeather city lookup, and the city name found comes back as what 2,
 * which requests the server forecast. parseForecast stores the parsed days and fetch time in
 * preferences and records the city id. sendWeatherToBle and sendWeatherToWatch later read that
 * stored list and encode it for the two kinds of device link, so they send nothing until a
 * forecast has been saved.
 */
package com.dorlebex.hitfitpro.weather;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.view.QWeather;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.TextValue;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.dorlebex.hitfitpro.weather.entity.WeatherDay;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherService {
    static WeatherService instance;

    /**
     * Lazy singleton without synchronization.
     */
    public static WeatherService getInstance() {
        if (instance == null) {
            instance = new WeatherService();
        }
        return instance;
    }

    public void startLocation() {
        LocationTracker.getInstance(handler).requestLocation();
    }

    /**
     * Runs on the main looper, so lookup and request calls start from the main thread whatever
     * thread sent the message; other what values, such as the tracker's -101 timeout, match no
     * case and do nothing.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Carries the city name produced by fetchWeather's lookup.
                case 2:
                    String weatherId = (String) msg.obj;
                    requestForecast(weatherId);
                    break;
                case 3:
                    String coordinates = (String) msg.obj;
                    fetchWeather(coordinates);
                    break;


                case 4:
                    String cordinates = (String) msg.obj;
                    fetchWeather(cordinates);

                    break;

            }
        }
    };

    /**
     * Despite the parameter name, the shown flow passes the "lon,lat" string from LocationTracker;
     * it searches worldwide for one result in English. Errors are only logged, so the chain stops
     * there.
     */
    public void fetchWeather(String cityId) {
        QWeather.getGeoCityLookup(HitFitApplication.getInstance(), cityId, Range.WORLD, 1, Lang.EN, new QWeather.OnResultGeoListener() {
            @Override
            public void onError(Throwable inError) {

                Log.e("dorlebex1", "onError: " + inError);
            }

            @Override
            public void onSuccess(GeoBean result) {

                // Only the first match's name is used; an empty name sends no message.
                String cityname = ((GeoBean.LocationBean) result.getLocationBean().get(0)).getName();
                if (!StringUtils.isEmpty(cityname)) {
                    Log.i("dorlebex1", "onSuccess: " + cityname);

                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = cityname;
                    handler.sendMessage(message);
                }
            }
        });
    }

    private void requestForecast(String weatherId) {
        // The city name is appended to the forecast path, and AppConfig.serverUrl builds the final
        // URL from it.
        String url = AppConfig.serverUrl("http://api.example:8080/weather/forecast/" + weatherId);
        ServerApi.getInstance().executeGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("tempcan ", "onFailure: getWeatherByCityId network error  ");
                Log.i("dorlebex_weather", "onFailure: getWeatherByCityId network error  ");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Failures and non-zero codes are only logged or ignored, leaving previously
                // stored weather untouched.
                String result = response.body().string();
                Log.i("tempcan", "onResponse: " + result);
                Log.i("dorlebex_weather", "onResponse: " + result);
                parseForecast(result);
            }
        });
    }

    /**
     * Expects {"code":0,"data":{"basic":{...},"daily_forecast":[...]}}; a missing key or a
     * non-integer field throws, and the catch discards the whole batch.
     */
    private void parseForecast(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                String data = jsonObject.getString("data");
                JSONObject mData = new JSONObject(data);
                JSONObject object = mData.getJSONObject("basic");
                String city = object.getString("location");
                String cityId = object.getString("cid");

                // Runs before the days are parsed, so the city id is saved even if a later day
                // fails to parse.
                saveCityId(cityId);

                JSONArray daily_forecast = mData.getJSONArray("daily_forecast");
                List<WeatherDay> weatherDays = new ArrayList<>();
                if (daily_forecast.length() > 0) {
                    for (int i = 0; i < daily_forecast.length(); i++) {
                        JSONObject day = daily_forecast.getJSONObject(i);
                        String code_d = day.getString("cond_code_d");
                        String date = day.getString("date");
                        String max = day.getString("tmp_max");
                        String min = day.getString("tmp_min");
                        // Appending "00" multiplies the pressure by 100 as text: "1013" becomes
                        // "101300".
                        String p = day.getString("pres") + "00";

                        // The current temperature is the integer mean of max and min, e.g. max 30
                        // and min 21 give 25; the weekday index is derived from the date string.
                        WeatherDay weatherDay = new WeatherDay(cityId, city, Integer.parseInt(code_d), Integer.parseInt(max), Integer.parseInt(min), (Integer.parseInt(max) + Integer.parseInt(min)) / 2, Integer.parseInt(p), Integer.parseInt(DateUtils.getWeekdayIndexString(date, HitFitApplication.getInstance())), date);
                        weatherDays.add(weatherDay);
                    }
                }

                // Stored data, the fetch time, the TextValue "0" event and the session city id
                // change only when at least one day parsed.
                if (weatherDays.size() > 0) {
                    PrefsUtils.put(HitFitApplication.getInstance(), AppConstants.WEATHER_DATA, weatherDays);
                    PrefsUtils.put(HitFitApplication.getInstance(), AppConstants.WEATHER_TIME, System.currentTimeMillis());

                    TextValue textValue = new TextValue();
                    textValue.setValue(String.valueOf(0));
                    EventBus.getDefault().post(textValue);

                    UserProfile userProfile = HitFitApplication.getInstance().getSession();
                    userProfile.setCityId(cityId);
                    HitFitApplication.getInstance().setSession(userProfile);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes and pushes the user info only when the id differs from the stored one; the server
     * update is skipped for the "temp_user_id" user.
     */
    private void saveCityId(String cityId) {
        String oldId = PrefsUtils.getString(HitFitApplication.getInstance(), AppConstants.WEATHER_CITY_ID, "");
        if (!oldId.equals(cityId)) {
            PrefsUtils.put(HitFitApplication.getInstance(), AppConstants.WEATHER_CITY_ID, cityId);
            if (!"temp_user_id".equals(DataRepository.getInstance().getUserId())) {
                ServerApi.getInstance().updateUserInfo(null, 0);
            }

        }
    }

    /**
     * Sends nothing unless at least three days are stored and the first is dated today in
     * yyyy-MM-dd. Only today's map carries curTem, the min/max mean; the two following days send
     * low, high and a code mapped through weatherCode020Map, which puts null for an unknown code.
     */
    public void sendWeatherToBle() {
        List<WeatherDay> weatherList = (List<WeatherDay>) PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.WEATHER_DATA);
        if (weatherList != null && weatherList.size() > 0) {

            //防止时间跨天
            String today = DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd");
            if (weatherList.size() < 3) return;
            if (!weatherList.get(0).getDate().equals(today)) {
                return;
            }

            WeatherDay day = weatherList.get(0);
            WeatherDay day1 = weatherList.get(1);
            WeatherDay day2 = weatherList.get(2);
            byte[] arr = BLEBluetoothManager.BLE_COMMAND_a2d_synWeatherData_pack(new HashMap<String, Object>() {
                {
                    put("lowTem", day.getMinTemp());
                    put("highTem", day.getMaxTemp());
                    put("code", WeatherCodeMap.getInstance().weatherCode020Map().get(day.getWeatherCode()));
                    put("curTem", (day.getMinTemp() + day.getMaxTemp()) / 2);
                }
            }, new HashMap<String, Object>() {
                {
                    put("lowTem", day1.getMinTemp());
                    put("highTem", day1.getMaxTemp());
                    put("code", WeatherCodeMap.getInstance().weatherCode020Map().get(day1.getWeatherCode()));
                }
            }, new HashMap<String, Object>() {
                {
                    put("lowTem", day2.getMinTemp());
                    put("highTem", day2.getMaxTemp());
                    put("code", WeatherCodeMap.getInstance().weatherCode020Map().get(day2.getWeatherCode()));


                }
            });
            KCTBluetoothManager.getInstance().sendCommand_a2d(arr);


        }
    }

    /**
     * Always encodes exactly five days, repeating the last stored day when fewer exist: three days
     * yield entries 0, 1, 2, 2, 2. Unlike sendWeatherToBle, there is no check that the first day
     * is today.
     */
    public void sendWeatherToWatch() {

        List<WeatherDay> weatherList = (List<WeatherDay>) PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.WEATHER_DATA);
        if (weatherList != null && weatherList.size() > 0) {

            String message = "WEATHER" + ";" + weatherList.get(0).getCity() + ";";
            for (int k = 0; k < 5; k++) {
                WeatherDay model = null;
                if (k > weatherList.size() - 1) {
                    model = weatherList.get(weatherList.size() - 1);
                } else {
                    model = weatherList.get(k);
                }
                // M1, 026P and 026B watches take codes from getIntHTByKey; all other device types
                // use getIntByKey, and the field order is the same for both.
                if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_M1 || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026P || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026B) {
                    message = message + model.getWeek() + ","
                            + model.getDate() + ","
                            + model.getMinTemp() + ","
                            + model.getMaxTemp() + ","
                            + WeatherCodeMap.getInstance().getIntHTByKey(model.getWeatherCode()) + ","
                            + model.getNowTemp() + ","
                            + model.getPress() + "|";
                } else {
                    message = message + model.getWeek() + ","
                            + model.getDate() + ","
                            + model.getMinTemp() + ","
                            + model.getMaxTemp() + ","
                            + WeatherCodeMap.getInstance().getIntByKey(model.getWeatherCode()) + ","
                            + model.getNowTemp() + ","
                            + model.getPress() + "|";
                }

            }

            // Drops the trailing "|", giving "WEATHER;city;week,date,min,max,code,now,press|…"
            // with five entries.
            message = message.substring(0, message.length() - 1);


            WatchSyncManager.getInstance().getIoManager().syncWeather(message);
        }
    }

}
