/*
 * Shows a three-day weather forecast for the location stored in LibApplication. onCreate builds
 * today's date as yyyy-MM-dd and compares it with the date saved in that location. On a match it
 * loads the forecast from preferences; otherwise queryWeatherForecast starts an asynchronous
 * query, which reports back through myWeatherForecastHandler. The handler stores province, city
 * and datetime, shows the forecast and saves it to preferences. The change-city screen is started
 * for a result, and a returned intent triggers a query for the chosen province and city.
 */
package com.ixralin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.base.BaseHWActivity;
import com.ixralin.base.LibApplication;
import com.ixralin.util.ToastUtil;
import com.ixralin.util.WeatherQuery;
import com.js.weather.WeatherForecast;
import com.js.weather.WeatherOfDay;

import java.util.Calendar;
import java.util.Locale;

public class WeatherForecastActivity extends BaseHWActivity
{
	/** 顶部信息 */
	private RelativeLayout rlHead;
	private Button btnReturn, btnUpdate;
	private TextView tvTitle;

	/** 当前天气 */

	// 当前城市名称
	private TextView tvCityName;
	// 温度
	private TextView tvTemperature;

	// 当前时间
	private TextView tvCurrentTemperature;
	// 天气
	private TextView tvWeather;
	// 风力
	private TextView tvWind;
	private ImageView ivTodayWeatherIcon1;
	private ImageView ivTodayWeatherIcon2;
	// 紫外线
	private TextView tvUVRadiationIntensityValue;

	// 湿度
	private TextView tvHumidityValue;

	// 空气质量
	private TextView tvAirQualityValue;
	// 最新更新时间
	private TextView tvTimeValue;
	// PM2.5指数
	private TextView tvPM;

	/** 明天天气 */
	// 明天温度
	private TextView tvTomorrowTemperature;
	// 明天风力
	private TextView tvTomorrowWind;
	// 明天天气
	private TextView tvTomorrowWeather;
	private ImageView ivTomorrowWeatherIcon1;
	private ImageView ivTomorrowWeatherIcon2;

	/** 后天天气 */
	// 后天温度
	private TextView tvAfterTomorrowTemperature;
	// 后天风力
	private TextView tvAfterTomorrowWind;
	// 后天天气
	private TextView tvAfterTomorrowWeather;
	private ImageView ivAfterTomorrowWeatherIcon1;
	private ImageView ivAfterTomorrowWeatherIcon2;

	// 切换城市
	public ImageView ivChangeCity;

	/**
	 * Set by the update button and cleared when the handler receives any message, so further
	 * update taps are ignored until then.
	 */
	boolean m_bUpdating = false;

