/*
 * Holds one forecast day. Every field is set once in the constructor and only read afterwards
 * through getters. It is Serializable with a fixed serialVersionUID, so stored lists can be read
 * back. Changing a field's type would make lists stored earlier fail to read.
 */
package com.dorlebex.hitfitpro.weather.entity;

import java.io.Serializable;

/**
 * One forecast day as WeatherService stores it (list under AppConstants.WEATHER_DATA).
 * Temperatures in degrees Celsius, pressure in Pa, week 0-6 from Sunday, date yyyy-MM-dd.
 */
public class WeatherDay implements Serializable {

    /**
     * Kept fixed so that adding a field does not make lists already stored unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String cityId;
    private String city;
    private int weatherCode;
    private int maxTemp;
    private int minTemp;
    private int nowTemp;
    private int press;
    private int week;
    private String date;

    public WeatherDay(String cityId, String city, int weatherCode, int maxTemp, int minTemp, int nowTemp,
                      int press, int week, String date) {
        this.cityId = cityId;
        this.city = city;
        this.weatherCode = weatherCode;
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        this.nowTemp = nowTemp;
        this.press = press;
        this.week = week;
        this.date = date;
    }

    public String getCity() {
        return city;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public int getNowTemp() {
        return nowTemp;
    }

    public int getPress() {
        return press;
    }

    public int getWeek() {
        return week;
    }

    public String getDate() {
        return date;
    }
}
