package com.htsmart.wristband2.bean.weather;

import java.io.Serializable;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): one day's forecast.
 */
public class WeatherForecast implements Serializable {
    private int lowTemperature, highTemperature, weatherCode;

    public int getLowTemperature() { return lowTemperature; }
    public void setLowTemperature(int lowTemperature) { this.lowTemperature = lowTemperature; }
    public int getHighTemperature() { return highTemperature; }
    public void setHighTemperature(int highTemperature) { this.highTemperature = highTemperature; }
    public int getWeatherCode() { return weatherCode; }
    public void setWeatherCode(int weatherCode) { this.weatherCode = weatherCode; }
}
