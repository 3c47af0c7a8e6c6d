/*
 * Adapts the spinner's data list to my_spinner_item rows. It reads the list through the popup on
 * each call, so the count and items follow whatever list the spinner currently holds. Rows are
 * recycled: a new row stores a ViewHolder in its tag, and a reused row takes the holder back.
 */
package com.ixralin.activity.waterheater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixralin.Invmate.R;

/**
*内置ListView适配器
*/
final class SpinnerDropdownAdapter extends BaseAdapter{
	final SpinnerDropDownPopupWindow window;
	
	SpinnerDropdownAdapter(SpinnerDropDownPopupWindow window){
		this.window = window;
	}
	
	@Override
	public final int getCount() {
		return window.spinner.data.size();
	}

	@Override
	public final Object getItem(int position) {
		return window.spinner.data.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is simply the position, for example 2 for the third item.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(window);
			convertView = window.inflater.inflate(R.layout.my_spinner_item, null);
			holder.txt = (TextView) convertView.findViewById(R.id.my_spinner_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The item is cast to CharSequence, so any other type stored in data fails here.
		holder.txt.setText((CharSequence) window.spinner.data.get(position));
		return convertView;
	}
 
}
