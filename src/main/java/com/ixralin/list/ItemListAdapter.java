package com.ixralin.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralin.Invmate.R;

import java.util.List;

/**
 * Shows a list of ListItem (title, subtitle) in the given ListView, which it becomes the adapter
 * of. It reads the caller's list directly, so the caller refills that list and calls
 * notifyDataSetChanged. Rows get the single/top/middle/bottom background by position.
 */
public class ItemListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List items;

	public ItemListAdapter(Context context, List items, ListView listView) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		// The adapter attaches itself; callers need no separate setAdapter call.
		listView.setAdapter(this);
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so getItem is never asked for a position.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Recycled rows are reused. Text, visibility and background are all reset below, so
		// nothing carries over from an earlier row.
		if (v == null) {
			v = inflater.inflate(R.layout.item_list_row, parent, false);
		}
		// Elements must be ListItem, or this cast throws.
		ListItem item = (ListItem) getItem(position);
		TextView title = (TextView) v.findViewById(R.id.item_title);
		TextView subtitle = (TextView) v.findViewById(R.id.item_subtitle);
		title.setText(item.getTitle());
		String sub = item.getSubtitle();
		subtitle.setText(sub == null ? "" : sub);
		// A null or empty subtitle hides its line.
		subtitle.setVisibility(sub == null || sub.length() == 0 ? View.GONE : View.VISIBLE);
		int count = getCount();
		int background;
		// Three rows get top, middle, bottom; a single row gets single.
		if (count == 1) {
			background = R.drawable.im_list_single;
		} else if (position == 0) {
			background = R.drawable.im_list_top;
		} else if (position == count - 1) {
			background = R.drawable.im_list_bottom;
		} else {
			background = R.drawable.im_list_middle;
		}
		v.setBackgroundResource(background);
		return v;
	}
}
