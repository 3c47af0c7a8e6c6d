/*
 * Fetches a weather report with an HTTP GET and fills a WeatherForecast from it. Only a status of
 * 200 sends the body through XmlParser with a WeatherXmlHandler, which writes into the same
 * forecast. With any other status, or when the request throws, the forecast comes back with no
 * parsed data. Exceptions are printed, not rethrown.
 */
package com.js.http;

import android.annotation.SuppressLint;

import com.js.http2.HttpRequester;
import com.js.weather.WeatherForecast;
import com.js.weather.WeatherXmlHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络请求获取天气预报，并且转换成我们的对象
 * @see {@link WeatherXmlHandler}
 *
 */
@SuppressLint("DefaultLocale")
public final class WeatherFetcher {
    static TrustManager[] trustManagers = new SystemTrustManager[] { new SystemTrustManager() };
    static HostnameVerifier hostnameVerifier = new SystemHostnameVerifier();
    private static HashMap cache = new HashMap();

    public static WeatherForecast fetchWeather(String url) {
        WeatherForecast forecast = new WeatherForecast();
        
        HttpRequester fetcher = new HttpRequester();
        String body = "";
        try {
		    Map map = fetcher.request("get", url);
		    body = (String) map.get("httpdata");
		    // If "httpstate" is missing, the cast and unboxing throw and the catch below takes it.
		    // The status then stays at its default of 0, so no parse runs.
		    forecast.setHttpStatus(((Integer) map.get("httpstate")).intValue());
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
       if (forecast.getHttpStatus() == 200) {
       		// Every CR and LF is removed, so the element text the handler gathers carries no line
       		// breaks; a null body becomes an empty string.
       		body = body != null ? Pattern.compile("\r|\n").matcher(body).replaceAll("") : "";
            WeatherXmlHandler weatherXmlHandler = new WeatherXmlHandler(forecast);
            try {
                XmlParser.parseXml(weatherXmlHandler, body);
            } catch (Exception e) {
                e.printStackTrace();
                forecast.setCode("102");
            }
        }
        return forecast;
    }
}
