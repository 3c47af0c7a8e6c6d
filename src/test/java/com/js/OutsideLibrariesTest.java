/*
 * Runs two jobs under Robolectric with the real libraries. One looks up a weather area code for a
 * province and city from an app asset. The other makes a plain HTTP GET to a local server and
 * returns the status and body in a map.
 */
package com.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.js.http2.HttpRequester;
import com.js.mapping.RegionMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.params.HttpConnectionParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The jobs that run on dom4j (region codes) and on Apache HttpClient (plain HTTP GET), with the real libraries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutsideLibrariesTest {

	@Test
	public void areaCodeOfACityComesFromTheAsset() {
		Application app = RuntimeEnvironment.getApplication();
		// The two calls mix full and short names (广东省 with 深圳, 北京 with 北京市), so the lookup accepts
		// either form.
		assertEquals("101280601", RegionMapper.findAreaCode(app, "广东省", "深圳"));
		assertEquals("101010100", RegionMapper.findAreaCode(app, "北京", "北京市"));
		// A city with no match gives an empty string, not null.
		assertEquals("", RegionMapper.findAreaCode(app, "广东", "Nowhere"));
	}

	@Test
	public void httpGetReturnsBodyAndStatus() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below with
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/weather", ex -> {
			// The body echoes the query, so the later assertion proves that the query string
			// reached the server. It is encoded as UTF-8 so that 晴 survives.
			byte[] b = ("<CityWeatherResponse>" + ex.getRequestURI().getQuery() + " 晴</CityWeatherResponse>").getBytes(StandardCharsets.UTF_8);
			// Any method other than GET gets 405, so the check for 200 also confirms that the
			// requester sent a GET.
			ex.sendResponseHeaders("GET".equals(ex.getRequestMethod()) ? 200 : 405, b.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		});
		server.start();
		try {
			// The method is passed in lowercase. The map holds the status under "httpstate" and
			// the body under "httpdata".
			Map map = new HttpRequester().request("get", "http://127.0.0.1:" + server.getAddress().getPort() + "/weather?city=sz");
			assertEquals(200, map.get("httpstate"));
			assertEquals("<CityWeatherResponse>city=sz 晴</CityWeatherResponse>", map.get("httpdata"));
			// the org.apache.http classes that run are httpcore's, not android-all's own
			assertTrue(HttpConnectionParams.class.getResource("HttpConnectionParams.class").toString().contains("httpcore"));
		} finally {
			// A delay of 0 stops the server at once, even after a failed assertion.
			server.stop(0);
		}
	}
}
