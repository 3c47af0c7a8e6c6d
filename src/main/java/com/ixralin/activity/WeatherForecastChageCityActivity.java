/*
 * Lets the user pick a province and a city on two wheels and returns the choice to the caller.
 * onCreate reads ProvincesAndCities.xml from assets and parses it into Province objects. It
 * preselects the wheels from the stored location, or from the terminal values in
 * application.activityObjects when the intent extra isTerminalSelect is 1. Scrolling the province
 * wheel refills the city wheel. Confirming sets result 1, or result 2 with an area code in
 * terminal mode, only when the chosen city differs from the current one. In debug mode the screen
 * finishes at once.
 */
package com.ixralin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.base.BaseHWActivity;
import com.ixralin.base.LibApplication;
import com.js.http.XmlParser;
import com.js.mapping.RegionMapper;
import com.js.weather.Province;
import com.js.wheelview.ArrayWheelAdapter;
import com.js.wheelview.OnWheelScrollListener;
import com.js.wheelview.WheelView;

import java.io.InputStream;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class WeatherForecastChageCityActivity extends BaseHWActivity implements
		View.OnClickListener, OnWheelScrollListener
{
	/**
	 * Province objects in file order; index i matches provinces[i] and the province wheel item i.
	 */
	List myList;
	String[] provinces;
	String[] citys;

	private String currentProvince;
	private String currentCity;
	private String myTerminalCitys;
	private WheelView provinceWheelview;
	private WheelView citysWheelview;
	private LinearLayout layout;
	private Button leftbutton;
	private Button rightbutton;
	private TextView title;

	private LibApplication application;
	private boolean isTerminalSelect = false;// 判断是否来自终端选择的同城判断

	private void initCitysData(Province province)
	{
		// Each new province shows its cities starting from the first.
		citys = province.getCities();
		citysWheelview.setViewAdapter(new ArrayWheelAdapter(citys));
		citysWheelview.setCurrentItem(0);
	}

	private void initProvincesData()
	{
		int len = myList.size();
		int provinceIndex = 0, citysIndex = 0;

		if (!isTerminalSelect)
		{
			String[] provinceandCity = this.application.getLocation();
			currentProvince = provinceandCity[0];
			currentCity = provinceandCity[1];
		} else
		{
			currentProvince = (String) application.activityObjects
					.get("terminalcurrentProvince");
			myTerminalCitys = (String) application.activityObjects
					.get("terminalcurrentCity");
			// The terminal city may hold several comma-separated names. The first is preselected
			// (e.g. "A,B" gives "A"), while the full string is kept for the check on confirm.
			if (myTerminalCitys != null && myTerminalCitys.contains(","))
			{
				currentCity = myTerminalCitys.substring(0, myTerminalCitys.indexOf(","));

			} else
			{
				currentCity = myTerminalCitys;
			}

		}

		// With no city known, both wheels default to one fixed province and city.
		if (currentCity == null)
		{
			currentProvince = "北京市";
			currentCity = "北京市";
		}

		this.provinces = new String[len];

		for (int i = 0; i < len; i++)
		{
			this.provinces[i] = ((Province) this.myList.get(i)).getName();
			// Matches when the stored province name contains the list entry. The last matching
			// index wins, and index 0 is used if none match.
			if (currentProvince.indexOf(this.provinces[i]) >= 0)
			{
				provinceIndex = i;
			}
		}

		provinceWheelview.setVisibleItems(7);
		provinceWheelview.setViewAdapter(new ArrayWheelAdapter(provinces, 15));
		provinceWheelview.setCurrentItem(provinceIndex);

		Province province = (Province) this.myList.get(provinceIndex);
		this.citys = province.getCities();
		// 未找到当前城市时沿用省份下标
		citysIndex = provinceIndex;
		int index = 0;
		for (String cityName : this.citys)
		{
			// Selects the first city whose name contains the current city.
			if (cityName.indexOf(this.currentCity) >= 0)
			{
				citysIndex = index;
				break;
			}
			index++;
		}

		citysWheelview.setVisibleItems(7);
		citysWheelview.setViewAdapter(new ArrayWheelAdapter(citys, 15));
		citysWheelview.setCurrentItem(citysIndex);
	}

	private void initView()
	{
		provinceWheelview = (WheelView) findViewById(R.id.provinceWheelview);
		provinceWheelview
				.setInterpolator(new AnticipateOvershootInterpolator());

		citysWheelview = (WheelView) findViewById(R.id.citysWheelview);
		citysWheelview.setInterpolator(new AnticipateOvershootInterpolator());

		title = (TextView) findViewById(R.id.title);
		title.setText("选择城市");
		leftbutton = (Button) findViewById(R.id.leftbutton);
		rightbutton = (Button) findViewById(R.id.rightbutton);
		layout = (LinearLayout) findViewById(R.id.layout);
	}

	private String readData(String fileName)
	{
		String res = "";
		try
		{
			InputStream in = getResources().getAssets().open(fileName);
			// available() is taken as the whole asset length. On any exception the empty string is
			// returned and parsed.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}

	private void readProvinceData()
	{
		String xmlData = readData("ProvincesAndCities.xml");

		myList = XmlParser.parseProvinces(xmlData);
		initProvincesData();
	}

	private void setListen()
	{
		layout.setOnClickListener(this);
		leftbutton.setOnClickListener(this);
		rightbutton.setOnClickListener(this);
		provinceWheelview.addScrollingListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rightbutton:
			int provinceIndex = provinceWheelview.getCurrentItem();
			int citysIndex = citysWheelview.getCurrentItem();

			// The city wheel always shows this province's cities, because onScrollingFinished
			// reloads them. The two indices therefore refer to the same list.
			Province province = (Province) myList.get(provinceIndex);
			String city = province.getCities()[citysIndex];
			String prov = province.getName();
			if (!isTerminalSelect)
			{
				// Choosing the current city sets no result, so the caller gets no intent and does
				// not query.
				if (!city.equals(currentCity))
				{

					Intent intent = new Intent();
					intent.putExtra("chagecity", city);
					intent.putExtra("chageProvince", prov);

					setResult(1, intent);
				}
			} else
			{
				// Skips the result when the chosen name is found inside the comma-separated
				// terminal list. Otherwise the area code is looked up for the city, and
				// RegionMapper's second name replaces the city in the extras.
				if (myTerminalCitys == null
						|| myTerminalCitys.indexOf(city) < 0)
				{
					Intent intent = new Intent();
					String[] names = RegionMapper.findRegionByAreaCode(this,
							(String) province.getAreaCodes().get(city));
					intent.putExtra("chagecity", names[1]);
					intent.putExtra("chageProvince", prov);

					intent.putExtra("chageCode", (String) province.getAreaCodes().get(city));
					setResult(2, intent);
				}
			}

			finish();
			break;
		case R.id.leftbutton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		application = (LibApplication) getApplication();
		if (LibApplication.debugMode)
		{
			finish();
		} else
		{
			setContentView(R.layout.weatherforecastchagecity_main);

			// Full width, with height wrapping the wheels.
			getWindow().setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			Intent myintent = this.getIntent();
			if (myintent != null)
			{
				if (myintent.getIntExtra("isTerminalSelect", 0) == 1)
				{
					isTerminalSelect = true;
				}
			}

			initView();
			setListen();
			readProvinceData();
		}
	}

	@Override
	public void onScrollingFinished(WheelView wheel)
	{
		initCitysData((Province) myList.get(wheel.getCurrentItem()));
	}

	@Override
	public void onScrollingStarted(WheelView wheel)
	{

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch that reaches the activity rather than a child view closes the screen without a
		// result.
		finish();
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}
}
