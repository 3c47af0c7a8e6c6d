/*
 * Stand-in for the weather service the app asks for a city's forecast, which can't be had here.
 * A small HTTP server on 127.0.0.1 that answers GET /getweatherbycity?city=NAME with that city's
 * forecast from the table it is given, in the XML WeatherXmlHandler reads: the date of the reply,
 * then the city, its PM2.5 and one weather_data entry a day. A city not in the table gets 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer {
	private static final String[] WEEKDAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private final HttpServer server;
	private final Map<String, String[]> cities = new HashMap<String, String[]>();

	/** A server on 127.0.0.1:port. */
	public WeatherServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/getweatherbycity", this::handle);
	}

	public WeatherServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Adds a city: its current temperature, PM2.5, and for each day from today "weather", "wind",
	 * "temperature" one after another.
	 */
	public synchronized void addCity(String city, String now, String pm25, String... days) {
		String[] entry = new String[days.length + 2];
		entry[0] = now;
		entry[1] = pm25;
		System.arraycopy(days, 0, entry, 2, days.length);
		cities.put(city, entry);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String city = query != null && query.startsWith("city=") ? URLDecoder.decode(query.substring(5), "UTF-8") : "";
		String reply = forecast(city);
		byte[] bytes = reply == null ? new byte[0] : reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized String forecast(String city) {
		String[] entry = cities.get(city);
		if (entry == null) {
			return null;
		}
		Calendar day = Calendar.getInstance(Locale.CHINA);
		StringBuilder sb = new StringBuilder("<CityWeatherResponse><date>")
				.append(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()))
				.append("</date><results><currentCity>").append(city).append("</currentCity><pm25>")
				.append(entry[1]).append("</pm25><weather_data>");
		for (int i = 2; i + 2 < entry.length; i += 3) {
			sb.append("<date>").append(WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1]);
			if (i == 2) {
				sb.append(" (实时：").append(entry[0]).append(")");
			}
			sb.append("</date><dayPictureUrl/><nightPictureUrl/><weather>").append(entry[i])
					.append("</weather><wind>").append(entry[i + 1]).append("</wind><temperature>")
					.append(entry[i + 2]).append("</temperature>");
			day.add(Calendar.DATE, 1);
		}
		return sb.append("</weather_data></results></CityWeatherResponse>").toString();
	}
}
