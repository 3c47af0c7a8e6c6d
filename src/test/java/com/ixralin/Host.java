package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.js.wheelview.WheelView;

import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CloudServer;

/** The host's part in tests and the start: the stand-ins on loopback, Wi-Fi on loopback, and a look at a screen. */
public final class Host {
	public static final String USER = "demo";
	public static final String PASSWORD = "demo1234";
	public static final String BOX = "BOX0000000000001";

	/** The cloud stand-in at the app's server URL setting, holding one user with one box and its air conditioner. */
	public static CloudServer startCloud(Context context) throws Exception {
		String url = context.getString(R.string.cloud_server_url);
		CloudServer cloud = new CloudServer(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)),
				context.getString(R.string.cloud_key));
		cloud.addUser(USER, PASSWORD);
		cloud.addBox(USER, BOX, "Living room", "1.1", 1);
		cloud.addAppliance(BOX, "000000000001", "Air conditioner", 171, 0,
				"<switch>1</switch><mode>1</mode><temp_set>26</temp_set><temp_in>25</temp_in><temp_out>31</temp_out><wind>2</wind>");
		return cloud.start();
	}

	/**
	 * The device as this host gives it: Wi-Fi active with DHCP address 127.0.0.1 and mask 255.255.255.255, so a
	 * box scan stays on loopback, and a media player that takes any sound.
	 */
	public static void prepare(Context context) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007F;
		dhcp.netmask = 0xFFFFFFFF;
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
	}

	/** Starts the launcher activity the way Android does, from the manifest's MAIN/LAUNCHER entry. */
	public static Activity launch(Context context) throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
	}

	/** Writes the activity's screen to a PNG and returns the texts it shows, one a line. */
	public static String show(Activity activity, String png) throws Exception {
		View root = activity.getWindow().getDecorView();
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
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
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

	/** Runs the main looper until no dialog shows (a command's progress); returns the activity it started, if any. */
	public static Intent settle(Activity activity) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// a worker closes its dialog before it posts its result
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Creates the activity an intent names, after checking it names cls. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Drags a wheel picker slowly by whole rows (positive: to later items) as a finger would, and lets it settle. */
	public static void spin(WheelView wheel, int rows) {
		float y = 1000;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		for (int i = 1; i <= Math.abs(rows); i++) {
			y -= Integer.signum(rows) * wheel.getItemHeight();
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, i * 1000, MotionEvent.ACTION_MOVE, 0, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, (Math.abs(rows) + 1) * 1000, MotionEvent.ACTION_UP, 0, y, 0));
		wheel.computeScroll();
	}
}
