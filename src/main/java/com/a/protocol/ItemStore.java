/*
 * Keeps a device's named XmlItem values in two synchronized maps: current values, filled in bulk
 * from received outputs, and pending edits, filled by the updateItemValue overloads.
 * getCommandString turns both into one XML command, writing pending items first and then only
 * those current items with no pending entry, so a pending edit wins over the stored value of the
 * same name. updateAllItemValue discards every pending edit before merging received items into the
 * current map. The plain getters read current values and the getUpdate ones read pending edits.
 */
package com.a.protocol;

import android.content.Context;

import com.app.crypto.TextParser;
import com.app.protocol.XmlItem;
import com.ixralin.api.ApplianceException;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ItemStore extends BaseDevice implements Serializable {
    protected Context context;
    /**
     * Assigned only by the constructor that takes a manager; the other constructors leave it null.
     */
    protected ApiManager manager = null;
    /**
     * Current values keyed by function name, read by the get*FunValue getters, getValues and
     * toString, and written only by updateAllItemValue.
     */
    private Map mItemValue = Collections.synchronizedMap(new HashMap());
    /**
     * Pending edits keyed by function name; getCommandString ranks these above same-named current
     * items, and clearUpdateView empties them.
     */
    private Map mUpdateValue = Collections.synchronizedMap(new HashMap());

    public ItemStore() {
    }

    /**
     * The deviceinfo goes to the base class first, then a null manager is rejected with
     * ApplianceException before the field is set.
     */
    public ItemStore(Context context, ApiManager manager, DeviceInfo deviceinfo) throws ApplianceException {
        super(deviceinfo);
        if (manager == null) {
            throw new ApplianceException("MideaAppliance APIManager is null");
        }
        this.manager = manager;
    }

    public ItemStore(DeviceInfo deviceinfo) {
        super(deviceinfo);
    }

    /**
     * Builds a new DeviceInfo and passes the loose fields to updateFrom in its own order (id
     * first, subType before type, a literal 0 in the eighth slot), then installs it with
     * setDeviceInfo.
     */
    public ItemStore(String name, String model, String serial, String id, String address, int type, int subType,
            int channel, String version, String extra) {
        DeviceInfo deviceinfo = new DeviceInfo();
        deviceinfo.updateFrom(id, name, address, subType, type, model, serial, 0, channel, version, extra);
        setDeviceInfo(deviceinfo);
    }

    /**
     * Returns the current item for fun, or null when the name has no entry.
     */
    private XmlItem getItemValue(String fun) {
        if (this.mItemValue.containsKey(fun)) {
            return (XmlItem) this.mItemValue.get(fun);
        }
        return null;
    }

    @Override
    public void clearUpdateView() {
        try {
            this.mUpdateValue.clear();
        } catch (Exception e) {
        }
    }

    @Override
    public byte[] getCommandString(String op) {
        String cmd = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><command  id=\"" + op + "\" channel=\"";
        String chn;
        // Channel 0 counts as a real channel here, while toString falls back to the sub id for 0;
        // only negative numbers use the sub id in this method.
        if (getChnlNo() >= 0) {
            chn = String.valueOf(getChnlNo());
        } else {
            chn = getSubId();
        }
        cmd = String.valueOf(cmd) + chn;
        String cmd2 = String.valueOf(cmd) + "\" device=\"" + getSubId();
        String cmd3 = String.valueOf(String.valueOf(cmd2) + "\" chn=\"" + chn) + "\" ver=\"" + getBoxVer();
        String cmd4 = String.valueOf(cmd3) + "\" ";
        String cmd5 = String.valueOf(String.valueOf(cmd4) + ">") + "<items>";
        // The lock is held for the whole loop because the iterators of a synchronized map are not
        // synchronized themselves; a concurrent put could otherwise throw
        // ConcurrentModificationException.
        synchronized (this.mUpdateValue) {
            for (String fun : (Set<String>) this.mUpdateValue.keySet()) {
                XmlItem item = (XmlItem) this.mUpdateValue.get(fun);
                cmd5 = String.valueOf(cmd5) + item.toString();
            }
        }
        synchronized (this.mItemValue) {
            for (String fun2 : (Set<String>) this.mItemValue.keySet()) {
                // Skipping names that have a pending edit keeps each name in the command once,
                // carrying the pending value.
                if (!this.mUpdateValue.containsKey(fun2)) {
                    XmlItem item2 = (XmlItem) this.mItemValue.get(fun2);
                    cmd5 = String.valueOf(cmd5) + item2.toString();
                }
            }
        }
        // getBytes() with no argument encodes using the platform default charset.
        return ((String.valueOf(cmd5) + "</items>") + "</command>").getBytes();
    }

    /**
     * Returns the child at index of the current item as a string, or null when fun has no current
     * item; the body matches getStringFunIndexValue.
     */
    public String getIntFunIndexValue(String fun, int index) {
        return this.mItemValue.containsKey(fun) ? ((XmlItem) this.mItemValue.get(fun)).getChildValue(index) : null;
    }

    /**
     * The current item's value goes through TextParser.parseIntLenient with def as fallback, and
     * def is also returned when fun has no current item.
     */
    public int getIntFunValue(String fun, int def) {
        if (this.mItemValue.containsKey(fun)) {
            String tmp = ((XmlItem) this.mItemValue.get(fun)).getValue();
            return TextParser.parseIntLenient(tmp, def);
        }
        return def;
    }

    @Override
    public int parseCommandData(String strCommand, byte[] responseBody, int offset, int length) {
        return -16;
    }

    public String getStringFunIndexValue(String fun, int index) {
        return this.mItemValue.containsKey(fun) ? ((XmlItem) this.mItemValue.get(fun)).getChildValue(index) : null;
    }

    public String getStringFunValue(String fun) {
        return this.mItemValue.containsKey(fun) ? ((XmlItem) this.mItemValue.get(fun)).getValue() : null;
    }

    /**
     * Same lenient parse as getIntFunValue, but it reads the pending-edit map, so it only sees
     * values set through updateItemValue since the last clear.
     */
    public int getUpdateIntFunValue(String fun, int def) {
        if (this.mUpdateValue.containsKey(fun)) {
            String tmp = ((XmlItem) this.mUpdateValue.get(fun)).getValue();
            return TextParser.parseIntLenient(tmp, def);
        }
        return def;
    }

    protected XmlItem getUpdateItem(String fun) {
        return this.mUpdateValue.containsKey(fun) ? (XmlItem) this.mUpdateValue.get(fun) : null;
    }

    public String getUpdateStringFunValue(String fun) {
        return this.mUpdateValue.containsKey(fun) ? ((XmlItem) this.mUpdateValue.get(fun)).getValue() : null;
    }

    /**
     * Copies each current name and its item's plain value into a new, unsynchronized map, skipping
     * null items; pending edits are left out.
     */
    public Map getValues() {
        Map vals = new HashMap();
        if (this.mItemValue == null) {
            return vals;
        }
        for (String fun : (Set<String>) this.mItemValue.keySet()) {
            XmlItem item = (XmlItem) this.mItemValue.get(fun);
            if (item != null) {
                vals.put(fun, item.getValue());
            }
        }
        return vals;
    }

    @Override
    public String toString() {
        String strHead = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><command  ";
        if (getChnlNo() > 0) {
            strHead = String.valueOf(strHead) + "channel=\"" + String.valueOf(getChnlNo());
        } else {
            strHead = String.valueOf(strHead) + "channel=\"" + getSubId();
        }
        String strValues = String.valueOf(String.valueOf(strHead) + "\"") + ">";
        String strValues2 = String.valueOf(strValues) + "<items>";
        synchronized (this.mItemValue) {
            for (String fun : (Set<String>) this.mItemValue.keySet()) {
                XmlItem item = (XmlItem) this.mItemValue.get(fun);
                strValues2 = String.valueOf(strValues2) + item.toString();
            }
        }
        return String.valueOf(String.valueOf(strValues2) + "</items>") + "</command>";
    }

    /**
     * Pending edits are cleared first, then each received entry replaces the current one of the
     * same name.
     */
    public void updateAllItemValue(Map outputs) {
        clearUpdateView();
        try {
            // A value that is not an XmlItem throws ClassCastException, which the catch below
            // swallows. The loop then stops, and entries merged before it stay.
            for (String fun : (Set<String>) outputs.keySet()) {
                this.mItemValue.remove(fun);
                this.mItemValue.put(fun, (XmlItem) outputs.get(fun));
            }
        } catch (Exception e) {
        }
    }

    /**
     * An existing pending item is changed in place; otherwise a new item is added. The current map
     * is untouched, so the plain getters keep showing the old value until a reply is merged.
     */
    public void updateItemValue(String fun, int value) {
        if (this.mUpdateValue.containsKey(fun)) {
            XmlItem item = (XmlItem) this.mUpdateValue.get(fun);
            item.setValueInt(value);
            return;
        }
        XmlItem item2 = new XmlItem(fun, value);
        this.mUpdateValue.put(fun, item2);
    }

    /**
     * A new pending item is created empty and marked selected before its child is set. An existing
     * item keeps its selected flag, and only the child at index changes.
     */
    public void updateItemValue(String fun, int index, String subItem) {
        XmlItem item = getUpdateItem(fun);
        if (item == null) {
            item = new XmlItem(fun);
            item.selected = true;
            this.mUpdateValue.put(fun, item);
        }
        item.setChild(index, subItem);
    }

    /**
     * String form of the int overload: it updates the pending item in place or adds a new one.
     */
    public void updateItemValue(String fun, String value) {
        if (this.mUpdateValue.containsKey(fun)) {
            XmlItem item = (XmlItem) this.mUpdateValue.get(fun);
            item.setValue(value);
            return;
        }
        XmlItem item2 = new XmlItem(fun, value);
        this.mUpdateValue.put(fun, item2);
    }
}
