package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ixralin.Invmate.R;
import com.ixralin.activity.HeaterBottomActivitys;
import com.ixralin.activity.LoginActivity;
import com.ixralin.activity.box.TerminalListFamilyActivity;
import com.ixralin.activity.dev.DeviceListActivity;
import com.ixralin.activity.waterheater.GasWaterHeaterElecActivity;
import com.ixralin.activity.waterheater.WaterHeaterElecActivity;
import com.ixralin.activity.waterheater.WaterHeaterOrderActivity;
import com.ixralin.activity.waterheater.WaterHeaterOrdersetActivity;
import com.js.wheelview.WheelView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BoxServer;
import standin.CloudServer;

/** The water heaters on the 2.0 box stand-in, reached from the start through the family (LAN) login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterHeaterTest {
	/**
	 * Started in setUp and stopped in tearDown, together with the boxes.
	 */
	private CloudServer cloud;
	private BoxServer[] boxes;
	/**
	 * Handles on the appliances at sub ids 5 and 6 of BOX2, used to read back the items the
	 * screens send.
	 */
	private CloudServer.Appliance electric, gas;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.prepare(app);
		cloud = Host.startCloud(app);
		boxes = Host.startBoxes(cloud);
		// only the 2.0 box answers the scan
		boxes[0].stop();
		// Fetched rather than added, so this appliance already exists once the cloud and boxes
		// have started.
		electric = cloud.getAppliance(Host.BOX2, "5");
		// the gas heater lacks the tub mode (225109)
		gas = cloud.addAppliance(Host.BOX2, "6", "Gas heater", 227, 0, "<item id=\"227001\" value=\"1\"/>"
				+ "<item id=\"227023\" value=\"40\"/><item id=\"225108\" value=\"1\"/><item id=\"225109\" value=\"0\"/>");
		// With no city and no district reported, location gives nothing unless a test sets one, as
		// the city test does.
		LocationClient.setReportedLocation(null, null);
	}

	@After
	public void tearDown() {
		Host.stop(boxes);
		cloud.stop();
	}

	/** Runs the main looper until done holds, for at most 10 s. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// 200 rounds of 50 ms limit the wait to about 10 s. The condition is not asserted here, so
		// a timeout surfaces in the caller's next assertion.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
		T activity = Host.open(cls, intent);
		Host.settle();
		return activity;
	}

	/** Login screen → family mode → the box the scan finds, with its password → its appliance at row. */
	private static <T extends Activity> T openAppliance(Class<T> cls, int row) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnFamilyMode).performClick();
		TerminalListFamilyActivity family = Robolectric.buildActivity(TerminalListFamilyActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		ListView list = (ListView) family.findViewById(R.id.listquery);
		// The adapter can still be null before the scan answers, so both are checked.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		shadowOf(list).performItemClick(0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(Host.BOX_PASSWORD);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until neither the password prompt nor a progress dialog is the latest dialog. What
		// remains is the question whether to keep the password.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != ask
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// do not keep the password
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the pending work so that the appliance list has been started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		DeviceListActivity appliances = open(DeviceListActivity.class, shadowOf(family).getNextStartedActivity());
		// The tests use row 0 for the electric heater, 1 for the gas heater and 2 for the booked
		// heater.
		shadowOf((ListView) appliances.findViewById(R.id.listquery)).performItemClick(row);
		return open(cls, shadowOf(appliances).getNextStartedActivity());
	}

	private static String click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		Host.settle();
		// Every click renders to the same file, so only the latest image stays; callers search the
		// returned text.
		return Host.show(activity, "target/heater.png");
	}

	@Test
	public void electricTemperatureAndPowerReachTheBoxAndReadBack() throws Exception {
		WaterHeaterElecActivity heater = openAppliance(WaterHeaterElecActivity.class, 0);
		assertTrue(Host.show(heater, "target/heater.png").contains("55%"));
		// 60 °C less one 5° step, shown as the set temperature; the next step goes from there
		click(heater, R.id.bt_min);
		// bt_min sends 55 in 226028 together with 1 in 226027.
		assertEquals("55", electric.item("226028"));
		assertEquals("1", electric.item("226027"));
		// Both digit images show 5, one for each digit of 55.
		for (int id : new int[] { R.id.im_big_value, R.id.im_small_value }) {
			ImageView digit = (ImageView) heater.findViewById(id);
			assertEquals(R.drawable.im_number5, shadowOf(digit.getDrawable()).getCreatedFromResId());
		}
		click(heater, R.id.bt_add);
		// The step starts from the 55 just set, giving 60.
		assertEquals("60", electric.item("226028"));
		// the running heater is closed
		String shown = click(heater, R.id.RightButton);
		assertEquals("0", electric.item("226001"));
		assertTrue(shown, shown.contains(heater.getString(R.string.water_heater_status_name) + heater.getString(R.string.power_off)));
	}

	/** Opens the heater's appointment list, queried. */
	private static WaterHeaterOrderActivity orders(Activity heater) throws Exception {
		heater.findViewById(R.id.tvMakeAnAppointmentimage).performClick();
		return open(WaterHeaterOrderActivity.class, shadowOf(heater).getNextStartedActivity());
	}

	@Test
	public void theSecondAppointmentStoredAt30IsEditedAndSentAt30AndTheOthersStay() throws Exception {
		// the box holds appointments 1 (06:00, 45 °C) and 3 (21:00, 50 °C), and no temperature for the second,
		// which reads as 30 °C
		CloudServer.Appliance booked = cloud.addAppliance(Host.BOX2, "7", "Booked heater", 226, 0,
				"<item id=\"226001\" value=\"1\"/><item id=\"226031\" value=\"6\"/><item id=\"226030\" value=\"45\"/>"
						+ "<item id=\"226041\" value=\"21\"/><item id=\"226040\" value=\"50\"/>");
		WaterHeaterElecActivity heater = openAppliance(WaterHeaterElecActivity.class, 2);
		WaterHeaterOrderActivity orders = orders(heater);
		orders.findViewById(R.id.water_heaterorder_yuyue2).performClick();
		// the wheels are built once the screen has the focus
		WaterHeaterOrdersetActivity editor = Robolectric.buildActivity(WaterHeaterOrdersetActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().windowFocusChanged(true).get();
		assertEquals("30℃", ((TextView) editor.findViewById(R.id.water_heaterorderset_tv_realtemperature)).getText().toString());
		// Spinning the hour wheel to index 7 gives 07:00. The appointment keeps the 30 it read,
		// sent in 226036, with 1 in 226035.
		Host.spin((WheelView) editor.findViewById(R.id.water_heaterorderset_clockadd_hour), 7);
		click(editor, R.id.RightButton);
		assertTrue(editor.isFinishing());
		assertEquals("30", booked.item("226036"));
		assertEquals("1", booked.item("226035"));
		// Reopening the list queries the box again. Its text shows all three appointments: the two
		// stored ones unchanged and the edited second.
		String shown = Host.show(orders(heater), "target/orders.png");
		assertTrue(shown, shown.contains("06:00\n45℃") && shown.contains("07:00\n30℃") && shown.contains("21:00\n50℃"));
	}

	@Test
	public void gasFunctionListGreysOutTheTubAndModeTemperatureSmartLitresPowerReachTheBox() throws Exception {
		GasWaterHeaterElecActivity heater = openAppliance(GasWaterHeaterElecActivity.class, 1);
		// The second menu entry is grey because the heater's 225109 is 0.
		assertEquals(heater.getResources().getColor(R.color.gray),
				((TextView) heater.findViewById(R.id.tv_menu2)).getCurrentTextColor());
		// Tapping the greyed entry sends nothing, so 227007 stays unset.
		click(heater, R.id.body2);
		assertEquals(null, gas.item("227007"));
		click(heater, R.id.body1);
		assertEquals("1", gas.item("227004"));
		click(heater, R.id.bt_add);
		// From the 40 the heater was added with, one step up gives 41.
		assertEquals("41", gas.item("227023"));
		// smart litres: the second of the three levels
		heater.findViewById(R.id.rl_znbs_onclick).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(heater).getNextStartedActivityForResult();
		HeaterBottomActivitys picker = Robolectric.buildActivity(HeaterBottomActivitys.class, pick.intent).setup()
				.windowFocusChanged(true).get();
		Host.spin((WheelView) picker.findViewById(R.id.wheelview), 1);
		picker.findViewById(R.id.rightbutton).performClick();
		shadowOf(heater).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		Host.settle();
		// Picking the second of the three levels sets only 227020 to 1 and the other two to 0.
		assertEquals("0 1 0", gas.item("227019") + " " + gas.item("227020") + " " + gas.item("227021"));
		String shown = click(heater, R.id.RightButton);
		assertEquals("0", gas.item("227001"));
		assertTrue(shown, shown.contains(heater.getString(R.string.power_off)));
	}

	private static String city(Activity heater) throws Exception {
		TextView location = (TextView) heater.findViewById(R.id.txtLocation);
		// The label holds the locationing text until a city is filled in.
		await(() -> !location.getText().toString().equals(heater.getString(R.string.locationing)));
		return location.getText().toString();
	}

	@Test
	public void theCityComesFromTheBoxElseFromTheLocationWhichTheBoxThenKeeps() throws Exception {
		// The city comes from the position code stored on the box.
		boxes[1].position = "101020100";
		assertEquals("上海", city(openAppliance(WaterHeaterElecActivity.class, 0)));
		// With an empty position the app falls back to the reported location. It then writes that
		// city's code to the box, which the last wait catches.
		boxes[1].position = "";
		LocationClient.setReportedLocation("北京", "北京市");
		assertEquals("北京", city(openAppliance(WaterHeaterElecActivity.class, 0)));
		await(() -> !boxes[1].position.isEmpty());
		assertEquals("101010100", boxes[1].position);
	}
}
