/*
 * Holds arrays of attribute resource ids, each grouped for reading a set of styled attributes
 * where every array index stands for one attribute.
 */
package com.ixralin.resources;

import com.ixralin.Invmate.R;

//样式属性ID数组
public final class StyleableIds 
{
	public static final int[] firstAttrIds = { 
		R.attr.firstAttr0, 
		R.attr.firstAttr1, 
		R.attr.firstAttr2, 
		R.attr.firstAttr3,
		R.attr.firstAttr4 };
	
	/**
	 * Order matters: values read with this array come back at these positions, so index 1 is
	 * color_wheel_thickness and index 8 is color_default_color.
	 */
	public static final int[] secondAttrIds = { 
		R.attr.color_wheel_radius, 
		R.attr.color_wheel_thickness, 
		R.attr.color_center_radius,
		R.attr.color_center_halo_radius, 
		R.attr.color_pointer_radius, 
		R.attr.color_pointer_halo_radius, 
		R.attr.color_center_stroke_radius, 
		R.attr.color_picker_reserved,
		R.attr.color_default_color,
		R.attr.color_saturation };
	
	public static final int[] thirdAttrIds = { 
		R.attr.thirdAttr0, 
		R.attr.thirdAttr1, 
		R.attr.thirdAttr2, 
		R.attr.thirdAttr3, 
		R.attr.thirdAttr4,
		R.attr.thirdAttr5, 
		R.attr.thirdAttr6,
		R.attr.thirdAttr7,
		R.attr.thirdAttr8,
		R.attr.thirdAttr9
		};
	
	/**
	 * A one-element array for reading a single attribute on its own.
	 */
	public static final int[] singleAttrId = {R.attr.singleAttr};
	
	public static final int[] fourthAttrIds = {
        R.attr.fourthAttr0,
        R.attr.fourthAttr1,
        R.attr.fourthAttr2,
        R.attr.fourthAttr3,
        R.attr.fourthAttr4,
        R.attr.fourthAttr5,
        R.attr.fourthAttr6,
        R.attr.fourthAttr7
        };
}
