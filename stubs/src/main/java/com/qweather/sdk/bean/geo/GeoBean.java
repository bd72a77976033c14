// Stand-in for the QWeather city-lookup SDK (com.qweather.sdk), which no registry serves here; own small replacement.
package com.qweather.sdk.bean.geo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the QWeather city-lookup SDK (not served by any registry): the cities a lookup
 * found, best match first.
 */
public class GeoBean {

    private final List<LocationBean> locationBean = new ArrayList<>();

    public List<LocationBean> getLocationBean() {
        return locationBean;
    }

    /** One city of the answer. */
    public static class LocationBean {
        private final String name;
        private final String id;

        public LocationBean(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
