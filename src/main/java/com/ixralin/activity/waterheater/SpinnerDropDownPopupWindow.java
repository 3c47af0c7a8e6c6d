/*
 * A focusable popup that lists the spinner's items. It inflates my_spinner and binds the ListView
 * to an adapter and an item-click listener. Both hold this window and reach the spinner's data,
 * text and listener through it, and the adapter also borrows the inflater field to build rows. The
 * width is copied once from the spinner's layout params at construction, so the spinner must
 * already have layout params by its first click.
 */
package com.ixralin.activity.waterheater;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixralin.Invmate.R;

class SpinnerDropDownPopupWindow extends PopupWindow {
	LayoutInflater inflater = null;// 布局渲染器
	final MySpinner spinner;
	private ListView listView = null;// SpinnerDropDownPopupWindow内置ListView对象
	private SpinnerDropdownAdapter adapter = null;// 内置ListView的适配器

	/**
	 * SpinnerDropDownPopupWindow构造方法，最重要的是实现PopupWindow,这里实例化出Window，并设置好各个数值
	 */
	public SpinnerDropDownPopupWindow(MySpinner spinner, Context context) {
		super(context);
		this.spinner = spinner;
		inflater = LayoutInflater.from(context);
		adapter = new SpinnerDropdownAdapter(this);// 实例化内置ListView适配器
		// 装载布局到View，然后寻找ListView
		View view = inflater.inflate(R.layout.my_spinner, null);
		listView = (ListView) view.findViewById(R.id.my_spinner_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SpinnerListOnItemClickListener(this));

		// 此处设置PopupWindow窗口大小与Button大小一致，
		// 由于Button本身可以设置大小，这里其实切换MySpiner大小只需设置好此Button大小即可
		this.setWidth(spinner.getLayoutParams().width);
		// 此处设置高度为包裹内容
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置此窗口的背景，只有设置了此背景才能点击外部和按返回建消失窗口
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);// 关联下拉窗口内容
	}

	/**
	 * 方向固定为向下
	 */
	public void showAsDropDown(View anchor) {
		// Zero offsets place the popup's top-left corner at the spinner's bottom-left corner.
		showAsDropDown(anchor, 0, 0);// 定位在按钮正下方
		update();
	}

}
