/*
 * Handles a tap on a drop-down row. It copies the row's text onto the spinner button, passes the
 * tap to the spinner's OnItemSelectedListener with the same arguments, and then closes the popup.
 */
package com.ixralin.activity.waterheater;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixralin.Invmate.R;

/**
*下拉时内置ListView选项Item点击事件监听, 即内置列表被点击,本例中子控件是一个TextView
*/
class SpinnerListOnItemClickListener implements AdapterView.OnItemClickListener {
	final SpinnerDropDownPopupWindow window;
	
	SpinnerListOnItemClickListener(SpinnerDropDownPopupWindow window){
		this.window = window;
	}
	
	public void onItemClick(AdapterView parent, View view, int position,long id) {
		String chosenText = ((TextView) view.findViewById(R.id.my_spinner_item_text)).getText().toString();
		window.spinner.setText(chosenText);
		//执行外部onItemSelected
		window.spinner.listener.onItemSelected(parent, view, position, id);
		//内置列表被点击后影藏下拉窗口，下拉后背景相当于Dialog，这里相当于隐藏Dialog
		window.dismiss();
	}				
}
