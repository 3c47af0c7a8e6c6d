package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.HeaterBottomActivitys;
import com.ixralin.activity.icebox.ICEMainActivityNew;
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
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CloudServer;

/** The 2.0 appliances behind the box, washer and fridge, through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WasherFridgeTest {
	/**
	 * Sub id shared by both appliance kinds. item() looks the appliance up by Host.BOX and this
	 * id, so it reads whichever one the running test added.
	 */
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
		// The event is dispatched straight to the view, so x and y are view-local and the down and
		// event times are both now.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private String item(String id) {
		return cloud.getAppliance(Host.BOX, SUB).item(id);
	}

	/** Taps a washer row, then in the wheel picker the row that many rows below the middle, then OK. */
	private static void pick(WasherActivity washer, int row, int rows) throws Exception {
		washer.findViewById(row).performClick();
		Intent pick = shadowOf(washer).getNextStartedActivityForResult().intent;
		ActivityController<HeaterBottomActivitys> picker = Robolectric.buildActivity(HeaterBottomActivitys.class, pick)
				.setup().windowFocusChanged(true);
		WheelView wheel = (WheelView) picker.get().findViewById(R.id.wheelview);
		// The selected row sits at half the wheel's height, and each item height below that is one
		// row further. For example, rows 2 on a 300 px wheel with 50 px items taps y = 250.
		float y = wheel.getHeight() / 2f + rows * wheel.getItemHeight();
		touch(wheel, MotionEvent.ACTION_DOWN, 10, y);
		touch(wheel, MotionEvent.ACTION_UP, 10, y);
		// Steps the looper 20 ms at a time for 50 rounds, about 1 s in all, scrolling the wheel on
		// each round so its settling scroll ends before OK is tapped.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			wheel.computeScroll();
		}
		picker.get().findViewById(R.id.rightbutton).performClick();
		assertTrue(picker.get().isFinishing());
		// The result is delivered as RESULT_CANCELED with no data. The item values asserted
		// afterwards still change, so the screen does not read the choice from this result.
		shadowOf(washer).receiveResult(pick, Activity.RESULT_CANCELED, null);
		Host.settle(washer);
	}

	@Test
	public void washerProgramPickedInTheWheelAndStartedReachesTheBoxAndReadsBack() throws Exception {
		cloud.addAppliance(Host.BOX, SUB, "Washer", 219, 0,
				"<item id=\"219001\" value=\"1\"/><item id=\"219004\" value=\"1\"/><item id=\"219029\" value=\"42\"/>");
		WasherActivity washer = Host.openAppliance(WasherActivity.class, 1);
		// 42 comes from item 219029 in the added appliance.
		assertTrue(((TextView) washer.findViewById(R.id.Washer_tvAirConditionState)).getText().toString().contains("42"));

		// The program starts at 1, so two rows down sends 3 in 219004.
		pick(washer, R.id.Washer_Item_Program, 2);
		assertEquals("3", item("219004"));
		// a spin speed looks up the program's wash-time tables by name
		pick(washer, R.id.Washer_Item_Speed, 1);
		assertEquals("5", item("219009"));

		View start = washer.findViewById(R.id.Washer_item_start_star);
		// Start is a slide: down at the left edge and up near the right edge, on the same row,
		// which sends 1 in 219038.
		touch(start, MotionEvent.ACTION_DOWN, 1, 1);
		touch(start, MotionEvent.ACTION_UP, start.getWidth() - 1, 1);
		Host.settle(washer);
		assertEquals("1", item("219038"));

		washer.findViewById(R.id.Washer_H_RightButton).performClick();
		Host.settle(washer);
		assertEquals("Mixed", ((TextView) washer.findViewById(R.id.washer_main_program_select)).getText().toString());
	}

	/** Drags the fridge's ring from its thumb at progress from (0..100, clockwise from the bottom) to progress to. */
	private static void dragRing(View ring, int from, int to) {
		// Uses the width for both centre coordinates, so it assumes a square view. r shrinks the
		// padded radius by 50/420 onto the track. Progress p maps to 90 + 3.6p degrees; with y
		// growing downward, 0 is at the bottom and 25 at the left. For example, from 43 starts at
		// 244.8°.
		float c = ring.getWidth() / 2f;
		float r = (c - ring.getPaddingLeft() - ring.getPaddingRight()) * (1 - 50 / 420f);
		double a = Math.toRadians(90 + 3.6 * from), b = Math.toRadians(90 + 3.6 * to);
		touch(ring, MotionEvent.ACTION_DOWN, c + (float) (r * Math.cos(a)), c + (float) (r * Math.sin(a)));
		touch(ring, MotionEvent.ACTION_MOVE, c + (float) (r * Math.cos(b)), c + (float) (r * Math.sin(b)));
		touch(ring, MotionEvent.ACTION_UP, c + (float) (r * Math.cos(b)), c + (float) (r * Math.sin(b)));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ICEMainActivityNew openFridge() throws Exception {
		cloud.addAppliance(Host.BOX, SUB, "Fridge", 202, 0, "<item id=\"202009\" value=\"5\"/><item id=\"202010\" value=\"-18\"/>"
				+ "<item id=\"202042\" value=\"1\"/><item id=\"219001\" value=\"1\"/><item id=\"219011\" value=\"1\"/>");
		ICEMainActivityNew fridge = Host.openAppliance(ICEMainActivityNew.class, 1);
		// the variable room's switch mirrors the state it read and sends nothing of its own
		assertTrue(((CompoundButton) fridge.findViewById(R.id.iceboxnew_switch)).isChecked());
		assertNull(item("202016"));
		return fridge;
	}

	@Test
	public void fridgeTemperatureSetOnEachTabAndARoomClosedReadBack() throws Exception {
		ICEMainActivityNew fridge = openFridge();
		View ring = fridge.findViewById(R.id.iceboxnew_seekbar);
		assertEquals("5", text(fridge, R.id.iceboxnew_seekbar_value));
		// Dragging on the first tab from 43 to 78 moves the room from 5 to 7. The value is sent in
		// 202009 and shown in that room's value field.
		dragRing(ring, 43, 78);
		Host.settle(fridge);
		assertEquals("7", item("202009"));
		assertEquals("7", text(fridge, R.id.iceboxnew_tv_lengcshivalue));

		// The freezer tab puts its -18 on the ring. Dragging from 23 to 72 then sends -22 in
		// 202010.
		fridge.findViewById(R.id.iceboxnew_layout_lengdong).performClick();
		assertEquals("-18", text(fridge, R.id.iceboxnew_seekbar_value));
		dragRing(ring, 23, 72);
		Host.settle(fridge);
		assertEquals("-22", item("202010"));
		assertEquals("-22", text(fridge, R.id.iceboxnew_tv_lengdongvalue));

		// The ring's button sends 1 in 202018. After RightButton the ring shows the dash
		// placeholder, while the other room keeps its 7.
		fridge.findViewById(R.id.iceboxnew_seekbar_button).performClick();
		Host.settle(fridge);
		assertEquals("1", item("202018"));
		fridge.findViewById(R.id.RightButton).performClick();
		Host.settle(fridge);
		assertEquals("——", text(fridge, R.id.iceboxnew_seekbar_value));
		assertEquals("7", text(fridge, R.id.iceboxnew_tv_lengcshivalue));
	}

	@Test
	public void fridgeFaultListShowsTheFaultsTheBoxHolds() throws Exception {
		ICEMainActivityNew fridge = openFridge();
		fridge.findViewById(R.id.iceboxnew_tv_guzhang).performClick();
		Host.settle(fridge);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The fault dialog lists two rows for this fridge's items.
		assertEquals(2, dialog.getListView().getAdapter().getCount());
	}
}
