/*
 * Shows one ice box appliance on screen and lets the user change its settings. State lives in a
 * ModelIceBox. Most controls edit the model in place, then call execAsyn with action 2 to send it.
 * Action 1 re-reads the state and queryErrorFun fetches the fault list. doCommand and callBack
 * branch on these same codes, so a new command needs matching cases in both. The seekbar edits
 * whichever of two rooms is selected, and that choice is held only in the selected state of two
 * bottom layouts.
 */
package com.ixralin.activity.icebox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.activity.BaseMainActivity;
import com.ixralin.api.ApplianceException;
import com.ixralin.api.appliance.icebox.CmdApplianceIceBox;
import com.ixralin.api.appliance.icebox.ModelIceBox;
import com.ixralin.api.appliance.icebox.ModelIceBoxError;
import com.ixralin.environmentelectrica.view.ColorPicker;
import com.ixralin.environmentelectrica.view.ColorPickerListener;
import com.ixralin.environmentelectrica.view.SwitchButton;
import com.ixralin.util.ToastUtil;

/**
 * Serves as the single click listener for every tappable view and as the ColorPicker listener, so
 * onClick and the tracking callbacks all land here.
 */
public class ICEMainActivityNew extends BaseMainActivity implements
		View.OnClickListener, ColorPickerListener {
	Context context = this;

	SwitchButton iceboxnew_switch;
	ImageView iceboxnew_image_gaobaoshiselc;
	ImageView iceboxnew_image_ruanlengdicon;
	ImageView iceboxnew_image_baoxianicon;
	ImageView iceboxnew_image_lengyinicon;
	ImageView iceboxnew_image_guoshuicon;

	ImageView iceboxnew_image_gaobsicon;
	ImageView iceboxnew_image_sulengicon;
	ImageView iceboxnew_image_sudongicon;
	ImageView iceboxnew_image_zhinengicon;

	LinearLayout iceboxnew_layout_lengc;
	LinearLayout iceboxnew_layout_lengdong;
	LinearLayout iceboxnew_layout_bianwen;
	LinearLayout iceboxnew_layout_lengdongiconbottom;
	LinearLayout iceboxnew_layout_lengcshiiconbottom;
	LinearLayout iceboxnew_layout_gaobaoshi;
	LinearLayout iceboxnew_layout_ruanlengd;
	LinearLayout iceboxnew_layout_baoxian;
	LinearLayout iceboxnew_layout_lengyin;
	LinearLayout iceboxnew_layout_guoshu;

	LinearLayout iceboxnew_layout_sudong;
	LinearLayout iceboxnew_layout_zhineng;
	LinearLayout iceboxnew_layout_shuleng;

	LinearLayout iceboxnew_layout_bianwsicon;

	RelativeLayout iceboxnew_layout_gongneng;

	TextView iceboxnew_tv_state;
	TextView iceboxnew_tv_bianwsicon;
	TextView iceboxnew_tv_bianwstitle;
	TextView iceboxnew_tv_lengcshiicon;
	TextView iceboxnew_tv_lengcshititle;
	TextView iceboxnew_tv_lengcshivalue;
	TextView iceboxnew_tv_lengdongicon;
	TextView iceboxnew_tv_lengdongtitle;
	TextView iceboxnew_tv_lengdongvalue;
	TextView iceboxnew_tv_lengyintitle;
	TextView iceboxnew_tv_guoshutitle;
	TextView iceboxnew_tv_baoxiantitle;
	TextView iceboxnew_tv_ruanlengdtitle;
	TextView iceboxnew_tv_lengcshiunit;
	TextView iceboxnew_tv_lengdongunit;
	TextView iceboxnew_tv_gaobstitle;
	TextView iceboxnew_seekbar_title;
	TextView iceboxnew_seekbar_value;
	TextView iceboxnew_seekbar_unit;
	TextView iceboxnew_seekbar_button;

	TextView iceboxnew_tv_guzhang;
	TextView iceboxnew_tv_shipin;
	TextView iceboxnew_tv_sudongtitle;
	TextView iceboxnew_tv_sulengtitle;
	TextView iceboxnew_tv_zhinengtitle;
	ColorPicker iceboxnew_seekbar;

	/**
	 * Current x offset in pixels of the sliding highlight image: 0, width, 2*width or 3*width for
	 * the gaobaoshi, shuleng, sudong and zhineng tiles. Only onClick changes it.
	 */
	private int startLeft = 0;
	/**
	 * Pixel width of the iceboxnew_layout_gaobaoshi tile and the step between highlight slots; it
	 * is 0 until initImageWidth reads it after layout.
	 */
	private int width;
	/**
	 * The refrigerator seekbar runs over the whole values 2 to 8 inclusive, a span of 7.
	 */
	private int shulengMaxValue = 8;
	private int shulengMinValue = 2;
	/**
	 * Max is written below min (-24 and -16), so the freezer span works out negative and the
	 * seekbar runs from -16 at progress 0 down to -24.
	 */
	private int shudongMaxValue = -16 - 8;
	private int shudongMinValue = -16;

	/**
	 * 动作
	 */
	private final int onSelectedAction = 100;
	/**
	 * The two codes chageState acts on: onSelectedAction highlights an icon, onInitAction clears
	 * it, and any other value leaves it alone.
	 */
	private final int onInitAction = 200;

	/**
	 * Both are created lazily on the first doCommand call, so the click handlers that read
	 * iceBoxModel depend on a command having run first.
	 */
	ModelIceBox iceBoxModel;
	CmdApplianceIceBox applianceIceBox;
	ModelIceBoxError iceBoxErrorModel;

	/**
	 * Third action code, next to 1 (query) and 2 (control); doCommand fetches the fault model for
	 * it and callBack opens the fault dialog.
	 */
	private final int queryErrorFun = 3;

	/**
	 * Reads the fields initView assigned, so it must run after initView. It also sets the title
	 * from getDeviceInfo and turns RightButton into a refresh button.
	 */
	@Override
	public void addEvent() {

		iceboxnew_tv_guzhang.setOnClickListener(this);
		iceboxnew_tv_shipin.setOnClickListener(this);
		iceboxnew_layout_lengc.setOnClickListener(this);
		iceboxnew_layout_lengdong.setOnClickListener(this);
		iceboxnew_seekbar_unit.setOnClickListener(this);
		iceboxnew_layout_ruanlengd.setOnClickListener(this);
		iceboxnew_layout_baoxian.setOnClickListener(this);
		iceboxnew_layout_lengyin.setOnClickListener(this);
		iceboxnew_layout_guoshu.setOnClickListener(this);
		iceboxnew_seekbar_value.setOnClickListener(this);
		iceboxnew_layout_zhineng.setOnClickListener(this);
		iceboxnew_layout_sudong.setOnClickListener(this);
		iceboxnew_layout_gaobaoshi.setOnClickListener(this);
		iceboxnew_layout_shuleng.setOnClickListener(this);
		iceboxnew_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						// The clickable flag tells user toggles from programmatic ones. callBack
						// makes the switch unclickable around setChecked, so its change lands in
						// the else branch, sends nothing and only restores clickability. A user
						// toggle writes 0 when checked (open) or 1 when unchecked, then sends a
						// control.
						if (button.isClickable()) {
							if (isChecked) {
								iceBoxModel.setLeftChgRoomClose(0);
								execAsyn(2,
										"正在打开变温室", getAsyn());
							} else {
								iceBoxModel.setLeftChgRoomClose(1);
								execAsyn(2,
										"正在关闭变温室", getAsyn());
							}
						} else {
							button.setClickable(true);
						}
					}
				});

		iceboxnew_seekbar_button.setOnClickListener(this);
		txtTitle.setText(getDeviceInfo().getName());
		RightButton.setText("刷新");
		RightButton.setOnClickListener(this);
	}

	/**
	 * 显示选择对话框
	 */

	public void showDialogList() {

		// A null list means no fault remains. The fault flag is then cleared locally and the fault
		// button gets its normal background, instead of an empty dialog opening.
		if (iceBoxErrorModel.chageIntTostring() == null) {
			iceBoxModel.setIsFault(0);
			iceboxnew_tv_guzhang
					.setBackgroundResource(R.drawable.iceboxnew_tv_guzhang);
			ToastUtil.showToast(context, "故障已被处理,请您放心使用！");
		} else {

			// The item and button listeners are empty, so the dialog only shows the fault strings
			// and closes when touched.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("故障信息列表");
			builder.setItems(iceBoxErrorModel.chageIntTostring(),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			// Set the action buttons
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again each time the screen returns to the front. The first run also creates
		// iceBoxModel inside doCommand.
		execAsyn(1, "正在查询状态信息", getAsyn());
	}

	/**
	 * 初始化控件
	 */

	@Override
	public void initView() {
		// seekbarTitle
		findViewById(R.id.iceboxnew_layout_seekbartitle);

		// 状态
		iceboxnew_tv_state = (TextView) findViewById(R.id.iceboxnew_tv_state);
		// 冷藏冷冻
		findViewById(R.id.iceboxnew_layout_lengclengdong);
		// 变温室bottom
		iceboxnew_layout_bianwsicon = (LinearLayout) findViewById(R.id.iceboxnew_layout_bianwsicon);
		// 变温室开关
		iceboxnew_switch = (SwitchButton) findViewById(R.id.iceboxnew_switch);
		// 冷冻室iconbottom
		iceboxnew_layout_lengdongiconbottom = (LinearLayout) findViewById(R.id.iceboxnew_layout_lengdongiconbottom);
		// 冷藏室iconbottom
		iceboxnew_layout_lengcshiiconbottom = (LinearLayout) findViewById(R.id.iceboxnew_layout_lengcshiiconbottom);
		// 速冷
		iceboxnew_layout_shuleng = (LinearLayout) findViewById(R.id.iceboxnew_layout_shuleng);
		// 高保湿
		iceboxnew_layout_gaobaoshi = (LinearLayout) findViewById(R.id.iceboxnew_layout_gaobaoshi);
		// 速冻
		iceboxnew_layout_sudong = (LinearLayout) findViewById(R.id.iceboxnew_layout_sudong);
		// 智能
		iceboxnew_layout_zhineng = (LinearLayout) findViewById(R.id.iceboxnew_layout_zhineng);
		// 软冷冻
		iceboxnew_layout_ruanlengd = (LinearLayout) findViewById(R.id.iceboxnew_layout_ruanlengd);
		// 保鲜
		iceboxnew_layout_baoxian = (LinearLayout) findViewById(R.id.iceboxnew_layout_baoxian);
		// 冷饮
		iceboxnew_layout_lengyin = (LinearLayout) findViewById(R.id.iceboxnew_layout_lengyin);
		// 果蔬
		iceboxnew_layout_guoshu = (LinearLayout) findViewById(R.id.iceboxnew_layout_guoshu);

		// 冷藏
		iceboxnew_layout_lengc = (LinearLayout) findViewById(R.id.iceboxnew_layout_lengc);
		// 冷冻
		iceboxnew_layout_lengdong = (LinearLayout) findViewById(R.id.iceboxnew_layout_lengdong);
		// 变温室
		iceboxnew_layout_bianwen = (LinearLayout) findViewById(R.id.iceboxnew_layout_bianwen);
		// 功能展示
		iceboxnew_layout_gongneng = (RelativeLayout) findViewById(R.id.iceboxnew_layout_gongneng);

		// 冷藏icon
		iceboxnew_tv_lengcshiicon = (TextView) findViewById(R.id.iceboxnew_tv_lengcshiicon);
		// 冷藏
		iceboxnew_tv_lengcshivalue = (TextView) findViewById(R.id.iceboxnew_tv_lengcshivalue);

		iceboxnew_tv_lengcshititle = (TextView) findViewById(R.id.iceboxnew_tv_lengcshititle);
		// 冷冻icon
		iceboxnew_tv_lengdongicon = (TextView) findViewById(R.id.iceboxnew_tv_lengdongicon);
		// 冷冻temvalue
		iceboxnew_tv_lengdongvalue = (TextView) findViewById(R.id.iceboxnew_tv_lengdongvalue);
		// 冷冻title
		iceboxnew_tv_lengdongtitle = (TextView) findViewById(R.id.iceboxnew_tv_lengdongtitle);
		// bianwsiicon
		iceboxnew_tv_bianwsicon = (TextView) findViewById(R.id.iceboxnew_tv_bianwsicon);

		iceboxnew_tv_bianwstitle = (TextView) findViewById(R.id.iceboxnew_tv_bianwstitle);
		iceboxnew_tv_ruanlengdtitle = (TextView) findViewById(R.id.iceboxnew_tv_ruanlengdtitle);
		iceboxnew_tv_baoxiantitle = (TextView) findViewById(R.id.iceboxnew_tv_baoxiantitle);
		// 冷饮title
		iceboxnew_tv_lengyintitle = (TextView) findViewById(R.id.iceboxnew_tv_lengyintitle);
		// 果蔬title
		iceboxnew_tv_guoshutitle = (TextView) findViewById(R.id.iceboxnew_tv_guoshutitle);
		// 冷藏unit
		iceboxnew_tv_lengcshiunit = (TextView) findViewById(R.id.iceboxnew_tv_lengcshiunit);
		// 冷冻unit
		iceboxnew_tv_lengdongunit = (TextView) findViewById(R.id.iceboxnew_tv_lengdongunit);
		// 高保湿title
		iceboxnew_tv_gaobstitle = (TextView) findViewById(R.id.iceboxnew_tv_gaobstitle);
		// 温度seekbar标题
		iceboxnew_seekbar_title = (TextView) findViewById(R.id.iceboxnew_seekbar_title);
		// 温度seekbar值
		iceboxnew_seekbar_value = (TextView) findViewById(R.id.iceboxnew_seekbar_value);
		// 温度seekbar单位
		iceboxnew_seekbar_unit = (TextView) findViewById(R.id.iceboxnew_seekbar_unit);
		// seekbar开关

		iceboxnew_seekbar_button = (TextView) findViewById(R.id.iceboxnew_seekbar_button);
		// The tile has no width before layout, so initImageWidth is tried before every draw.
		// Returning true lets each draw go ahead.
		iceboxnew_layout_gaobaoshi.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {

						initImageWidth();
						return true;
					}
				});

		// 查询故障信息
		iceboxnew_tv_guzhang = (TextView) findViewById(R.id.iceboxnew_tv_guzhang);
		// 切换视频
		iceboxnew_tv_shipin = (TextView) findViewById(R.id.iceboxnew_tv_shipin);
		// 速冷
		iceboxnew_tv_sulengtitle = (TextView) findViewById(R.id.iceboxnew_tv_sulengtitle);
		// 速冻
		iceboxnew_tv_sudongtitle = (TextView) findViewById(R.id.iceboxnew_tv_sudongtitle);
		// 智能
		iceboxnew_tv_zhinengtitle = (TextView) findViewById(R.id.iceboxnew_tv_zhinengtitle);
		// 软冷冻图标
		iceboxnew_image_ruanlengdicon = (ImageView) findViewById(R.id.iceboxnew_image_ruanlengdicon);
		// 保鲜冷冻图标
		iceboxnew_image_baoxianicon = (ImageView) findViewById(R.id.iceboxnew_image_baoxianicon);
		// 冷饮冷冻图标
		iceboxnew_image_lengyinicon = (ImageView) findViewById(R.id.iceboxnew_image_lengyinicon);
		// 果蔬冷冻图标
		iceboxnew_image_guoshuicon = (ImageView) findViewById(R.id.iceboxnew_image_guoshuicon);
		// 高保湿icon
		iceboxnew_image_gaobsicon = (ImageView) findViewById(R.id.iceboxnew_image_gaobsicon);
		// 速冷icon
		iceboxnew_image_sulengicon = (ImageView) findViewById(R.id.iceboxnew_image_sulengicon);
		// 速冻icon
		iceboxnew_image_sudongicon = (ImageView) findViewById(R.id.iceboxnew_image_sudongicon);
		// 智能icon
		iceboxnew_image_zhinengicon = (ImageView) findViewById(R.id.iceboxnew_image_zhinengicon);
		// seekbar
		iceboxnew_seekbar = (ColorPicker) findViewById(R.id.iceboxnew_seekbar);
		// Drags reach onProgressChange, which only updates the shown value, and
		// onStopTrackingTouch, which sends it.
		iceboxnew_seekbar.setOnChangeListener(this);
		// 滑动image
		iceboxnew_image_gaobaoshiselc = (ImageView) findViewById(R.id.iceboxnew_image_gaobaoshiselc);

		// Starts with the refrigerator room selected. setSeekbar, onProgressChange and
		// onStopTrackingTouch all branch on this selection.
		chageLengcshiSelected();

	}

	@Override
	public void callBack(int action, int resultCode) {
		// Actions 1 (query) and 2 (control) redraw everything from the model only on success. A
		// failed control queries the state again, so the locally set values are replaced by the
		// device's values.
		if (action == 2 && resultCode != 0) {
			execAsyn(1, "正在查询状态信息", getAsyn());
		} else if ((action == 1
				|| action == 2) && resultCode == 0) {
			// 查询状态信息成功
			setSeekbar();
			// The switch shows open only when getLengDongRoomClose and getLeftChgRoomClose are
			// both 0. Otherwise it shows off and all four mode icons are cleared.
			if (iceBoxModel.getLengDongRoomClose() == 1
					|| iceBoxModel.getLeftChgRoomClose() == 1) {
				// Made unclickable during setChecked so the switch listener takes the change as
				// programmatic and sends no command.
				iceboxnew_switch.setClickable(false);
				iceboxnew_switch.setChecked(false);
				iceboxnew_switch.setClickable(true);
				iceboxnew_tv_bianwsicon.setSelected(false);
				iceboxnew_layout_bianwsicon.setSelected(false);
				initChgRoomFuncModeState();
				if (iceBoxModel.getLengDongRoomClose() == 1) {

					// While the freezer is closed the switch cannot be turned on. Consuming
					// ACTION_DOWN shows the toast and keeps the switch from starting the gesture;
					// other events return false.
					iceboxnew_switch.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View view, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								ToastUtil.showToast(context, "冷冻室关闭状态下无法开启变温室");
							} else {
								return false;
							}
							return true;

						}
					});
				} else {
					// When only getLeftChgRoomClose is 1, the blocker is removed so the user can
					// switch it back on.
					iceboxnew_switch.setOnTouchListener(null);
				}

			} else {
				iceboxnew_switch.setClickable(false);
				iceboxnew_switch.setChecked(true);
				iceboxnew_switch.setClickable(true);
				iceboxnew_tv_bianwsicon.setSelected(true);
				iceboxnew_layout_bianwsicon.setSelected(true);
				setchgRoomFuncMode();
				iceboxnew_switch.setOnTouchListener(null);
			}
			// Runs after setSeekbar, which also clears the shuleng or sudong icon for a closed
			// room, so the icon states set here are the ones left on screen.
			setGaobaoshi();

			if (iceBoxModel.getIsFault() == 1) {
				iceboxnew_tv_guzhang
						.setBackgroundResource(R.drawable.iceboxnew_tv_guzhangsl);
			} else {
				iceboxnew_tv_guzhang
						.setBackgroundResource(R.drawable.iceboxnew_tv_guzhang);
			}

		} else if (action == queryErrorFun && resultCode == 0) {
			// 查询故障信息成功
			showDialogList();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.RightButton:
			execAsyn(1, "正在查询状态信息", getAsyn());
			break;

		case R.id.iceboxnew_layout_lengc:
			// 冷藏

			if (!iceboxnew_layout_lengcshiiconbottom.isSelected()) {
				// Acts only when the selection changes. The two bottom layouts swap, then
				// setSeekbar redraws the seekbar for the newly chosen room from the model, sending
				// nothing.
				chageLengcshiSelected();
				setSeekbar();
			}

			break;
		case R.id.iceboxnew_layout_lengdong:
			// 冷冻
			if (!iceboxnew_layout_lengdongiconbottom.isSelected()) {
				chagelengdongshiSelected();
				setSeekbar();
			}

			break;
		// Tapping the value, the unit or the button text all do the same thing: chageSwich opens
		// or closes the selected room.
		case R.id.iceboxnew_seekbar_value:
			// 数值

			chageSwich();
			break;
		case R.id.iceboxnew_seekbar_unit:
			// 单位
			chageSwich();
			break;
		case R.id.iceboxnew_seekbar_button:
			// 开关
			chageSwich();

			break;

		// The four mode cases send only when the freezer is open (0), getLeftChgRoomClose is not 1
		// and the mode would really change, so tapping the mode already shown sends nothing.
		case R.id.iceboxnew_layout_ruanlengd:
			// 软冷冻
			if (iceBoxModel.getLengDongRoomClose() == 0
					&& iceBoxModel.getLeftChgRoomClose() != 1
					&& iceBoxModel.getChgRoomFuncMode() != 1) {
				// 发送软冷冻
				iceBoxModel.setChgRoomFuncMode(1);
				execAsyn(2, "正在开启软冷冻",
						getAsyn());
			}
			break;

		case R.id.iceboxnew_layout_baoxian:
			// 保鲜
			if (iceBoxModel.getLengDongRoomClose() == 0
					&& iceBoxModel.getLeftChgRoomClose() != 1
					&& iceBoxModel.getChgRoomFuncMode() != 2) {
				iceBoxModel.setChgRoomFuncMode(2);
				execAsyn(2, "正在设置零度保鲜",
						getAsyn());
			}
			break;
		case R.id.iceboxnew_layout_lengyin:
			// 冷饮
			if (iceBoxModel.getLengDongRoomClose() == 0
					&& iceBoxModel.getLeftChgRoomClose() != 1
					&& iceBoxModel.getChgRoomFuncMode() != 3) {
				iceBoxModel.setChgRoomFuncMode(3);
				execAsyn(2, "正在设置冷饮",
						getAsyn());
			}
			break;
		case R.id.iceboxnew_layout_guoshu:
			// 果蔬
			if (iceBoxModel.getLengDongRoomClose() == 0
					&& iceBoxModel.getLeftChgRoomClose() != 1
					&& iceBoxModel.getChgRoomFuncMode() != 4) {
				iceBoxModel.setChgRoomFuncMode(4);
				execAsyn(2, "正在设置果蔬",
						getAsyn());
			}
			break;
		// Each feature tile flips its flag, sends it, then slides the highlight to the tile's
		// slot: slot n sits at n*width. With a 120 px tile, zhineng's slot is at 360. The slide
		// starts before the result arrives and is skipped when startLeft already equals the
		// target.
		case R.id.iceboxnew_layout_gaobaoshi: {
			// 高保湿
			if (iceBoxModel.getLengCangRoomClose() == 1) {
				ToastUtil.showToast(context, "冷藏室关闭的状态下无法开启高保湿!");
			} else {
				if (iceBoxModel.getGaoBaoShi() == 0) {
					iceBoxModel.setGaoBaoShi(1);
					execAsyn(2, "正在开启高保湿模式",
							getAsyn());
				} else {
					iceBoxModel.setGaoBaoShi(0);
					execAsyn(2, "正在关闭高保湿模式",
							getAsyn());
				}
				// Animates from the current offset back to 0, and startLeft records the new offset
				// so the next slide starts from here.
				if (startLeft != 0) {
					moveFrontBg(iceboxnew_image_gaobaoshiselc, startLeft, 0, 0,
							0);
					startLeft = 0;
				}
			}
			break;
		}
		case R.id.iceboxnew_layout_shuleng: {
			// 速冷
			if (iceBoxModel.getLengCangRoomClose() == 1) {
				ToastUtil.showToast(context, "请先开启冷藏室");
			} else {
				if (iceBoxModel.getSuLeng() == 0) {
					iceBoxModel.setSuLeng(1);
					execAsyn(2, "正在开启速冷模式",
							getAsyn());
				} else {
					iceBoxModel.setSuLeng(0);
					execAsyn(2, "正在关闭速冷模式",
							getAsyn());
				}
				if (startLeft != width) {
					moveFrontBg(iceboxnew_image_gaobaoshiselc, startLeft,
							width, 0, 0);
					startLeft = width;
				}

			}
			break;
		}

		case R.id.iceboxnew_layout_sudong: {
			// 速冻
			if (iceBoxModel.getLengDongRoomClose() == 1) {
				ToastUtil.showToast(context, "请先开启冷冻室");
			} else {
				if (iceBoxModel.getSuDong() == 0) {
					iceBoxModel.setSuDong(1);
					execAsyn(2, "正在开启速冻模式",
							getAsyn());
				} else {
					iceBoxModel.setSuDong(0);
					execAsyn(2, "正在关闭速冻模式",
							getAsyn());

				}
				if (startLeft != width * 2) {
					moveFrontBg(iceboxnew_image_gaobaoshiselc, startLeft,
							width * 2, 0, 0);
					startLeft = width * 2;
				}
			}
			break;
		}
		case R.id.iceboxnew_layout_zhineng: {
			// 智能
			if (iceBoxModel.getLengDongRoomClose() == 1
					&& iceBoxModel.getLengCangRoomClose() == 1) {
				ToastUtil.showToast(context, "冷藏室和冷冻室都关闭的状态下无法开启智能!");
			} else {
				if (iceBoxModel.getZhiNeng() == 0) {
					iceBoxModel.setZhiNeng(1);
					execAsyn(2, "正在开启智能模式",
							getAsyn());
				} else {
					iceBoxModel.setZhiNeng(0);
					execAsyn(2, "正在关闭智能模式",
							getAsyn());
				}
				if (startLeft != width * 3) {
					moveFrontBg(iceboxnew_image_gaobaoshiselc, startLeft,
							width * 3, 0, 0);
					startLeft = width * 3;
				}
			}
			break;
		}
		case R.id.iceboxnew_tv_guzhang: {
			// 查询故障信息
			if (iceBoxModel.getIsFault() == 1) {
				execAsyn(queryErrorFun, "正在查询故障列表", getAsyn());
			}
			break;
		}
		case R.id.iceboxnew_tv_shipin:
			// 切换视频
			ToastUtil.showToast(context, "此功能正在开发中!");
			break;
		}

	}

	/**
	 * Returns -100000 when the text is not an integer, such as the dash placeholder shown for a
	 * closed room. That value lies far outside both seekbar ranges, so comparing it with a set
	 * point from those ranges reports a difference.
	 */
	private int stringToInt(TextView tv) {
		int value = -100000;
		try {
			value = Integer.valueOf(tv.getText().toString().trim());
		} catch (Exception e) {
			// not a number: keep the default value
		}
		return value;

	}

	/**
	 * Sends one command and returns its result code. Action 1 fills iceBoxModel from the device
	 * and action 2 sends the model's current values. queryErrorFun fills a ModelIceBoxError
	 * created on first use. Any other action returns 0 without sending.
	 */
	@Override
	public int doCommand(int action, String param, int timeout)
			throws ApplianceException {
		if (applianceIceBox == null) {
			applianceIceBox = new CmdApplianceIceBox(this, getAPIManager(),
					getDeviceInfo());
			iceBoxModel = new ModelIceBox(applianceIceBox);
		}
		int resultCode = 0;

		if (action == 1) {
			resultCode = applianceIceBox.sendQuery(iceBoxModel).getCode();
		} else if (action == 2) {
			resultCode = applianceIceBox.sendControl(iceBoxModel).getCode();
		} else if (action == queryErrorFun) {
			if (applianceIceBox == null) {
				applianceIceBox = new CmdApplianceIceBox(this, getAPIManager(),
						getDeviceInfo());
			}
			if (iceBoxErrorModel == null) {
				iceBoxErrorModel = new ModelIceBoxError(applianceIceBox);
			}
			resultCode = applianceIceBox.sendQuery(iceBoxErrorModel).getCode();
		}
		return resultCode;
	}

	/**
	 * 重画高保湿选中的背景
	 */
	final void initImageWidth() {
		// Keeps retrying on each pre-draw until the tile has a nonzero width, then sizes the
		// highlight image to exactly one tile. After that it returns at once.
		if (width == 0) {
			width = iceboxnew_layout_gaobaoshi.getWidth();
			ViewGroup.LayoutParams params;
			params = iceboxnew_image_gaobaoshiselc.getLayoutParams();
			params.width = width;
			iceboxnew_image_gaobaoshiselc.setLayoutParams(params);
		}
	}

	@Override
	public int getContentViewId() {
		return R.layout.iceboxnew_main;
	}

	/**
	 * 滚动条进度改变
	 * 
	 * @param picker
	 *            : 滚动条对象
	 * @param currentProgress
	 *            : 当前进度
	 */

	@Override
	public void onProgressChange(ColorPicker picker, int currentProgress) {
		// Turns progress into a whole temperature and only shows it. For the refrigerator with a
		// max of 100, progress 50 gives 7*50/100 = 3, so 5 is shown.
		if (iceboxnew_layout_lengcshiiconbottom.isSelected()) {
			// 是温度选中范围大小
			int span = shulengMaxValue - shulengMinValue + 1;

			// 距离左侧位置
			if (currentProgress == 100) {
				// With a max of 100, progress 100 would give 7 and show 9, one past the top; 99
				// gives 6 and shows 8.
				currentProgress = 99;
			}
			int left = span * currentProgress / picker.getMaxValue();

			// 最终温度值
			int temperature = left + shulengMinValue;
			iceboxnew_seekbar_value.setText(String.valueOf(temperature));

		} else {
			// 是温度选中范围大小

			int span = shudongMaxValue - shudongMinValue - 1;
			// 距离左侧位置
			if (currentProgress == 100) {
				// Same clamp for the freezer: progress 100 would give -9 and show -25, while 99
				// gives -891/100, which Java truncates toward zero to -8, and shows -24.
				currentProgress = 99;
			}
			// span is -24-(-16)-1 = -9, so left runs from 0 down to -8 and the shown value from
			// -16 to -24.
			int left = span * currentProgress / picker.getMaxValue();
			// 最终温度值
			int temperature = left + shudongMinValue;
			iceboxnew_seekbar_value.setText(String.valueOf(temperature));

		}
	}

	public void onStartTrackingTouch(ColorPicker picker) {

	}

	@Override
	public void onStopTrackingTouch(ColorPicker picker) {

		// Reads back the number onProgressChange wrote and sends it only when it differs from the
		// selected room's set point, so a drag that ends on the old value sends nothing.
		int shownValue = stringToInt(iceboxnew_seekbar_value);
		if (iceboxnew_layout_lengcshiiconbottom.isSelected()) {
			// 是冷藏室
			if (iceBoxModel.getLengCangTempSet() != shownValue) {
				iceBoxModel.setLengCangTempSet(shownValue);
				execAsyn(2, "冷藏室温度设定中",
						getAsyn());
			}
		} else {
			// 是冷冻室
			if (iceBoxModel.getLengDongTempSet() != shownValue) {

				iceBoxModel.setLengDongTempSet(shownValue);
				execAsyn(2, "冷冻室温度设定中",
						getAsyn());
			}

		}

	}

	/**
	 * 高保湿滑动画面
	 * 
	 * @param imageView
	 *            :滑动背景
	 * @param fromXType
	 *            ：开始移动x轴
	 * @param toXType
	 *            : 最后移动x轴
	 * @param fromYType
	 *            ：开始移动y轴
	 * @param toYType
	 *            ：最后移动y轴
	 */
	private void moveFrontBg(View imageView, int fromXType, int toXType,
			int fromYType, int toYType) {

		// The int arguments select the absolute-delta constructor: pixels relative to the view's
		// layout position. fillAfter holds the end position, because the view itself never moves.
		TranslateAnimation anim = new TranslateAnimation(fromXType, toXType,
				fromYType, toYType);
		anim.setDuration(200);
		anim.setFillAfter(true);
		imageView.startAnimation(anim);
	}

	/**
	 * 开启seekbar
	 * 
	 */

	private void openSeekbar() {
		iceboxnew_seekbar.unlock();
		iceboxnew_seekbar.invalidate();
	}

	/**
	 * 关闭seekbar
	 */

	private void closeSeekbar() {
		iceboxnew_seekbar.lock();
		iceboxnew_seekbar.invalidate();

	}

	/**
	 * 设置seekbar的相关信息
	 */
	private void setSeekbar() {

		// 冷藏室选中状态
		if (iceboxnew_layout_lengcshiiconbottom.isSelected()) {
			// Only the selected room drives the state line, seekbar, button and unit. The other
			// room's label just shows its set point, or dashes when it is closed.
			if (iceBoxModel.getLengDongRoomClose() == 0) {
				// 设置冷冻室的数值
				iceboxnew_tv_lengdongvalue
						.setText(iceBoxModel.getLengDongTempSet() + "");
			} else {
				iceboxnew_tv_lengdongvalue.setText("—— ——");
			}
			// 显示值
			iceboxnew_seekbar_title.setText("冷藏室");
			iceboxnew_tv_state.setText("冷藏室实际温度为"
					+ iceBoxModel.getLengCangRealTemp() + "℃");

			if (iceBoxModel.getLengCangRoomClose() == 0) {

				// 冷藏室打开状态
				// 获取冷藏当前室温度
				int temp = iceBoxModel.getLengCangTempSet();
				// 设置冷藏温度
				iceboxnew_tv_lengcshivalue.setText(temp + "");

				// 获取seekbar的值,防止设置seekbar默认值时刺激回调
				int seekbarTemp = stringToInt(iceboxnew_seekbar_value);
				// When the shown number already equals the set point, the thumb stays where it is.
				// After a dash placeholder, stringToInt's -100000 never matches, so reopening a
				// room always resets the thumb and unlocks it.
				if (seekbarTemp != temp) {
					// 计算百分比并设置seekbar当前进度
					iceboxnew_seekbar.setProgress(chageValue2SeekbarProgress(0, temp));
					// 开启拖动条
					openSeekbar();
					// 设置可显示值
					iceboxnew_seekbar_unit.setVisibility(View.VISIBLE);
					// 设置seekbar值
					iceboxnew_seekbar_value.setText(temp + "");
					// 按钮打开
					iceboxnew_seekbar_button.setText("开");
				}

			} else {
				// 关闭冷藏室
				chageState(onInitAction, iceboxnew_image_sulengicon,
						iceboxnew_tv_sulengtitle);

				// A closed room locks the seekbar, hides the unit and shows dashes; its shuleng
				// icon is cleared here as well.
				iceboxnew_seekbar_button.setText("关");
				closeSeekbar();
				iceboxnew_seekbar_unit.setVisibility(View.GONE);
				iceboxnew_tv_lengcshivalue.setText("—— ——");
				iceboxnew_seekbar_value.setText("——");
			}
		} else if (iceboxnew_layout_lengdongiconbottom.isSelected()) {
			// 冷冻室选中
			if (iceBoxModel.getLengCangRoomClose() == 0) {
				// 设置冷藏室的数值
				iceboxnew_tv_lengcshivalue.setText(iceBoxModel
						.getLengCangTempSet() + "");
			} else {
				iceboxnew_tv_lengcshivalue.setText("—— ——");
			}
			// 显示值
			iceboxnew_seekbar_title.setText("冷冻室");
			iceboxnew_tv_state.setText("冷冻室实际温度为"
					+ iceBoxModel.getLengDongRealTemp() + "℃");

			if (iceBoxModel.getLengDongRoomClose() == 0) {
				// 冷冻室打开状态
				// 获取冷冻当前室温度
				int temp = iceBoxModel.getLengDongTempSet();
				// 设置冷冻温度
				iceboxnew_tv_lengdongvalue.setText(temp + "");
				// 获取seekbar的值,防止设置seekbar默认值时刺激回调
				int seekbarTemp = stringToInt(iceboxnew_seekbar_value);
				if (seekbarTemp != temp) {
					// 计算百分比并设置seekbar当前进度
					iceboxnew_seekbar.setProgress(chageValue2SeekbarProgress(1, temp));

					// 开启拖动条
					openSeekbar();
					// 设置可显示值
					iceboxnew_seekbar_unit.setVisibility(View.VISIBLE);
					// 设置seekbar值
					iceboxnew_seekbar_value.setText(temp + "");
					// 按钮打开
					iceboxnew_seekbar_button.setText("开");
				}

			} else {
				// 关闭冷冻室
				chageState(onInitAction, iceboxnew_image_sudongicon,
						iceboxnew_tv_sudongtitle);

				iceboxnew_seekbar_button.setText("关");
				closeSeekbar();
				iceboxnew_tv_lengdongvalue.setText("—— ——");
				iceboxnew_seekbar_value.setText("——");
				iceboxnew_seekbar_unit.setVisibility(View.GONE);

			}

		}

	}

	/**
	 * 将获取到的值转成seekbar显示所需要的进度
	 * 
	 * @param type
	 *            ：0：冷藏室，1：冷冻室
	 * @param temp
	 *            ： 温度值
	 * @return
	 */
	private int chageValue2SeekbarProgress(int type, int temp) {

		// This is the inverse of onProgressChange, rounded up so that its truncation gives the
		// same value back. For example, with a max of 100, a refrigerator value of 5 gives
		// (300+6)/7 = 43, and 7*43/100 = 3 shows 5 again. A freezer value of -20 gives
		// (-400-9+1)/(-9) = 45, because both factors are negative, and -9*45/100 = -4 shows -20.
		if (type == 0) {
			// 是温度选中范围大小
			int span = shulengMaxValue - shulengMinValue + 1;
			// 所占比例
			return ((temp - shulengMinValue) * iceboxnew_seekbar.getMaxValue() + span - 1)
					/ span;
		} else {
			// 是温度选中范围大小
			int span = shudongMaxValue - shudongMinValue - 1;
			// 所占比例
			return ((temp - shudongMinValue) * iceboxnew_seekbar.getMaxValue() + span + 1) / span;
		}

	}

	/**
	 * 选中冷藏室
	 */

	private void chageLengcshiSelected() {
		// 冷藏
		iceboxnew_layout_lengcshiiconbottom.setSelected(true);
		// Each select method sets one room's layout and icon and clears the other room's, so one
		// room stays selected for setSeekbar.
		iceboxnew_tv_lengcshiicon.setSelected(true);
		// 冷冻
		iceboxnew_layout_lengdongiconbottom.setSelected(false);
		iceboxnew_tv_lengdongicon.setSelected(false);

	}

	/**
	 * 选中冷冻室
	 */
	private void chagelengdongshiSelected() {
		// 冷藏
		iceboxnew_layout_lengcshiiconbottom.setSelected(false);
		iceboxnew_tv_lengcshiicon.setSelected(false);
		// 冷冻
		iceboxnew_layout_lengdongiconbottom.setSelected(true);
		iceboxnew_tv_lengdongicon.setSelected(true);
	}

	/**
	 * 更改状态
	 * 
	 * @param action
	 *            ：点击动作
	 * @param image
	 *            ：图标
	 * @param text
	 *            ：图标名称
	 */
	private void chageState(int action, ImageView image, TextView text) {
		// Selecting marks both views and puts the highlight drawable into the image; clearing
		// removes the drawable completely rather than swapping in another one.
		if (action == onSelectedAction) {

			image.setSelected(true);
			text.setSelected(true);
			image.setImageDrawable(getResources().getDrawable(
					R.drawable.iceboxnew_image_gaobaowenliang));
		} else if (action == onInitAction) {

			image.setImageDrawable(null);
			text.setSelected(false);

			image.setSelected(false);
		}

	}

	/**
	 * 开关切换 获取当前选中位置
	 * 
	 */
	private void chageSwich() {
		// 选中位置冷藏室
		if (iceboxnew_layout_lengcshiiconbottom.isSelected()) {
			// 如果是开冷藏室
			if (iceBoxModel.getLengCangRoomClose() == 0) {
				// 0 means open, so an open room is closed. Any other value, 1 or not, is taken as
				// closed and opened.
				iceBoxModel.setLengCangRoomClose(1);
				execAsyn(2, "正在关闭冷藏室",
						getAsyn());
			} else {
				iceBoxModel.setLengCangRoomClose(0);
				execAsyn(2, "正在开启冷藏室",
						getAsyn());
			}

		}
		// 选中位置冷冻室
		else if (iceboxnew_layout_lengdongiconbottom.isSelected()) {
			// 如果是开冷冻室
			if (iceBoxModel.getLengDongRoomClose() == 0) {
				// 关闭冷冻室
				iceBoxModel.setLengDongRoomClose(1);
				execAsyn(2, "正在关闭冷冻室",
						getAsyn());

			} else {
				// 开冷冻室
				iceBoxModel.setLengDongRoomClose(0);
				execAsyn(2, "正在开启冷冻室",
						getAsyn());

			}
		}

	}

	/**
	 * 高保湿
	 */
	private void setGaobaoshi() {
		// With both rooms closed, all four feature icons are cleared whatever their flags say.
		if (iceBoxModel.getLengCangRoomClose() == 1
				&& iceBoxModel.getLengDongRoomClose() == 1) {
			// 冷藏室和冷冻室都关闭的情况

			chageState(onInitAction, iceboxnew_image_sulengicon,
					iceboxnew_tv_sulengtitle);
			chageState(onInitAction, iceboxnew_image_sudongicon,
					iceboxnew_tv_sudongtitle);

			chageState(onInitAction, iceboxnew_image_gaobsicon,
					iceboxnew_tv_gaobstitle);
			chageState(onInitAction, iceboxnew_image_zhinengicon,
					iceboxnew_tv_zhinengtitle);
		} else {
			// When zhineng is 1, shuleng and sudong are shown unselected even if their own flags
			// are 1.
			if (iceBoxModel.getZhiNeng() == 1) {
				// 开始智能模式
				// 智能选中
				chageState(onSelectedAction, iceboxnew_image_zhinengicon,
						iceboxnew_tv_zhinengtitle);
				// 速冷未选中
				chageState(onInitAction, iceboxnew_image_sulengicon,
						iceboxnew_tv_sulengtitle);
				// 速冻未选中
				chageState(onInitAction, iceboxnew_image_sudongicon,
						iceboxnew_tv_sudongtitle);
			} else {
				if (iceBoxModel.getSuLeng() == 1) {
					// 速冷开关
					chageState(onSelectedAction, iceboxnew_image_sulengicon,
							iceboxnew_tv_sulengtitle);

				} else {

					chageState(onInitAction, iceboxnew_image_sulengicon,
							iceboxnew_tv_sulengtitle);
				}
				if (iceBoxModel.getSuDong() == 1) {
					// 是否打开速冻
					chageState(onSelectedAction, iceboxnew_image_sudongicon,
							iceboxnew_tv_sudongtitle);
				} else {
					chageState(onInitAction, iceboxnew_image_sudongicon,
							iceboxnew_tv_sudongtitle);
				}
				chageState(onInitAction, iceboxnew_image_zhinengicon,
						iceboxnew_tv_zhinengtitle);

			}
			// gaobaoshi is shown selected only when the refrigerator room is open (0) and its flag
			// is 1.
			if (iceBoxModel.getLengCangRoomClose() == 0
					&& iceBoxModel.getGaoBaoShi() == 1) {

				// 处于高保湿模式
				chageState(onSelectedAction, iceboxnew_image_gaobsicon,
						iceboxnew_tv_gaobstitle);
			} else {

				chageState(onInitAction, iceboxnew_image_gaobsicon,
						iceboxnew_tv_gaobstitle);
			}
		}

	}

	/**
	 * 设置变温室功能模式
	 */
	private void setchgRoomFuncMode() {
		// All four mode icons are cleared first, then only modes 1 to 4 select one. Any other
		// value, such as 0, leaves none selected.
		int mode = iceBoxModel.getChgRoomFuncMode();

		// 将所有的状态设置为未选中
		initChgRoomFuncModeState();
		switch (mode) {
		case 1:
			// 软冷冻选中
			chageState(onSelectedAction, iceboxnew_image_ruanlengdicon,
					iceboxnew_tv_ruanlengdtitle);
			break;
		case 2:
			// 保鲜选中
			chageState(onSelectedAction, iceboxnew_image_baoxianicon,
					iceboxnew_tv_baoxiantitle);
			break;
		case 3:
			// 冷饮选中
			chageState(onSelectedAction, iceboxnew_image_lengyinicon,
					iceboxnew_tv_lengyintitle);
			break;
		case 4:
			// 果蔬选中
			chageState(onSelectedAction, iceboxnew_image_guoshuicon,
					iceboxnew_tv_guoshutitle);
			break;
		}

	}

	/**
	 * 初始化冷模式的所有状态
	 */

	private void initChgRoomFuncModeState() {
		// 将所有的状态设置为未选中
		// 软冷冻
		chageState(onInitAction, iceboxnew_image_ruanlengdicon,
				iceboxnew_tv_ruanlengdtitle);
		// 保鲜
		chageState(onInitAction, iceboxnew_image_baoxianicon,
				iceboxnew_tv_baoxiantitle);
		// 冷饮
		chageState(onInitAction, iceboxnew_image_lengyinicon,
				iceboxnew_tv_lengyintitle);
		// 果蔬
		chageState(onInitAction, iceboxnew_image_guoshuicon,
				iceboxnew_tv_guoshutitle);

	}

}
