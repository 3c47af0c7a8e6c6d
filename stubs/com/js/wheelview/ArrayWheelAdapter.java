// Stand-in for the wheel widget com.js.wheelview, which no registry serves: the items a
// WheelView shows, from an array, with an optional width in characters.
package com.js.wheelview;

public class ArrayWheelAdapter {
	/** No width given: the wheel is as wide as its longest item. */
	public static final int DEFAULT_LENGTH = -1;

	private final String[] items;
	private final int length;

	public ArrayWheelAdapter(String[] items) {
		this(items, DEFAULT_LENGTH);
	}

	/** length: the width of the wheel in characters. */
	public ArrayWheelAdapter(String[] items, int length) {
		this.items = items != null ? items : new String[0];
		this.length = length;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		return null;
	}

	public int getMaximumLength() {
		return length;
	}
}
