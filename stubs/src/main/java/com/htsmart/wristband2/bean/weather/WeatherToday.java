package com.htsmart.wristband2.bean.weather;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): today's weather, with the current temperature.
 */
public class WeatherToday extends WeatherForecast {
    private int currentTemperature;

    public int getCurrentTemperature() { return currentTemperature; }
    public void setCurrentTemperature(int currentTemperature) { this.currentTemperature = currentTemperature; }
}
