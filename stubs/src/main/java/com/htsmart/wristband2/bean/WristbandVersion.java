package com.htsmart.wristband2.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): the band's firmware version and what it supports.
 * Feature names: "weather", "weatherForecast", "ancsExtra1", "ancsEmail", "stepExtra",
 * "dialUpgrade", "temperature".
 */
public class WristbandVersion implements Serializable {
    private final String app;
    private final Set<String> features;

    public WristbandVersion(String app, String... features) {
        this.app = app;
        this.features = new HashSet<>(Arrays.asList(features));
    }

    public String getApp() {
        return app;
    }

    public boolean isWeatherEnabled() {
        return features.contains("weather");
    }

    public boolean isExtWeatherForecast() {
        return features.contains("weatherForecast");
    }

    public boolean isExtAncsExtra1() {
        return features.contains("ancsExtra1");
    }

    public boolean isExtAncsEmail() {
        return features.contains("ancsEmail");
    }

    public boolean isExtStepExtra() {
        return features.contains("stepExtra");
    }

    public boolean isExtDialUpgrade() {
        return features.contains("dialUpgrade");
    }

    public boolean isTemperatureEnabled() {
        return features.contains("temperature");
    }
}
