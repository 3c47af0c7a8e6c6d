package com.ixralin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.MoreSettingsActivity;
import com.ixralin.activity.box.EditBoxName;
import com.ixralin.activity.box.TerminalListFamilyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.BoxServer;
import standin.CloudServer;

/** The box's own settings over the LAN, against the box stand-in: its name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxAdminTest {
	static final String GATEWAY = "BOX3000000000001";
	private CloudServer cloud;
	private BoxServer box;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.prepare(app);
		cloud = Host.startCloud(app);
		cloud.addBox(Host.USER, GATEWAY, "Hall", "1.1", 2);
		cloud.addAppliance(GATEWAY, "000000000009", "Air conditioner", 171, 0,
				"<switch>1</switch><mode>1</mode><temp_set>26</temp_set><temp_in>25</temp_in><temp_out>31</temp_out><wind>2</wind>");
		box = new BoxServer(cloud, GATEWAY, "12345678").start();
	}

	@After
	public void tearDown() {
		box.stop();
		cloud.stop();
	}

	/** Login → family mode → the scanned box → its appliance screen → more settings. */
	private static MoreSettingsActivity moreSettings() throws Exception {
		Activity login = Host.launch(RuntimeEnvironment.getApplication());
		login.findViewById(R.id.btnFamilyMode).performClick();
		TerminalListFamilyActivity family = Host.open(TerminalListFamilyActivity.class,
				shadowOf(login).getNextStartedActivity());
		Host.settle(family);
		ListView list = (ListView) family.findViewById(R.id.listquery);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Intent next = Host.settle(family);
		Activity appliance = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		Host.settle(appliance);
		appliance.findViewById(R.id.tvMoreSettings).performClick();
		return Host.open(MoreSettingsActivity.class, shadowOf(appliance).getNextStartedActivity());
	}

	@Test
	public void renameTheBoxAndReadItBack() throws Exception {
		MoreSettingsActivity settings = moreSettings();
		settings.findViewById(R.id.rlEditingEquipment).performClick();
		EditBoxName edit = Host.open(EditBoxName.class, shadowOf(settings).getNextStartedActivity());
		assertEquals("Hall", ((EditText) edit.findViewById(R.id.etDeviceName)).getText().toString());
		((EditText) edit.findViewById(R.id.etDeviceName)).setText("Front hall");
		edit.findViewById(R.id.RightButton).performClick();
		Host.settle(edit);
		assertEquals(true, edit.isFinishing());
		assertEquals("Front hall", cloud.boxNames(Host.USER).get(1));
	}
}
