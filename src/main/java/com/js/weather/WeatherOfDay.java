/*
 * Holds one day of a forecast as package-private strings that WeatherXmlHandler and
 * WeatherForecast write directly, since there are no setters. Getters cover the date, weather,
 * wind and temperature; the two picture URL fields have no getter.
 */
package com.js.weather;

/**
 * 天气预报信息中的单日的天气封装类
 *
 */
public final class WeatherOfDay {
    String date;
    String dayPictureUrl;
    String nightPictureUrl;
    String weather;
    String wind;
    String temperature;
    
    public final String getDate() {
        return date;
    }
    public final String getWeather() {
        return weather;
    }
    public final String getWind() {
        return wind;
    }
    public final String getTemperature() {
        return temperature;
    }
    @Override
    public final String toString() {
        return "WeatherOfDay [date=" + date + ", dayPictureUrl="
                + dayPictureUrl + ", nightPictureUrl=" + nightPictureUrl
                + ", weather=" + weather + ", wind=" + wind + ", temperature="
                + temperature + "]";
    }
    
}
