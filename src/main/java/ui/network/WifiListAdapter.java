/*
 * An Android list adapter that shows one row per Wi-Fi network, reading each row's name, security
 * and quality strings from a HashMap in the supplied list. getView reuses rows through a
 * NetworkItemHolder kept in the view tag. It shows a lock icon unless security is NONE, picks a
 * single, top, middle or bottom background by position, and maps quality to one of three signal
 * icons.
 */
package ui.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixralin.Invmate.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class WifiListAdapter extends BaseAdapter {
	/**
	 * The caller's list is held by reference, not copied, and each element must be a HashMap with
	 * String values.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	//0无效1有效
	private int lockEnabled = 1;

	public WifiListAdapter(Context context, ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		lockEnabled = 1;
	}

	@Override
	public int getCount() {
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetworkItemHolder holder;
		View v = convertView;
		if(items==null) {
			return null;
		}
		if(items.size()<=0) {
			return null;
		}
		
		String networkTitle = (String) ((HashMap) items.get(position)).get("name");
		String security = (String) ((HashMap)items.get(position)).get("security");
		String qualityStr = (String) ((HashMap)items.get(position)).get("quality");
		double signalQuality = 0.0;
		// A missing or non-numeric quality counts as 0, so it gets the weakest signal icon.
		try {
			signalQuality = Double.parseDouble(qualityStr);
		}catch (Exception e) {
			signalQuality = 0;
		}
		// A fresh row is inflated without a parent and its child views are cached in a holder on
		// the tag; a recycled row reuses that holder, so every visual property below is set for
		// each position.
		if(v == null) {
			holder = new NetworkItemHolder();
				
			v = inflater.inflate(R.layout.terminal_network_list_item, null);
			holder.encryptIcon = (ImageView) v.findViewById(R.id.ivEncrypt);
			holder.signalIcon = (ImageView) v.findViewById(R.id.ivSignal);
			holder.titleText = (TextView) v.findViewById(R.id.title);
			holder.bodyImage = (ImageView) v.findViewById(R.id.imgItemBody);
			holder.splitLine = (ImageView) v.findViewById(R.id.imgSplitLine);
			v.setTag(holder);
		} else {
			holder = (NetworkItemHolder) v.getTag();
		}
		// 设置加密锁
		if("NONE".equals(security)) {
			holder.encryptIcon.setVisibility(View.GONE);
		}else {
			if(lockEnabled==1) {
				holder.encryptIcon.setVisibility(View.VISIBLE);
			}
		}
		holder.signalIcon.setVisibility(View.VISIBLE);
		holder.bodyImage.setVisibility(View.VISIBLE);
		holder.splitLine.setVisibility(View.VISIBLE);
		// 设置图片背景，若只有一条记录则显示上、下边框
		if(1 == getCount()) {
			holder.bodyImage.setImageResource(R.drawable.im_list_single);
			holder.splitLine.setImageResource(0);
		} else if(2 == getCount()) {
			if(position == 0) {
				holder.splitLine.setImageResource(0);
				holder.bodyImage.setImageResource(R.drawable.im_list_top);
			} else if(position == 1) {
				holder.splitLine.setImageResource(R.drawable.split_line);
				holder.bodyImage.setImageResource(R.drawable.im_list_bottom);
			}
		} else {
			// 处理position为0的情况，防止重复使用View而没有释放背景
			if(position == 0) {
				holder.splitLine.setImageResource(0);
				holder.bodyImage.setImageResource(R.drawable.im_list_top);
			} else if(position == getCount() - 1) {
				holder.splitLine.setImageResource(R.drawable.split_line);
				holder.bodyImage.setImageResource(R.drawable.im_list_bottom);
			} else {
				holder.splitLine.setImageResource(R.drawable.split_line);
				holder.bodyImage.setImageResource(R.drawable.im_list_middle);
			}
		}
		// Thresholds split quality into three bands; for example, 50 is not below 33.3 but is
		// below 66.6, so it gets signal2.
		if (signalQuality < 33.3) {
			holder.signalIcon.setImageResource(R.drawable.signal1);
		} else if (signalQuality < 66.6) {
			holder.signalIcon.setImageResource(R.drawable.signal2);
		} else {
			holder.signalIcon.setImageResource(R.drawable.signal3);
		}
		
		holder.titleText.setText(networkTitle);
		// A new listener is attached on every bind and replaces the one left on a recycled row.
		holder.signalIcon.setOnClickListener(new NetworkItemClickListener(this));

		return v;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
