/*
 * Checks XmlTemplate and ItemStore together. Items written into a store are packed into a frame by
 * transferData, wrapped as XML by comToXml, parsed back into a map of XmlItem, and loaded into a
 * second store that must hold the same values. Other tests feed hand-written box replies through
 * parseResponseBody and check which item IDs they fill, which codes error replies give, and that
 * XmlProtocol reads an appliance list into DeviceInfo entries.
 */
package com.app.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.a.protocol.DeviceInfo;
import com.a.protocol.ItemStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An appliance's items through XmlTemplate and the box replies into ItemStore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlTemplateTest {

	/**
	 * Parses a reply body into a fresh item map and asserts the parse returned 0, so every caller
	 * works only with maps from successful parses.
	 */
	static Map<String, XmlItem> body(String xml) {
		Map<String, XmlItem> map = new HashMap<>();
		byte[] b = xml.getBytes();
		assertEquals(0, XmlTemplate.parseResponseBody(b, 0, b.length, map));
		return map;
	}

	@Test
	public void itemsGoThroughTheTemplateToAFrameAndBack() throws Exception {
		DeviceInfo info = new DeviceInfo();
		info.updateFrom("5", "Heater", "WH01", 226, 1, "BOX0000000000002", "2.0", 1, 0, "", "0");
		ItemStore store = new ItemStore(info);
		store.updateItemValue("226001", 1);
		store.updateItemValue("226016", "0");
		// Item 10018 gets values at indexes 0 and 2 only, leaving index 1 unset.
		store.updateItemValue("10018", 0, "20");
		store.updateItemValue("10018", 2, "22");
		// err[0] must be 0 after transferData, and err[1] is passed on to comToXml.
		int[] err = { 0, 0 };
		byte[] frame = XmlTemplate.transferData(0, 1, "516", store, 2, 2, err);
		assertEquals(0, err[0]);
		CommandResult xml = XmlTemplate.comToXml("516", 0, 1, 3, 226, 0, 2, frame, 0, err[1]);
		assertEquals(0, xml.getCode());
		byte[] b = ((String) xml.getBody()).getBytes();
		Map<String, XmlItem> map = new HashMap<>();
		assertEquals(0, XmlTemplate.parseResponse(b, 0, b.length, map));

		ItemStore copy = new ItemStore(info);
		copy.updateAllItemValue(map);
		assertEquals(1, copy.getIntFunValue("226001", -1));
		assertEquals(0, copy.getIntFunValue("226016", -1));
		assertEquals("20", copy.getStringFunIndexValue("10018", 0));
		// Index 1 was never set, so it comes back as an empty string, and index 2 keeps its
		// position rather than moving down.
		assertEquals("", copy.getStringFunIndexValue("10018", 1));
		assertEquals("22", copy.getStringFunIndexValue("10018", 2));

		// A one-entry array keeps its entry too.
		store.clearUpdateView();
		store.updateItemValue("10018", 0, "18");
		assertTrue(new String(store.getCommandString("1")), new String(store.getCommandString("1")).contains("value=\"[18]\""));
	}

	@Test
	public void aReplyFillsTheItemStore() {
		ItemStore store = new ItemStore(new DeviceInfo());
		store.updateItemValue("10001", 0);
		store.updateAllItemValue(body("<message><body cmd=\"CMD_RETURN\" type=\"NORMAL\"><switch>1</switch><temp_set>26</temp_set>"
				+ "<temp_in>25</temp_in><temp_set_f>79</temp_set_f><timerOn hour=\"7\" minute=\"30\">1</timerOn></body></message>"));
		// 10001 was set locally before the reply; after updateAllItemValue it has no pending value
		// and reads the reply's 1.
		assertEquals(null, store.getUpdateStringFunValue("10001"));
		assertEquals("1", store.getStringFunValue("10001"));
		assertEquals("26", store.getStringFunValue("10004"));
		assertEquals("25", store.getStringFunValue("10005"));
		// Items the reply does not carry, 10006 and 10008 here, read as empty strings.
		assertEquals("", store.getStringFunValue("10006"));
		assertEquals("79", store.getStringFunValue("10007"));
		assertEquals("", store.getStringFunValue("10008"));
		// The timerOn attributes combine into "7:30" for item 10013, while the element's text 1
		// goes to item 10012.
		assertEquals("7:30", store.getStringFunValue("10013"));
		assertEquals(1, store.getIntFunValue("10012", 0));

		// Each runtime element's day, hour, minute and second attributes become one bracketed
		// list, so powerOnTime 1,2,3,4 gives "[1,2,3,4]"; an item the reply lacks has no map
		// entry.
		Map<String, XmlItem> run = body("<message><body cmd=\"CMD_QUERY_RUNTIME\" type=\"NORMAL\"><powerOnTime day=\"1\" hour=\"2\" minute=\"3\" second=\"4\"/>"
				+ "<thisRunTime day=\"0\" hour=\"5\" minute=\"6\" second=\"7\"/></body></message>");
		assertEquals("[1,2,3,4]", run.get("10028").getValue());
		assertEquals("[0,5,6,7]", run.get("10030").getValue());
		assertEquals(null, run.get("10049"));
	}

	@Test
	public void errorRepliesGiveTheirCode() {
		Map<String, XmlItem> map = new HashMap<>();
		byte[] b = "<message><body type=\"ERROR\"><code>5</code></body></message>".getBytes();
		// An ERROR body gives the number in its code element; without that element it gives -14,
		// and an unclosed document gives -7, with nothing added to the map in any of the three.
		assertEquals(5, XmlTemplate.parseResponseBody(b, 0, b.length, map));
		b = "<message><body type=\"ERROR\"/></message>".getBytes();
		assertEquals(-14, XmlTemplate.parseResponseBody(b, 0, b.length, map));
		b = "<message><body cmd=\"CMD_RETURN\" type=\"NORMAL\">".getBytes();
		assertEquals(-7, XmlTemplate.parseResponseBody(b, 0, b.length, map));
		assertTrue(map.isEmpty());
	}

	@Test
	public void boxListsWithApplianceElementsAreRead() {
		List list = new ArrayList();
		byte[] b = ("<message ver=\"1.1\"><body cmd=\"CMD_APPLIANCE_LIST\" type=\"NORMAL\">"
				+ "<appliance type=\"226\" sn=\"WH01\" subId=\"000000000005\" chn=\"2\"/></body></message>").getBytes();
		// The appliance element's type and subId become the entry's type 226 and its subId, kept
		// with its leading zeros.
		assertEquals(0, new XmlProtocol().transfer("BOX0000000000002", "1.1", b, 0, b.length, list, new StringBuilder()));
		assertEquals(1, list.size());
		assertEquals(226, ((DeviceInfo) list.get(0)).getType());
		assertEquals("000000000005", ((DeviceInfo) list.get(0)).getSubId());
	}
}
