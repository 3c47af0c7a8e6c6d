/*
 * A named value node used to compose item elements: it holds a scalar value, a string attribute
 * map and indexed children added through setChild. When no scalar value is set, getValue renders
 * the children as a bracketed, comma-separated array ordered by index. toString emits a single
 * self-closing item element that carries the name, the attributes and that value.
 */
package com.app.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class XmlItem implements Serializable {
    /**
     * Children are created only by setChild and are looked up by their index field, not by their
     * position in this list.
     */
    protected List children = new ArrayList();
    protected Map attributes = new HashMap();
    public boolean selected = false;
    protected String name;
    protected String prefix;
    protected String value = null;
    /**
     * Stays -1 for items built by the public constructors; a child gets its setChild index, which
     * findChild and getValue depend on.
     */
    private int index = -1;

    /**
     * A linear scan that returns the first child whose index matches, or null.
     */
    private XmlItem findChild(int childIndex) {
        Iterator iterator = children.iterator();
        XmlItem child;
        do {
            if (!iterator.hasNext())
                return null;
            child = (XmlItem) iterator.next();
        } while (child.index != childIndex);
        return child;
    }

    public final String getName() {
        return name;
    }

    public final void setValueInt(int number) {
        value = String.valueOf(number);
    }

    /**
     * Updates an existing child's value, or appends a new child whose name joins childValue and
     * the index, so setChild(2, "on") names it "on_2"; the new child inherits this item's prefix.
     */
    public final void setChild(int childIndex, String childValue) {
        XmlItem child = findChild(childIndex);
        if (child == null) {
            child = new XmlItem(childIndex, childValue);
            child.prefix = prefix;
            children.add(child);
        }
        child.value = childValue;
    }

    public final void setValue(String newValue) {
        value = newValue;
    }

    public final void putAttribute(String key, String attrValue) {
        if (attributes.containsKey(key))
            attributes.remove(key);
        attributes.put(key, attrValue);
    }

    /**
     * A set scalar value wins. Otherwise the children form an array from index 0 up to the highest
     * index, with gaps left empty: children 0="a" and 2="c" give "[a,,c]", and no children give
     * "".
     */
    public final String getValue() {
        if (value != null)
            return value;
        int baseIndex = -1;
        for (XmlItem child : (List<XmlItem>) children) {
            if (child.index > baseIndex) {
                baseIndex = child.index;
            }
        }
        if (baseIndex < 0) {
            return "";
        }

        // 获得数组数据
        String arrayValue = "[";
        XmlItem indexedItem = findChild(0);
        if (indexedItem != null) {
            arrayValue += indexedItem.getValue();
        }
        for (int i = 1; i <= baseIndex; ++i) {
            indexedItem = findChild(i);
            arrayValue = arrayValue + ",";
            if (indexedItem != null) {
                arrayValue += indexedItem.getValue();
            }
        }

        return arrayValue + "]";
    }

    public final String getChildValue(int index) {
        XmlItem item = findChild(index);
        return item == null ? null : item.getValue();
    }

    @Override
    public final String toString() {
        String tmp = "<item id=\"";
        tmp += name;
        tmp += "\"";
        // Attributes come out in HashMap iteration order, so their order in the output is not
        // fixed.
        Set attrKeys = attributes.keySet();
        for (Iterator attrKeyItor = attrKeys.iterator(); attrKeyItor
                .hasNext();) {
            String attrKey = (String) attrKeyItor.next();
            tmp += " ";
            tmp += attrKey;
            tmp += "=\"";
            tmp += (String) attributes.get(attrKey);
            tmp += "\"";
        }

        tmp += " value=\"";
        tmp += getValue();
        tmp += "\" />";
        return tmp;
    }

    public XmlItem() {
        prefix = "";
        name = "";
    }

    private XmlItem(int childIndex, String baseName) {
        prefix = "";
        name = "";
        name = baseName + "_" + String.valueOf(childIndex);
        index = childIndex;
        value = null;
    }

    public XmlItem(String name) {
        prefix = "";
        this.name = "";
        this.name = name;
    }

    public XmlItem(String name, int number) {
        prefix = "";
        this.name = "";
        this.name = name;
        value = String.valueOf(number);
    }

    public XmlItem(String name, String value) {
        prefix = "";
        this.name = "";
        this.name = name;
        this.value = value;
    }
}
