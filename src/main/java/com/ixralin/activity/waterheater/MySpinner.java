/*
 * A Button that acts as a drop-down list. On each click it asks the refreshData callback whether
 * to open, then shows a popup that is built once and reused. The popup lists data as text, and
 * picking an item sets the button text and calls the registered OnItemSelectedListener. The fields
 * are package-visible so the click, popup, adapter and item-click classes read them directly.
 * setRefreshData must be called before the first click and setOnItemSelectedListener before the
 * first pick, since neither is null-checked.
 */
package com.ixralin.activity.waterheater;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Button;

import java.util.ArrayList;

/**
 * 下拉列表框
 * 
 */
public class MySpinner extends Button {
	Context context = null;// 下拉列表框上下文
	AdapterView.OnItemSelectedListener listener = null;// item被选中时的事件监听
	/**
	 * Items must be CharSequence values because the adapter casts each one. The list is read again
	 * on each adapter call.
	 */
	ArrayList data = null;
	SpinnerDropDownPopupWindow dropDown = null;// 下拉窗口对象
	/**
	 * Asked on every click before the popup opens.
	 */
	refreshData myRefreshData;// 刷新数据接口

	public MySpinner(Context context) {
		this(context, null);
	}
	/**
	 * 自定义的下拉列表框构造函数
	 * 
	 * @param context
	 *            此下拉框上下文，用于LayoutInflater.inflate方法创建View对象
	 * @param attrs
	 *            View布局属性，加载配置文件中的各个属性赋到MySpinner中
	 */
	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化基本参数
	 * 
	 * @param context
	 *            下拉列表框上下文
	 */
	private void init(Context context) {
		this.context = context;
		// Starts empty so the adapter reports zero rows before setData is called.
		data = new ArrayList();
		this.setOnClickListener(new SpinnerButtonOnClickListener(this));
	}

	/**
	 * 设置自定义下拉列表框的数据
	 * 
	 * @param data
	 *            下拉列表数据
	 */
	public void setData(ArrayList data) {
		// The list is kept by reference, not copied.
		this.data = data;
	}

	/**
	 * 设置自定义下拉列表框的事件监听器 使此自定义下拉列表框的事件监听器可以与官方标准下拉框一样使用外部onItemSelected
	 * 
	 * @param listener
	 *            此自定义下拉列表框的事件监听器-OnItemSelectedListener对象
	 * 
	 */
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置自定义下拉列表框的刷新数据接口
	 */
	public void setRefreshData(refreshData sprd) {
		this.myRefreshData = sprd;
	}
}
