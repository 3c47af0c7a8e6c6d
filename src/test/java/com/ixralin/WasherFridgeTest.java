package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.HeaterBottomActivitys;
import com.ixralin.activity.washer.WasherActivity;
import com.js.wheelview.WheelView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.CloudServer;

/** The 2.0 appliances behind the box, washer and fridge, through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WasherFridgeTest {
	private static final String SUB = "000000000002";
	private CloudServer cloud;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.prepare(app);
		cloud = Host.startCloud(app);
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private String item(String id) {
		return cloud.getAppliance(Host.BOX, SUB).item(id);
	}

	@Test
	public void washerProgramPickedInTheWheelAndStartedReachesTheBoxAndReadsBack() throws Exception {
		cloud.addAppliance(Host.BOX, SUB, "Washer", 219, 0,
				"<item id=\"219001\" value=\"1\"/><item id=\"219004\" value=\"1\"/><item id=\"219029\" value=\"42\"/>");
		WasherActivity washer = Host.openAppliance(WasherActivity.class, 1);
		assertTrue(((TextView) washer.findViewById(R.id.Washer_tvAirConditionState)).getText().toString().contains("42"));

		washer.findViewById(R.id.Washer_Item_Program).performClick();
		Intent pick = shadowOf(washer).getNextStartedActivityForResult().intent;
		ActivityController<HeaterBottomActivitys> picker = Robolectric.buildActivity(HeaterBottomActivitys.class, pick)
				.setup().windowFocusChanged(true);
		WheelView wheel = (WheelView) picker.get().findViewById(R.id.wheelview);
		// a tap two rows below the middle scrolls that row, Mixed, into the middle
		float y = wheel.getHeight() / 2f + 2 * wheel.getItemHeight();
		touch(wheel, MotionEvent.ACTION_DOWN, 10, y);
		touch(wheel, MotionEvent.ACTION_UP, 10, y);
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			wheel.computeScroll();
		}
		picker.get().findViewById(R.id.rightbutton).performClick();
		assertTrue(picker.get().isFinishing());
		shadowOf(washer).receiveResult(pick, Activity.RESULT_CANCELED, null);
		Host.settle(washer);
		assertEquals("3", item("219004"));

		View start = washer.findViewById(R.id.Washer_item_start_star);
		touch(start, MotionEvent.ACTION_DOWN, 1, 1);
		touch(start, MotionEvent.ACTION_UP, start.getWidth() - 1, 1);
		Host.settle(washer);
		assertEquals("1", item("219038"));

		washer.findViewById(R.id.Washer_H_RightButton).performClick();
		Host.settle(washer);
		assertEquals("Mixed", ((TextView) washer.findViewById(R.id.washer_main_program_select)).getText().toString());
	}
}
