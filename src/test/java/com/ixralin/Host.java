package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.LoginActivity;
import com.ixralin.activity.box.TerminalListFamilyActivity;
import com.ixralin.activity.dev.DeviceListActivity;
import com.js.wheelview.WheelView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import standin.BoxServer;
import standin.CloudServer;

/** The host's part in tests and the start: the stand-ins on loopback, Wi-Fi on loopback, and a look at a screen. */
public final class Host {
	public static final String USER = "demo";
	public static final String PASSWORD = "demo1234";
	public static final String BOX = "BOX0000000000001";
	/** The Wi-Fi network the device is on. */
	public static final String SSID = "HomeWiFi";

	/** The cloud stand-in at the app's server URL setting, holding one user with one box and its air conditioner. */
	public static CloudServer startCloud(Context context) throws Exception {
		String url = context.getString(R.string.cloud_server_url);
		// The port is whatever follows the last ':' of the URL setting, so the setting must end in
		// its port; anything after it, even a trailing '/', makes parseInt throw.
		CloudServer cloud = new CloudServer(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)),
				context.getString(R.string.cloud_key));
		cloud.addUser(USER, PASSWORD);
		cloud.addBox(USER, BOX, "Living room", "1.1", 1);
		// The box's one appliance; the cloud tests expect exactly one row, with indoor 25 and
		// outdoor 31 on screen.
		cloud.addAppliance(BOX, "000000000001", "Air conditioner", 171, 0,
				"<switch>1</switch><mode>1</mode><temp_set>26</temp_set><temp_in>25</temp_in><temp_out>31</temp_out><wind>2</wind>"
				+ "<temp_set_f>79</temp_set_f>");
		return cloud.start();
	}

	/** Adds a 2.x air conditioner (type 172, second on the box, its items by id, with a week booking) to the cloud stand-in. */
	public static CloudServer.Appliance addAirConditioner2(CloudServer cloud, String box) throws Exception {
		return cloud.addAppliance(box, "000000000002", "Bedroom", 172, 0, "<item id=\"10001\" value=\"1\"/>"
				+ "<item id=\"10002\" value=\"2\"/><item id=\"10004\" value=\"26\"/><item id=\"10005\" value=\"25\"/>"
				+ "<item id=\"10006\" value=\"31\"/><item id=\"10010\" value=\"2\"/><item id=\"10017\" value=\"0\"/>"
				+ "<item id=\"10049\" value=\"[8:0,7:30,7:30,7:30,7:30,7:30,8:0]\"/>"
				+ "<item id=\"10055\" value=\"[23:0,22:0,22:0,22:0,22:0,22:0,23:0]\"/>");
	}

	public static final String BOX2 = "BOX2000000000002";
	/** The boxes' password; a 2.0 box checks it at login (the 1.x protocol carries none). */
	public static final String BOX_PASSWORD = "66668888";

	/**
	 * The box stand-ins of the cloud stand-in's user, both answering the scan on loopback: the 1.x box with its
	 * air conditioner, and a 2.0 box with an electric water heater, which this adds to the cloud stand-in.
	 */
	public static BoxServer[] startBoxes(CloudServer cloud) throws Exception {
		cloud.addBox(USER, BOX2, "Bathroom", "2.0", 1);
		cloud.addAppliance(BOX2, "5", "Water heater", 226, 0, "<item id=\"226001\" value=\"1\"/><item id=\"226003\" value=\"1\"/>"
				+ "<item id=\"226010\" value=\"55\"/><item id=\"226024\" value=\"1\"/><item id=\"226033\" value=\"60\"/>");
		return new BoxServer[] { new BoxServer(cloud, BOX, BOX_PASSWORD).start(),
				new BoxServer(cloud, BOX2, BOX_PASSWORD).start() };
	}

	public static void stop(BoxServer[] boxes) {
		for (BoxServer box : boxes) {
			box.stop();
		}
	}

	/**
	 * The device as this host gives it: Wi-Fi active with DHCP address 127.0.0.1 and mask 255.255.255.255, so a
	 * box scan stays on loopback, and a media player that takes any sound.
	 */
	public static void prepare(Context context) {
		// Robolectric's media player rejects a data source it has no MediaInfo for; an empty one
		// for every source lets any sound load.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DhcpInfo dhcp = new DhcpInfo();
		// DhcpInfo keeps the address low byte first: 0x0100007F holds 7F 00 00 01, read as
		// 127.0.0.1.
		dhcp.ipAddress = 0x0100007F;
		dhcp.netmask = 0xFFFFFFFF;
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID(SSID);
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
	}

	/**
	 * Opens the appliance list that the activity started, checks it lists the box's one appliance, taps it and
	 * returns the texts of the screen it opens, which it writes to png.
	 */
	public static String showFirstAppliance(Activity from, Class<? extends Activity> screen, String png) throws Exception {
		DeviceListActivity appliances = open(DeviceListActivity.class, shadowOf(from).getNextStartedActivity());
		ListView applianceList = (ListView) appliances.findViewById(R.id.listquery);
		settle(appliances);
		assertEquals(1, applianceList.getAdapter().getCount());

		shadowOf(applianceList).performItemClick(0);
		Activity shown = open(screen, shadowOf(appliances).getNextStartedActivity());
		settle(shown);
		return show(shown, png);
	}

	/** Starts the launcher activity the way Android does, from the manifest's MAIN/LAUNCHER entry. */
	public static Activity launch(Context context) throws Exception {
		// getLaunchIntentForPackage returns null without a MAIN/LAUNCHER entry, and the next line
		// then throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
	}

	/** Writes the activity's screen to a PNG and returns the texts it shows, one a line. */
	public static String show(Activity activity, String png) throws Exception {
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, which a decor view not yet laid out has; 1
		// × 1 keeps the capture from throwing.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		return texts.toString();
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Invisible and gone views are skipped along with all their children, so only what the
		// screen shows is returned.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// An empty field contributes its hint, the text it then displays.
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0) {
				texts.append(text).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	/** Adds to the box a 2.x air conditioner (type 172, the panel with voice control, items by id), switched off. */
	public static CloudServer.Appliance addVoiceAc(CloudServer cloud) throws Exception {
		return cloud.addAppliance(BOX, "000000000002", "Bedroom", 172, 0,
				"<item id=\"10001\" value=\"0\"/><item id=\"10002\" value=\"1\"/><item id=\"10004\" value=\"26\"/>"
						+ "<item id=\"10005\" value=\"25\"/><item id=\"10006\" value=\"31\"/><item id=\"10010\" value=\"2\"/>");
	}

	/** Opens the login screen and logs in with the name and password typed in. */
	public static LoginActivity login(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etUserName)).setText(user);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	/** Runs the main looper until the command's progress dialog is closed; returns the activity it started, if any. */
	public static Intent settle(Activity activity) throws InterruptedException {
		settle();
		// getNextStartedActivity takes the intent off Robolectric's queue, so a second call
		// returns the next one or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Runs the main looper until the command's progress dialog is closed. */
	public static void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// Polls for at most 200 × 50 ms = 10 s, then goes on even if the dialog still shows.
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// a worker closes its dialog before it posts its result
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in as the user, taps the first box, then the appliance at position; returns its screen, queried. */
	public static <T extends Activity> T openAppliance(Class<T> screen, int position) throws Exception {
		T activity = open(screen, tapAppliance(position));
		settle(activity);
		return activity;
	}

	/** Starts the screen an intent names, which must be of the class given. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Fails naming both classes when another screen was started, rather than building the
		// wrong activity; a null intent, when nothing was started, throws here too.
		if (!cls.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + cls.getName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** From the start as a user goes: logs in as demo, taps the first box, then the appliance in the row given. */
	public static Intent tapAppliance(int row) throws Exception {
		// settle returns the box list's intent; start builds it without checking its class.
		return tapAppliance(start(settle(login(USER, PASSWORD))), 0, row);
	}

	/** On the cloud's box list: taps the box in boxRow, then its appliance in the row given. */
	public static Intent tapAppliance(Activity boxes, int boxRow, int row) throws Exception {
		shadowOf((ListView) boxes.findViewById(R.id.listquery)).performItemClick(boxRow);
		Activity appliances = start(shadowOf(boxes).getNextStartedActivity());
		settle(appliances);
		shadowOf((ListView) appliances.findViewById(R.id.listquery)).performItemClick(row);
		return shadowOf(appliances).getNextStartedActivity();
	}

	/**
	 * From the start in family mode: the login screen, family mode, the one box the scan finds (a 2.0 box, logged in
	 * with its password, which is not kept), its appliance list; taps the appliance in the row given.
	 */
	public static Intent familyAppliance(Context context, int row) throws Exception {
		Activity login = launch(context);
		login.findViewById(R.id.btnFamilyMode).performClick();
		TerminalListFamilyActivity family = open(TerminalListFamilyActivity.class,
				shadowOf(login).getNextStartedActivity());
		settle(family);
		shadowOf((ListView) family.findViewById(R.id.listquery)).performItemClick(0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(BOX_PASSWORD);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(family);
		// The negative answer skips network setup; the settle that follows returns the appliance
		// list's intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		DeviceListActivity appliances = open(DeviceListActivity.class, settle(family));
		settle(appliances);
		shadowOf((ListView) appliances.findViewById(R.id.listquery)).performItemClick(row);
		return shadowOf(appliances).getNextStartedActivity();
	}

	/** Starts the screen an intent names. */
	public static Activity start(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** The networks the phone's Wi-Fi scan finds, as pairs of SSID and capabilities. */
	public static void wifi(Context context, String... ssidAndCapabilities) {
		List<ScanResult> results = new ArrayList<>();
		// Arguments go in pairs, and an odd count throws at i + 1. Pair k gets a BSSID ending :0k,
		// signal -50 dBm and 2412 MHz.
		for (int i = 0; i < ssidAndCapabilities.length; i += 2) {
			results.add(ShadowScanResult.newInstance(ssidAndCapabilities[i], "02:00:00:00:00:0" + i / 2,
					ssidAndCapabilities[i + 1], -50, 2412));
		}
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
	}

	/** The phone joins the network the app enables, as the device would, once it does so (within 10 s). */
	public static void joinWhenEnabled(Context context) {
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		ShadowWifiManager wifi = shadowOf(manager);
		new Thread(() -> {
			// Polls for up to 200 × 50 ms = 10 s on a background thread; an interrupt ends it with
			// nothing joined.
			for (int i = 0; i < 200 && wifi.getLastEnabledNetwork() == null; i++) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
			for (WifiConfiguration config : manager.getConfiguredNetworks()) {
				// If nothing was enabled in time, no network matches and the connection info is
				// left as it was.
				if (wifi.getLastEnabledNetwork() != null && config.networkId == wifi.getLastEnabledNetwork().first) {
					WifiInfo info = ShadowWifiInfo.newInstance();
					// WifiConfiguration holds the SSID in double quotes; WifiInfo gets it bare.
					shadowOf(info).setSSID(config.SSID.replace("\"", ""));
					wifi.setConnectionInfo(info);
				}
			}
		}).start();
	}

	/** Drags a wheel picker slowly by whole rows (positive: to later items) as a finger would, and lets it settle. */
	public static void spin(WheelView wheel, int rows) {
		// Moves are 1000 ms apart so the drag is slow and does not fling. With rows 2 and a 40 px
		// item height the finger goes 1000, 960, 920 and lifts at 3000 ms.
		float y = 1000;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		for (int i = 1; i <= Math.abs(rows); i++) {
			// Positive rows move the finger up, which brings later items in.
			y -= Integer.signum(rows) * wheel.getItemHeight();
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, i * 1000, MotionEvent.ACTION_MOVE, 0, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, (Math.abs(rows) + 1) * 1000, MotionEvent.ACTION_UP, 0, y, 0));
		wheel.computeScroll();
	}
}
