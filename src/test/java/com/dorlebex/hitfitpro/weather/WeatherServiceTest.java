package com.dorlebex.hitfitpro.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.dorlebex.hitfitpro.weather.entity.WeatherDay;
import com.htsmart.wristband2.SimulatedWristband;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

    /** Publishes two cities with a forecast each; returns the name of the one at lon 10.5, lat 50.25. */
    private String publishCities(String today) throws Exception {
        String near = "Near" + System.nanoTime(), far = "Far" + System.nanoTime();
        TestBackend.publish("weather/cities", "{\"list\":[{\"name\":\"" + far + "\",\"cid\":\"F" + far
                + "\",\"lon\":-70,\"lat\":-30},{\"name\":\"" + near + "\",\"cid\":\"C" + near + "\",\"lon\":10.4,\"lat\":50.3}]}");
        TestBackend.publish("weather/forecast/C" + near, "[{\"cond_code_d\":\"101\",\"date\":\"" + today
                + "\",\"tmp_max\":\"-3\",\"tmp_min\":\"-4\",\"pres\":\"1013\"},{\"cond_code_d\":\"305\",\"date\":\"2030-01-06\","
                + "\"tmp_max\":\"31\",\"tmp_min\":\"24\",\"pres\":\"998\"}]");
        TestBackend.publish("weather/forecast/F" + far, "[]");
        return near;
    }

    /** MainActivity's startLocation: one fix ends as the stored forecast of the nearest city, then on the band. */
    @Test
    public void locationFixStoresForecastOfNearestCityForTheBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String today = DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        String city = publishCities(today);
        // a guest whose id was read back from the preferences file (not the same String object)
        PrefsUtils.putString(app, AppConstants.CURRENT_USER_ID, new String(AppConstants.TEMP_USER_ID));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        LocationTracker.instance = null; // a fresh app each test: drop the earlier app's LocationManager
        WeatherService.getInstance().startLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.25);
        fix.setLongitude(10.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);

        TestBackend.await(() -> PrefsUtils.getObject(app, AppConstants.WEATHER_DATA) != null);
        @SuppressWarnings("unchecked")
        List<WeatherDay> days = (List<WeatherDay>) PrefsUtils.getObject(app, AppConstants.WEATHER_DATA);
        assertEquals(2, days.size());
        WeatherDay first = days.get(0);
        assertEquals(city, first.getCity());
        assertEquals(today, first.getDate());
        assertEquals(101, first.getWeatherCode());
        assertEquals(-3, first.getNowTemp());
        assertEquals(101300, first.getPress());
        assertEquals(0, days.get(1).getWeek()); // 2030-01-06 is a Sunday
        assertEquals("C" + city, PrefsUtils.getString(app, AppConstants.WEATHER_CITY_ID, ""));

        BoundWatch.wristband(); // the band's sync, 5 s after connecting, pushes the stored forecast
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestBackend.await(() -> SimulatedWristband.get().getLast("setWeather") != null
                && city.equals(SimulatedWristband.get().getLast("setWeather")[4]));
        Object[] sent = SimulatedWristband.get().getLast("setWeather"); // now, low, high, code, city
        assertEquals(Arrays.asList(-3, -4, -3, city), Arrays.asList(sent[0], sent[1], sent[2], sent[4]));
    }
}
