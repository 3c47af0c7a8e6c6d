/*
 * Exercises two air-conditioner control screens, MainActivity1 and MainActivity, plus the
 * sleep-curve and week-booking screens, against a CloudServer. Each command is checked both in the
 * appliance state the server keeps and in what the screen shows afterwards. setUp looks up the
 * appliance 000000000001 under Host.BOX as panelB and adds a second one through
 * Host.addAirConditioner2 as panelA. The two screens name the same four settings by different
 * keys, which controlAll takes as parameters so one sequence of taps serves both. Taps are
 * followed by settling or idling the main looper so the posted work and the server's replies land
 * before the assertions run.
 */
package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixralin.Invmate.R;
import com.ixralin.activity.MoreSettingsActivity;
import com.ixralin.activity.ac.AppointmentTimeActivity;
import com.ixralin.activity.ac.ComfortableSleepActivity;
import com.ixralin.activity.ac.DailyAppointmentsActivity;
import com.ixralin.activity.ac.HistogramActivity;
import com.ixralin.activity.ac.MainActivity;
import com.ixralin.activity.ac.MainActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** The air conditioner's two screens, its sleep curves and its week booking, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirConditionerTest {
	private CloudServer cloud;
	/**
	 * Appliance state on the server that MainActivity1 controls; its settings are keyed by element
	 * names such as switch and wind.
	 */
	private CloudServer.Appliance panelB;
	/**
	 * Appliance state on the server that MainActivity controls; its settings are keyed by item IDs
	 * such as 10001.
	 */
	private CloudServer.Appliance panelA;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.prepare(app);
		cloud = Host.startCloud(app);
		panelB = cloud.getAppliance(Host.BOX, "000000000001");
		panelA = Host.addAirConditioner2(cloud, Host.BOX);
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	/**
	 * Power off and on, fan one step down (from mid to low), one degree up, heat mode (which sets the fan to auto);
	 * keys are the stand-in's power, mode, temperature and fan.
	 */
	private static void controlAll(Activity ac, CloudServer.Appliance appliance, String... keys) throws Exception {
		// The first tap on the right button switches off: the power key must then hold "0" and the
		// screen text must read "State: off".
		ac.findViewById(R.id.RightButton).performClick();
		Host.settle(ac);
		assertEquals("0", appliance.item(keys[0]));
		assertTrue(Host.show(ac, "target/ac.png").contains("State: off"));
		ac.findViewById(R.id.RightButton).performClick();
		Host.settle(ac);
		// The fan panel's minus button must take the fan key to "1".
		ac.findViewById(R.id.tv_set_wind).performClick();
		ac.findViewById(R.id.bt_min).performClick();
		Host.settle(ac);
		assertEquals("1", appliance.item(keys[3]));
		ac.findViewById(R.id.tv_set_temp).performClick();
		ac.findViewById(R.id.bt_add).performClick();
		Host.settle(ac);
		ac.findViewById(R.id.im_menu4).performClick();
		Host.settle(ac);
		// After heat mode the four keys must read 1, 4, 27 and 6 in the order power, mode,
		// temperature, fan.
		assertEquals("1 4 27 6", appliance.item(keys[0]) + " " + appliance.item(keys[1]) + " "
				+ appliance.item(keys[2]) + " " + appliance.item(keys[3]));
	}

	/** What the screen shows: the state line, the heat mode button, the set temperature's digits, the fan icon. */
	private static void assertShowsHeat27(Activity ac, int heatIcon, int fanIcon) throws Exception {
		assertTrue(Host.show(ac, "target/ac.png").contains("State: on  Indoor 25℃  Outdoor 31℃"));
		// getCreatedFromResId gives the drawable resource a view shows, so the screen's icons can
		// be compared by resource ID.
		assertEquals(heatIcon, shadowOf(ac.findViewById(R.id.im_menu4).getBackground()).getCreatedFromResId());
		// 27 is shown as two digit images: 2 in the big slot and 7 in the small one.
		assertEquals(R.drawable.im_number2, shown(ac, R.id.im_big_value));
		assertEquals(R.drawable.im_number7, shown(ac, R.id.im_small_value));
		assertEquals(fanIcon, shown(ac, R.id.tv_wind_value));
	}

	private static int shown(Activity ac, int imageId) {
		return shadowOf(((ImageView) ac.findViewById(imageId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void panelBChangesTheAirConditionerThenShowsTheQueriedStateAndAFailedCommandsCode() throws Exception {
		MainActivity1 ac = Host.openAppliance(MainActivity1.class, 0);
		controlAll(ac, panelB, "switch", "mode", "temp_set", "wind");
		// Refresh queries the appliance, so the screen then shows the state the server holds.
		ac.findViewById(R.id.tvRefresh).performClick();
		Host.settle(ac);
		assertShowsHeat27(ac, R.drawable.mode_heat_focused, R.drawable.windspeed_auto);

		// With the appliance offline the power command fails: the toast ends with ERR_OFFLINE in
		// brackets, and the server's switch stays "1".
		panelB.offline = true;
		ac.findViewById(R.id.RightButton).performClick();
		Host.settle(ac);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("[" + CloudServer.ERR_OFFLINE + "]"));
		assertEquals("1", panelB.item("switch"));

		ac.findViewById(R.id.LeftButton).performClick();
		assertTrue(ac.isFinishing());
	}

	@Test
	public void panelAChangesTheAirConditionerThenShowsTheQueriedStateWhenOpenedAgain() throws Exception {
		MainActivity ac = Host.openAppliance(MainActivity.class, 1);
		controlAll(ac, panelA, "10001", "10002", "10004", "10010");
		// A second instance built from the same intent must show the state it queries on opening,
		// not state kept by the first.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, ac.getIntent()).setup().get();
		Host.settle(again);
		assertShowsHeat27(again, R.drawable.cn_mode_heat_focused, R.drawable.cn_windspeed_auto);
		again.findViewById(R.id.tvMoreSettingsimage).performClick();
		Host.open(MoreSettingsActivity.class, shadowOf(again).getNextStartedActivity());
	}

	/** Slides a switch as a finger would: down at its left end, up at its right (on) or left (off) end. */
	private static void slide(View slip, boolean on) {
		// Both events share one timestamp; down lands at x=1 and up at width-1 for on or at 1 for
		// off, and the looper is then idled so the switch's handlers run.
		long t = SystemClock.uptimeMillis();
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, on ? slip.getWidth() - 1 : 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens panel A and taps one of its menu entries; returns the intent it fires. */
	private static Intent tapOnPanelA(int menuEntry) throws Exception {
		MainActivity ac = Host.openAppliance(MainActivity.class, 1);
		ac.findViewById(menuEntry).performClick();
		return shadowOf(ac).getNextStartedActivity();
	}

	@Test
	public void aSleepCurveExecutedReachesTheAirConditionerAndClosingItClearsTheScreen() throws Exception {
		// The same intent is reused later to open the sleep screen a second time.
		Intent toSleep = tapOnPanelA(R.id.tvComfortableSleepimage);
		ComfortableSleepActivity sleep = Host.open(ComfortableSleepActivity.class, toSleep);
		View coolSwitch = sleep.findViewById(R.id.slipBtn1);
		slide(coolSwitch, true);
		// The dialog that sliding on shows is dismissed without a choice before the first curve is
		// opened.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		sleep.findViewById(R.id.rlRefComfortableSleepCur1).performClick();

		HistogramActivity editor = Host.open(HistogramActivity.class, shadowOf(sleep).getNextStartedActivity());
		Thread.sleep(400); // the curve is drawn 200 ms after the editor opens
		shadowOf(Looper.getMainLooper()).idle();
		editor.findViewById(R.id.RightButton).performClick();
		Host.settle(editor);
		assertTrue(editor.isFinishing());
		// curve 1 starts at the set temperature (26) and rises 1 then 2 degrees
		assertEquals("1 [26,27,28,28,28,28,28,28,28,28]", panelA.item("10017") + " " + panelA.item("10018"));

		sleep = Host.open(ComfortableSleepActivity.class, toSleep);
		TextView curve1 = (TextView) sleep.findViewById(R.id.tvRefComfortableSleepCur1);
		// After the curve is executed, the reopened screen marks curve 1 in green.
		assertEquals(Color.GREEN, curve1.getCurrentTextColor());
		slide(sleep.findViewById(R.id.slipBtn1), false);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(sleep);
		assertEquals("0", panelA.item("10017"));
		slide(sleep.findViewById(R.id.slipBtn1), true);
		assertEquals(Color.WHITE, curve1.getCurrentTextColor());
	}

	@Test
	public void theWeeksTimesLoadAndAnEditedDayReachesTheAirConditionerAndComesBack() throws Exception {
		Intent toWeek = tapOnPanelA(R.id.tvMakeAnAppointmentimage);
		DailyAppointmentsActivity week = Host.open(DailyAppointmentsActivity.class, toWeek);
		Host.settle(week);
		// Monday's row shows the stored on and off times with two-digit hours and minutes.
		assertEquals("on:07:30off:22:00", ((TextView) week.findViewById(R.id.Mon_time)).getText().toString());

		week.findViewById(R.id.Monday).performClick();
		week.findViewById(R.id.RightButton).performClick();
		AppointmentTimeActivity times = Host.open(AppointmentTimeActivity.class, shadowOf(week).getNextStartedActivity());
		((TimePicker) times.findViewById(R.id.tpBootTime)).setHour(6);
		((TimePicker) times.findViewById(R.id.tpShutdownTime)).setHour(23);
		times.findViewById(R.id.RightButton).performClick();
		Host.settle(times);
		assertTrue(times.isFinishing());
		// Only the second entry of each list changes to the new times; the other entries keep
		// their stored values.
		assertEquals("[8:0,6:30,7:30,7:30,7:30,7:30,8:0]", panelA.item("10049"));
		assertEquals("[23:0,23:0,22:0,22:0,22:0,22:0,23:0]", panelA.item("10055"));

		week = Host.open(DailyAppointmentsActivity.class, toWeek);
		Host.settle(week);
		// Reopening the week loads the times from the appliance again and shows the edited day.
		assertEquals("on:06:30off:23:00", ((TextView) week.findViewById(R.id.Mon_time)).getText().toString());
	}
}