	/**返回 */
	public View.OnClickListener clickReturn = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};

	/**修改城市 */
	public View.OnClickListener clickChangeCity = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			onMyClick(WeatherForecastActivity.this,
					WeatherForecastChageCityActivity.class);
		}
	};

	/** 更新天气信息 */
	public View.OnClickListener clickUpdate = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (m_bUpdating)
			{
				return;
			}
			m_bUpdating = true;
			// Null province and city make queryWeatherForecast fall back to the location stored in
			// the application.
			queryWeatherForecast(null, null);
		}
	};

	/** 初始化界面 */
	public void InitMainView()
	{
		// Views must be looked up first, because InitialEvents dereferences btnReturn, btnUpdate
		// and ivChangeCity.
		findViewsById();
		InitialEvents();
	}

	/** 事件响应 */
	public void InitialEvents()
	{
		btnReturn.setOnClickListener(clickReturn);
		btnUpdate.setOnClickListener(clickUpdate);
		ivChangeCity.setOnClickListener(clickChangeCity);
	}

	public void findViewsById()
	{
		// PM2.5
		tvPM = (TextView) findViewById(R.id.tvPM);
		// Fills the str_pm template with a dash so the PM2.5 label has text before any forecast is
		// shown.
		tvPM.setText(String.format(
				getResources().getString(R.string.str_pm), "-"));

		//头部
		rlHead = (RelativeLayout) findViewById(R.id.rlHead);
		rlHead.setBackgroundResource(R.drawable.navweather);

		btnReturn = (Button) findViewById(R.id.LeftButton);
		btnReturn.setBackgroundResource(R.drawable.leftbutton_background);
		btnReturn.setText(getString(R.string.more_settings));

		btnUpdate = (Button) findViewById(R.id.RightButton);
		btnUpdate.setBackgroundResource(R.drawable.rightbutton_background);
		btnUpdate.setText(getString(R.string.update));

		tvTitle = (TextView) findViewById(R.id.Title);
		tvTitle.setText(getString(R.string.weather_forecast));

		//天气
		findViewById(R.id.RelativeLayout02);
		tvCityName = (TextView) findViewById(R.id.tvCityName);
		tvTemperature = (TextView) findViewById(R.id.tvTemperature);
		tvCurrentTemperature = (TextView) findViewById(R.id.tvCurrentTemperature);
		tvWeather = (TextView) findViewById(R.id.tvWeather);
		tvWind = (TextView) findViewById(R.id.tvWind);
		tvUVRadiationIntensityValue = (TextView) findViewById(R.id.tvUVRadiationIntensityValue);
		tvHumidityValue = (TextView) findViewById(R.id.tvHumidityValue);
		tvAirQualityValue = (TextView) findViewById(R.id.tvAirQualityValue);
		tvTomorrowTemperature = (TextView) findViewById(R.id.tvTomorrowTemperature);
		tvTomorrowWind = (TextView) findViewById(R.id.tvTomorrowWind);
		tvTomorrowWeather = (TextView) findViewById(R.id.tvTomorrowWeather);
		tvAfterTomorrowTemperature = (TextView) findViewById(R.id.tvAfterTomorrowTemperature);
		tvAfterTomorrowWind = (TextView) findViewById(R.id.tvAfterTomorrowWind);
		tvAfterTomorrowWeather = (TextView) findViewById(R.id.tvAfterTomorrowWeather);
		ivTodayWeatherIcon1 = (ImageView) findViewById(R.id.ivTodayWeatherIcon1);
		ivTodayWeatherIcon2 = (ImageView) findViewById(R.id.ivTodayWeatherIcon2);
		ivTomorrowWeatherIcon1 = (ImageView) findViewById(R.id.ivTomorrowWeatherIcon1);
		ivTomorrowWeatherIcon2 = (ImageView) findViewById(R.id.ivTomorrowWeatherIcon2);
		ivAfterTomorrowWeatherIcon1 = (ImageView) findViewById(R.id.ivAfterTomorrowWeatherIcon1);
		ivAfterTomorrowWeatherIcon2 = (ImageView) findViewById(R.id.ivAfterTomorrowWeatherIcon2);

		ivChangeCity = (ImageView) findViewById(R.id.ivChangeCity);

		tvTimeValue = (TextView) findViewById(R.id.tvTimeValue);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A query runs only when an intent comes back. The change-city screen finishes without one
		// when the user backs out or keeps the same city. Neither requestCode nor resultCode is
		// checked, so both result 1 and result 2 lead here.
		if (data != null)
		{
			String province = data.getStringExtra("chageProvince");
			String city = data.getStringExtra("chagecity");
			queryWeatherForecast(province, city);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is when Android fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.weather_forecast);
		InitMainView();

		// All icons start hidden, and stringToIcon shows only the ones it can resolve.
		ivTodayWeatherIcon1.setVisibility(View.INVISIBLE);
		ivTodayWeatherIcon2.setVisibility(View.INVISIBLE);
		ivTomorrowWeatherIcon1.setVisibility(View.INVISIBLE);
		ivTomorrowWeatherIcon2.setVisibility(View.INVISIBLE);
		ivAfterTomorrowWeatherIcon1.setVisibility(View.INVISIBLE);
		ivAfterTomorrowWeatherIcon2.setVisibility(View.INVISIBLE);

		// 当天日期, 格式 yyyy-MM-dd
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTimeInMillis(System.currentTimeMillis());
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added. Month 3 and day 12 then pad to "03" and
		// "12" in the string below.
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);
		String time = String.valueOf(year) + "-";
		if (month < 10)
		{
			time += "0";
		}
		time += String.valueOf(month) + "-";
		if (date < 10)
		{
			time += "0";
		}
		time += String.valueOf(date);

		// Index 2 of the stored location is the datetime the handler saved; indices 0 and 1 are
		// province and city.
		String savedDate = ((LibApplication) getApplication())
				.getLocation()[2];

		// 今天已更新过则显示保存的天气, 否则重新获取
		if (!savedDate.equals("") && savedDate.equals(time))
		{
			WeatherForecast forecast = new WeatherForecast();
			forecast.loadFromPrefs(WeatherForecastActivity.this);
			showWeatherForecast(forecast);

		} else
		{
			// No saved date, or one from another day, so fetch a fresh forecast for the stored
			// location.
			queryWeatherForecast(null, null);
		}
	}

	public void onMyClick(Activity currentActivity, Class targetActivity)
	{
		Intent intent = new Intent();
		intent.setClass(currentActivity, targetActivity);

		// Request code 0 routes the chosen city back to onActivityResult.
		currentActivity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/** 显示天气预报 */
	public void showWeatherForecast(WeatherForecast forecast)
	{
		// Nothing is shown when the city is null. The daily list must hold at least three entries,
		// read as today, tomorrow and the day after.
		if (forecast.getCurrentCity() != null)
		{
			String time = forecast.getDatetime();
			if (time != null)
			{
				tvTimeValue.setText(time);
			}

			String cityName = forecast.getCurrentCity();
			if (cityName != null)
			{
				tvCityName.setText(cityName);
			}

			String pm25 = forecast.getPm25();
			if (pm25 != null)
			{
				tvPM.setText(String.format(getResources()
						.getString(R.string.str_pm), pm25));
			}

			if (forecast.getDailyWeather() != null)
			{
				WeatherOfDay weather = (WeatherOfDay) forecast.getDailyWeather()
						.get(0);
				tvTemperature.setText(weather.getTemperature());
				// This view receives the day's date string, not a temperature.
				tvCurrentTemperature.setText(weather.getDate());
				tvWeather.setText(weather.getWeather());
				tvWind.setText(weather.getWind());
				stringToIcon(weather.getWeather(), ivTodayWeatherIcon1,
						ivTodayWeatherIcon2);

				weather = (WeatherOfDay) forecast.getDailyWeather().get(1);
				tvTomorrowTemperature.setText(weather.getTemperature());
				tvTomorrowWind.setText(weather.getWind());
				tvTomorrowWeather.setText(weather.getWeather());
				stringToIcon(weather.getWeather(), ivTomorrowWeatherIcon1,
						ivTomorrowWeatherIcon2);

				weather = (WeatherOfDay) forecast.getDailyWeather().get(2);
				tvAfterTomorrowTemperature.setText(weather.getTemperature());
				tvAfterTomorrowWind.setText(weather.getWind());
				tvAfterTomorrowWeather.setText(weather.getWeather());
				stringToIcon(weather.getWeather(), ivAfterTomorrowWeatherIcon1,
						ivAfterTomorrowWeatherIcon2);
			}
		}
	}

	/** 得到天气icon */
	private int composite(String string)
	{
		// Maps two-step rain and snow transitions, matched as suffixes, to single combined icons.
		// Any other text returns -1, which makes stringToIcon fall back to per-part lookup.
		if (string.endsWith("小雨转中雨"))
			return R.drawable.wicon_21;
		else if (string.endsWith("中雨转大雨"))
			return R.drawable.wicon_22;
		else if (string.endsWith("大雨转暴雨"))
			return R.drawable.wicon_23;
		else if (string.endsWith("暴雨转大暴雨"))
			return R.drawable.wicon_24;
		else if (string.endsWith("大暴雨转特大暴雨"))
			return R.drawable.wicon_25;
		else if (string.endsWith("小雪转中雪"))
			return R.drawable.wicon_26;
		else if (string.endsWith("中雪转大雪"))
			return R.drawable.wicon_27;
		else if (string.endsWith("大雪转暴雪"))
			return R.drawable.wicon_28;

		return -1;
	}

	/** 图片转换 */
	private void idToImage(ImageView imageView, int resID)
	{
		// -1 means no icon was resolved, so the view is hidden instead of showing a stale image.
		if (resID == -1)
		{
			imageView.setVisibility(View.INVISIBLE);
			return;
		}
		imageView.setImageResource(resID);
		imageView.setVisibility(View.VISIBLE);
	}

	/** 转换天气图标 */
	private void stringToIcon(String weather, ImageView imageView1,
			ImageView imageView2)
	{
		// Indices into this string array are used as icon indices for
		// WeatherForecast.iconResourceFor, so their order must match that lookup. Both slots start
		// at -1 (none found).
		String[] weatherids = getResources().getStringArray(
				R.array.array_weather_forecast);
		int[] iconids = new int[]
		{ -1, -1 };
		int length = weatherids.length;

		if (weather.contains("转"))
		{
			int id = composite(weather);
			// A combined icon goes in the first view, and the second view is hidden.
			if (id != -1)
			{
				idToImage(imageView1, id);
				imageView2.setVisibility(View.INVISIBLE);
				return;
			}

			// For "X转Y", X fills slot 0 and Y fills slot 1. Each takes the index of a matching
			// array entry ending with that part. The loop stops once both slots are set. Because
			// of the else-if, an entry matching both parts fills only slot 0, so the same
			// condition twice gives one icon.
			String[] weathers = weather.split("转");

			for (int i = 0; i < length; i++)
			{
				if (weatherids[i].endsWith(weathers[0]))
				{
					iconids[0] = i;
					if (iconids[1] != -1)
						break;
				} else if (weatherids[i].endsWith(weathers[1]))
				{
					iconids[1] = i;
					if (iconids[0] != -1)
						break;
				}
			}
		} else
		{
			// Without a transition, only an exact match fills slot 0, and the second view ends up
			// hidden when its index maps to -1.
			for (int i = 0; i < length; i++)
			{
				if (weather.equals(weatherids[i]))
				{
					iconids[0] = i;
					break;
				}
			}
		}

		// The indices found, or -1, are turned into drawable ids, and idToImage shows or hides
		// each view.
		idToImage(imageView1, com.js.weather.WeatherForecast
				.iconResourceFor(iconids[0]));
		idToImage(imageView2, com.js.weather.WeatherForecast
				.iconResourceFor(iconids[1]));
	}

	/** 获取天气预报 */
	public void queryWeatherForecast(String province, String city)
	{
		// A null city replaces both arguments with the stored province and city, even if a
		// province was passed.
		if (city == null)
		{
			city = ((LibApplication) getApplication()).getLocation()[1];
			province = ((LibApplication) getApplication()).getLocation()[0];
		}

		// With no city known, no dialog is shown and no query is started.
		if (!city.equals(""))
		{
			ProgressDialog dialog = ProgressDialog.show(this, "",
					getString(R.string.update_weather_info));

			// The dialog and the handler go to WeatherQuery; this method never dismisses the
			// dialog itself.
			WeatherQuery.queryWeatherAsync(dialog, myWeatherForecastHandler,
					this, province, city);
		}
	}

	/** 处理返回数据 */
	Handler myWeatherForecastHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// Cleared before any check, so a failed or empty result still re-enables the update
			// button. A null msg.obj shows nothing.
			m_bUpdating = false;

			if (msg.obj != null)
			{
				WeatherForecast forecast = (WeatherForecast) msg.obj;

				// An incomplete forecast shows a failure toast and leaves the stored location and
				// preferences unchanged.
				if (forecast.getCurrentCity() == null
						|| forecast.getDailyWeather() == null)
				{
					ToastUtil.showToast(WeatherForecastActivity.this, "获取天气信息失败");
					return;
				}
				((LibApplication) getApplication()).saveLocation(
						forecast.getProvinceName(), forecast.getCurrentCity(),
						forecast.getDatetime());
				// The datetime saved just above is the date onCreate later compares with today.
				// Saving the forecast to preferences lets loadFromPrefs show it without a new
				// query.
				showWeatherForecast(forecast);
				forecast.saveToPrefs(WeatherForecastActivity.this);
			}
		}
	};
}
