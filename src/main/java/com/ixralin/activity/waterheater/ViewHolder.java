/*
 * Caches a row's TextView in the view tag so recycled rows skip findViewById.
 */
package com.ixralin.activity.waterheater;

import android.widget.TextView;

/**
*Adapter中getView方法优化器，其中View对象含一个TextView，也可以含其它更多控件，一个主要监控控件
*/
final class ViewHolder{
	TextView txt;
	final SpinnerDropDownPopupWindow window;
	
	ViewHolder(SpinnerDropDownPopupWindow window){
		this.window = window;
	}
	
}
