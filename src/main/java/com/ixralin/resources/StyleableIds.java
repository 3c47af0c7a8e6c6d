package com.ixralin.resources;

//样式属性ID数组
public final class StyleableIds 
{
	/**
	 * Each array is read by position, so inserting or reordering entries shifts every index that
	 * code relies on.
	 */
	public static final int[] firstAttrIds = { 
		2130771968, 
		2130771969, 
		2130771970, 
		2130771971,
		2130771972 };
	
	public static final int[] secondAttrIds = { 
		2130771973, 
		2130771974, 
		2130771975,
		2130771976, 
		2130771977, 
		2130771978, 
		2130771979, 
		2130771980,
		2130771981,
		2130771982 };
	
	/**
	 * The last two entries are not contiguous with the rest; keep their position in the array
	 * unchanged.
	 */
	public static final int[] thirdAttrIds = { 
		2130771983, 
		2130771984, 
		2130771985, 
		2130771986, 
		2130771987,
		2130771988, 
		2130771989,
		2130771990,
		2130772000,
		2130772001
		};
	
	/**
	 * A one-element array, so the only valid index is 0.
	 */
	public static final int[] singleAttrId = {2130771999};
	
	public static final int[] fourthAttrIds = {
        2130771991,
        2130771992,
        2130771993,
        2130771994,
        2130771995,
        2130771996,
        2130771997,
        2130771998
        };
}
