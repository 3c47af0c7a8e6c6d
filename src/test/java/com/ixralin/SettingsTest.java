/*
 * Drives the app's settings screens under Robolectric with native graphics, against local servers,
 * with a cloud server started before each test and stopped after it. Two helpers open the
 * more-settings screen from the air conditioner's screen and run the city picker, handing its
 * result back to the caller through the shadow. The tests cover the weather for a located city, a
 * picked city and an unknown one; the install place sent to a box; system initialisation returning
 * to an empty login; and the update flow, including a failed download.
 */
package com.ixralin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.activity.MoreSettingsActivity;
import com.ixralin.activity.VersionUpActivity;
import com.ixralin.activity.WeatherForecastActivity;
import com.ixralin.activity.WeatherForecastChageCityActivity;
import com.ixralin.activity.ac.MainActivity1;
import com.ixralin.activity.waterheater.WaterHeaterElecActivity;
import com.baidu.location.LocationClient;
import com.js.wheelview.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BoxServer;
import standin.CloudServer;
import standin.WeatherServer;

/** More settings (reached from the air conditioner's screen), the weather and its city picker, and the version update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	private Application app;
	private CloudServer cloud;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Host.prepare(app);
		// The cloud is kept in a field so tearDown can stop it, even after the update test has
		// already stopped it midway.
		cloud = Host.startCloud(app);
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	/** Logs in as the user would, opens the box's air conditioner and its more-settings screen. */
	private static MoreSettingsActivity moreSettings() throws Exception {
		// The intent from tapping the first appliance opens MainActivity1, the screen that holds
		// the more-settings link.
		return moreSettings(Host.open(MainActivity1.class, Host.tapAppliance(0)));
	}

	private static MoreSettingsActivity moreSettings(Activity ac) throws Exception {
		// Pending main-looper work runs before the click, and the intent the click started is then
		// read off the shadow and opened.
		Host.settle(ac);
		ac.findViewById(R.id.tvMoreSettings).performClick();
		return Host.open(MoreSettingsActivity.class, shadowOf(ac).getNextStartedActivity());
	}

	/** Opens the city picker the activity asks for, turns its wheels to the province and city given, confirms and hands the result back. */
	private static WeatherForecastChageCityActivity pick(Activity from, int province, int city) {
		Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
		WeatherForecastChageCityActivity picker = Host.open(WeatherForecastChageCityActivity.class, request);
		WheelView provinces = (WheelView) picker.findViewById(R.id.provinceWheelview);
		// Each wheel turns by the difference from its current item. Reaching province 4 from item
		// 0 turns four steps; a negative difference turns back.
		Host.spin(provinces, province - provinces.getCurrentItem());
		WheelView cities = (WheelView) picker.findViewById(R.id.citysWheelview);
		Host.spin(cities, city - cities.getCurrentItem());
		picker.findViewById(R.id.rightbutton).performClick();
		// The result is delivered against the same request intent the picker was started with, so
		// the caller's result handling runs as it would on a device.
		shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return picker;
	}

	@Test
	public void weatherForTheLocatedAndAPickedCityAnErrorForAnUnknownOneAndTodaysKeptCopy() throws Exception {
		// The weather server listens on port 10090 and knows only the cities added below.
		WeatherServer weather = new WeatherServer(10090).start();
		try {
			weather.addCity("北京", "31℃", "88", "晴", "微风", "33 ~ 22℃", "多云", "北风3级", "30 ~ 21℃", "阴", "微风", "28 ~ 20℃");
			weather.addCity("上海", "27℃", "42", "小雨", "东风2级", "28 ~ 24℃", "中雨", "东风3级", "26 ~ 23℃", "晴", "微风", "29 ~ 24℃");
			// The reported location picks the first city shown. The finally block resets it so
			// later tests do not inherit it.
			LocationClient.setReportedLocation("北京", "北京市");
			MoreSettingsActivity settings = moreSettings();
			settings.findViewById(R.id.rlWeatherForecast).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			WeatherForecastActivity forecast = Host.open(WeatherForecastActivity.class, shadowOf(settings).getNextStartedActivity());
			Host.settle(forecast);
			String shown = Host.show(forecast, "target/weather.png");
			// The on-screen text is the failure message, so a miss shows what was displayed. The
			// check covers the current temperature, the first range and the next day's weather for
			// the located city.
			assertTrue(shown, shown.contains("北京\n") && shown.contains("33 ~ 22℃") && shown.contains("31℃") && shown.contains("多云"));

			forecast.findViewById(R.id.ivChangeCity).performClick();
			// Province 1, city 0 is expected to resolve to the second city added.
			pick(forecast, 1, 0);
			Host.settle(forecast);
			shown = Host.show(forecast, "target/weather.png");
			assertTrue(shown, shown.contains("上海\n") && shown.contains("28 ~ 24℃") && shown.contains("中雨"));

			forecast.findViewById(R.id.ivChangeCity).performClick();
			// Province 4, city 1 is a city the weather server has no entry for, so the fetch fails
			// and the error toast follows.
			pick(forecast, 4, 1);
			Host.settle(forecast);
			assertEquals("获取天气信息失败", ShadowToast.getTextOfLatestToast());

			// Once the server is stopped, reopening the forecast can only show the last picked
			// city from a copy kept on the device.
			weather.stop();
			settings.findViewById(R.id.rlWeatherForecast).performClick();
			shown = Host.show(Host.open(WeatherForecastActivity.class, shadowOf(settings).getNextStartedActivity()), "target/weather.png");
			assertTrue(shown, shown.contains("上海\n") && shown.contains("28 ~ 24℃"));
		} finally {
			// This stop also runs when the test fails early, so the port is freed for the next
			// test.
			weather.stop();
			LocationClient.setReportedLocation(null, null);
		}
	}

	@Test
	public void theInstallPlacePickedInFamilyModeReachesTheBoxAsTheCitysAreaCode() throws Exception {
		BoxServer[] boxes = Host.startBoxes(cloud);
		try {
			// the 2.0 box with the water heater, found by the scan, logged in with its password
			boxes[0].stop();
			Activity heater = Host.open(WaterHeaterElecActivity.class, Host.familyAppliance(app, 0));
			Host.settle(heater);
			heater.findViewById(R.id.tvMoreSettingsimage).performClick();
			MoreSettingsActivity settings = Host.open(MoreSettingsActivity.class, shadowOf(heater).getNextStartedActivity());

			settings.findViewById(R.id.rlPlaceSet).performClick();
			WeatherForecastChageCityActivity picker = pick(settings, 4, 1);
			// The picker returns code 2 with the area code in the chageCode extra; the settings
			// screen then forwards that code to the box.
			assertEquals(2, shadowOf(picker).getResultCode());
			assertEquals("101280601", shadowOf(picker).getResultIntent().getStringExtra("chageCode"));
			Host.settle(settings);
			// Settling lets the send to the box finish before its stored position is checked.
			assertEquals("101280601", boxes[1].position);
			// the row's text may yet be overwritten by the position query that resuming the screen starts
			assertEquals(settings.getString(R.string.setlocationing_ok), ShadowToast.getTextOfLatestToast());
		} finally {
			Host.stop(boxes);
		}
	}

	@Test
	public void systemInitialisationForgetsTheUserAndStartsAgain() throws Exception {
		MoreSettingsActivity settings = moreSettings();
		settings.findViewById(R.id.rlSystemInitialization).performClick();
		// The confirmation dialog must be accepted, or nothing is reset.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Host.settle returns the next started intent, here the login screen. Its empty fields
		// show the saved user was dropped.
		LoginActivity login = Host.open(LoginActivity.class, Host.settle(settings));
		assertEquals("", ((EditText) login.findViewById(R.id.etUserName)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
	}

	/** Runs the main looper until the activity starts another, for at most the seconds given. */
	private static Intent awaitStart(Activity activity, int seconds) throws InterruptedException {
		// Polls ten times a second, so 5 seconds allows up to 50 settles. A null return means
		// nothing started in time.
		for (int i = 0; i < seconds * 10; i++) {
			Intent next = Host.settle(activity);
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void anUpdateIsOfferedDownloadedAndHandedToTheInstallerOnlyWhenTheServersVersionIsNewerAndAFailedDownloadIsReported() throws Exception {
		byte[] apk = "a newer package".getBytes("UTF-8");
		cloud.setAppVersion(1, apk);
		// Version 1 is not newer, so launching must start nothing within five seconds.
		assertNull(awaitStart(Host.launch(app), 5));

		cloud.setAppVersion(2, apk);
		// With version 2 on the server, launching starts the offer screen, and its dialog offers
		// the download.
		VersionUpActivity offer = Host.open(VersionUpActivity.class, awaitStart(Host.launch(app), 6));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = awaitStart(offer, 5);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The package is passed by content URI. Reading it back through the content resolver
		// checks that the downloaded bytes equal those served.
		assertEquals("content", install.getData().getScheme());
		assertEquals("application/vnd.android.package-archive", install.getType());
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
			in.transferTo(got);
		}
		assertArrayEquals(apk, got.toByteArray());

		// a download that fails closes its progress dialog and says so
		Host.open(VersionUpActivity.class, awaitStart(Host.launch(app), 6));
		// The cloud stops after the offer is shown but before it is accepted, so the download that
		// follows fails.
		cloud.stop();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// Waits at most 5 seconds, in 50 steps of 100 ms, for the failure to close the progress
		// dialog, idling the looper each time so its callbacks run.
		for (int i = 0; i < 50 && progress.isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		assertEquals(app.getString(R.string.update_soft_failed), ShadowToast.getTextOfLatestToast());
	}
}
