/*
 * Checks that a water-heater model starts with its values at 0, takes new values from whichever
 * item store it is initialised with, and writes them into whichever store setUpdateMap is given.
 * The appliance it was built on is left untouched.
 */
package com.ixralin.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.a.protocol.ApiManager;
import com.a.protocol.DeviceInfo;
import com.a.protocol.ItemStore;
import com.app.protocol.XmlItem;
import com.ixralin.api.appliance.waterheater.ModelWaterHeater;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A model's annotated fields are read from, and written to, the store it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FieldBinderTest {
	@Test
	public void modelReadsAndWritesTheGivenStore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Appliance bound = new Appliance(app, new ApiManager(app, "http://127.0.0.1:9", "key"), new DeviceInfo());
		ModelWaterHeater model = new ModelWaterHeater(bound);
		assertEquals(0, model.getSUMMER_MODE());
		assertEquals(0, model.getResv());

		ItemStore reply = new ItemStore(new DeviceInfo());
		Map<String, XmlItem> values = new HashMap<>();
		// Item 226016 set to 1 is the value that getSUMMER_MODE returns after init.
		values.put("226016", new XmlItem("226016", 1));
		reply.updateAllItemValue(values);
		model.init(reply);
		assertEquals(1, model.getSUMMER_MODE());

		ItemStore out = new ItemStore(new DeviceInfo());
		model.setUpdateMap(out);
		assertEquals("1", out.getUpdateStringFunValue("226016"));
		// 226148 was never given a value, yet setUpdateMap still writes it, as "0".
		assertEquals("0", out.getUpdateStringFunValue("226148"));
		// The bound appliance's own store stays empty, because writes go only to the store passed
		// in.
		assertEquals(null, bound.getUpdateStringFunValue("226016"));
	}
}
