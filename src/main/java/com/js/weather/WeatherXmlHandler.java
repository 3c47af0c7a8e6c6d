/*
 * Fills a WeatherForecast from a SAX stream. Each element's text is gathered between its start and
 * end tags, and endElement routes it by local name, matched without regard to case. City and pm25
 * go straight to the forecast, and the first date element becomes the report time. Each later date
 * opens a new WeatherOfDay, which the picture, weather and wind elements fill. Temperature appends
 * that day to the days list. The list goes to the forecast when weather_data ends.
 */
package com.js.weather;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 天气xml转对象
 *
 */
public final class WeatherXmlHandler extends DefaultHandler {
    //Tag = 数据接口格式中的tag
    private final String logTag = "MyHander";
    private final String rootTag = "CityWeatherResponse";
    private final String cityTag = "currentCity";
    private final String weatherDataTag = "weather_data";
    private final String dateTag = "date";
    private final String dayPictureTag = "dayPictureUrl";
    private final String nightPictureTag = "nightPictureUrl";
    private final String weatherTag = "weather";
    private final String windTag = "wind";
    private final String temperatureTag = "temperature";
    private final String pm25Tag = "pm25";
    /**
     * Nothing resets this flag, so a second parse with the same handler treats every date element,
     * the first included, as a new day.
     */
    private boolean firstDateSeen = false;
    public WeatherForecast forecast = null;
    /** 某天天气实例对象 */
    WeatherOfDay currentDay;
    ArrayList days;
    private StringBuilder textBuffer = new StringBuilder();

    public WeatherXmlHandler(WeatherForecast forecast) {
        this.forecast = forecast;
        days = new ArrayList();
    }

    /**
     * The buffer collects every chunk of an element's text; it is cleared when an element starts.
     */
    @Override
    public final void characters(char[] ch, int start, int length) {
        textBuffer.append(ch, start, length);
    }
    
    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
        Log.d(logTag, "End document...");
    }

    @Override
    public final void endElement(String uri, String name, String qName) {
        if (name.equalsIgnoreCase(rootTag)) {
            // 根节点结束时无需处理
        } else if (name.equalsIgnoreCase(cityTag)) {
            this.forecast.setCurrentCity(textBuffer.toString());
        } else if (name.equalsIgnoreCase(pm25Tag)) {
          this.forecast.setPm25(textBuffer.toString());
        } else if (name.equalsIgnoreCase(dateTag)) {
            if(firstDateSeen) { //第一个date记录datetime
        	currentDay = new  WeatherOfDay();
        	// When the date contains a full-width colon, the code keeps the part between the first
        	// colon and the next one (or the end), minus its last character. For "x：12)" that part
        	// is "12)", so the date becomes "12". Without the colon, the whole text is kept.
        	if(textBuffer.toString().contains("："))
        	{
        		String dateString=textBuffer.toString().split("：")[1];
        		currentDay.date=dateString.substring(0,dateString.length()-1);
        	}
        	else
        	{
        		currentDay.date=textBuffer.toString();
        	}
            }else {
                firstDateSeen = true;
                forecast.setDatetime(textBuffer.toString());
            }
        } else if (name.equalsIgnoreCase(dayPictureTag)) {
            // This branch and the next three write to currentDay, which is null until the second
            // date element, so these elements must follow a day's date.
            currentDay.dayPictureUrl=textBuffer.toString();
        } else if (name.equalsIgnoreCase(nightPictureTag)) {
            currentDay.nightPictureUrl=textBuffer.toString();
        } else if (name.equalsIgnoreCase(weatherTag)) {
            currentDay.weather=textBuffer.toString();
        } else if (name.equalsIgnoreCase(windTag)) {
            currentDay.wind=textBuffer.toString();
        } else if (name.equalsIgnoreCase(temperatureTag)) {
            // A day is appended each time a temperature element ends, so a second temperature
            // before the next date appends the same object again.
            currentDay.temperature=textBuffer.toString();
            
            //到这里就表示一个WeatherOfDay对象填满了,将其放入days列表中
            days.add(currentDay);
        } else if (name.equalsIgnoreCase(weatherDataTag)) {
            forecast.setDailyWeather(days);
        }
    }

    @Override
    public final void startDocument() throws SAXException {
        Log.d(logTag, "Start document...");
        super.startDocument();
    }

    @Override
    public final void startElement(String uri, String name, String qName,
            Attributes atts) {
        // 节点开始时只需清空文本缓冲
        textBuffer.setLength(0);
        if (name.equalsIgnoreCase(rootTag)) {
        } else if (name.equalsIgnoreCase(dateTag)) {
        } else if (name.equalsIgnoreCase(cityTag)) {
        }
    }
}
