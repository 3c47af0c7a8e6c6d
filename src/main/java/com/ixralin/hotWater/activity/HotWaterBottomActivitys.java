/*
 * Shows a bottom menu of up to four entries whose icons, labels and targets depend on the integer
 * "mode" extra read in onCreate. Mode 0 keeps the layout's own icons and texts and opens
 * WaterManagerActivity from each entry, with a label in the "activity" extra. Mode 1 relabels all
 * four entries, and mode 2 shows three entries and hides the fourth. The left and right buttons
 * close the menu with a sideways slide. Any touch that reaches the activity itself closes it with
 * a bottom slide.
 */
package com.ixralin.hotWater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.base.BaseHWActivity;

public class HotWaterBottomActivitys extends BaseHWActivity
  implements View.OnClickListener
{
  private Button leftButton;
  /**
   * Read once in onCreate. Values 0, 1 and 2 select a layout; any other value keeps the layout
   * defaults, and the menu entries then do nothing.
   */
  int mode = 0;
  private Button menu1Button;
  private Button menu2Button;
  private Button menu3Button;
  private Button menu4Button;
  private TextView menu1Text;
  private TextView menu2Text;
  private TextView menu3Text;
  private TextView menu4Text;
  private Button rightButton;

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    // Clicks on the menu panel land here and do nothing. Registering the listener makes the panel
    // consume its touches, so they never reach onTouchEvent and close the menu.
    default:
      return;
    case R.id.hotwaterbottom_left:
      finish();
      // Called right after finish() so it applies to this closing; an enter animation of 0 leaves
      // the screen underneath unanimated.
      overridePendingTransition(0, R.anim.push_left_out);
      return;
    case R.id.hotwaterbottom_right:
      finish();
      overridePendingTransition(0, R.anim.push_right_out);
      return;
    case R.id.hotwaterbottom_bt_menu1:
      if (this.mode == 0)
      {
        Intent intent = new Intent(this, WaterManagerActivity.class);
        intent.putExtra("activity", "用水管家");
        startActivity(intent);
        return;
      }
      if (this.mode == 1)
      {
        startActivity(new Intent(this, SystemInfoActivity.class));
        return;
      }
      if (this.mode != 2)
        return;
      Intent systemTimeIntent = new Intent(this, SystemTimeActivity.class);
      systemTimeIntent.putExtra("activity", "系统时间");
      startActivity(systemTimeIntent);
      return;
    case R.id.hotwaterbottom_bt_menu2:
      if (this.mode == 0)
      {
        Intent intent = new Intent(this, WaterManagerActivity.class);
        intent.putExtra("activity", "能源管家");
        startActivity(intent);
        return;
      }
      if (this.mode == 1)
      {
        startActivity(new Intent(this, ElectricInfoActivity.class));
        return;
      }
      if (this.mode != 2)
        return;
      startActivity(new Intent(this, WorkingHoursActivity.class));
      return;
    case R.id.hotwaterbottom_bt_menu3:
      if (this.mode == 0)
      {
        Intent intent = new Intent(this, WaterManagerActivity.class);
        intent.putExtra("activity", "健康水");
        startActivity(intent);
        return;
      }
      // Entry three has no target in mode 1.
      if (this.mode == 1)
        return;
      if (this.mode != 2)
        return;
      // Shares SystemTimeActivity with entry one; only the "activity" extra tells the two apart.
      Intent holidayIntent = new Intent(this, SystemTimeActivity.class);
      holidayIntent.putExtra("activity", "假日模式");
      startActivity(holidayIntent);
      return;
    // No statements follow this label, so a menu4 click leaves the switch. Every other case
    // returns, so the code below runs only for menu4.
    case R.id.hotwaterbottom_bt_menu4:
    }
    // Only mode 0 gives entry four a target; in mode 2 its container is hidden anyway.
    if (this.mode == 0)
    {
      Intent intent = new Intent(this, WaterManagerActivity.class);
      intent.putExtra("activity", "恢复");
      startActivity(intent);
      return;
    }
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.hotwaterbottom_main);
    // The menu spans the screen width at its natural height.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Defaults to 0 when the extra is absent.
    this.mode = getIntent().getIntExtra("mode", 0);
    this.leftButton = ((Button)findViewById(R.id.hotwaterbottom_left));
    this.rightButton = ((Button)findViewById(R.id.hotwaterbottom_right));
    this.menu1Button = ((Button)findViewById(R.id.hotwaterbottom_bt_menu1));
    this.menu2Button = ((Button)findViewById(R.id.hotwaterbottom_bt_menu2));
    this.menu3Button = ((Button)findViewById(R.id.hotwaterbottom_bt_menu3));
    this.menu4Button = ((Button)findViewById(R.id.hotwaterbottom_bt_menu4));
    this.menu1Text = ((TextView)findViewById(R.id.hotwaterbottom_tv_menu1));
    this.menu2Text = ((TextView)findViewById(R.id.hotwaterbottom_tv_menu2));
    this.menu3Text = ((TextView)findViewById(R.id.hotwaterbottom_tv_menu3));
    this.menu4Text = ((TextView)findViewById(R.id.hotwaterbottom_tv_menu4));
    // Attaches the same listeners as the shared code below before returning, so every mode ends
    // with all six buttons and the panel listening.
    if (this.mode == 1)
    {
      this.menu1Button.setBackgroundResource(R.drawable.hotwaterbottom_system);
      this.menu2Button.setBackgroundResource(R.drawable.hotwaterbottom_electric);
      this.menu3Button.setBackgroundResource(R.drawable.hotwaterbottom_burninghot);
      this.menu4Button.setBackgroundResource(R.drawable.hotwaterbottom_pipeline);
      this.menu1Text.setText("系统信息");
      this.menu2Text.setText("电热信息");
      this.menu3Text.setText("燃热信息");
      this.menu4Text.setText("管道信息");
      this.leftButton.setOnClickListener(this);
      this.rightButton.setOnClickListener(this);
      this.menu1Button.setOnClickListener(this);
      this.menu2Button.setOnClickListener(this);
      this.menu3Button.setOnClickListener(this);
      this.menu4Button.setOnClickListener(this);
      findViewById(R.id.hotwaterbottom_layout_menu).setOnClickListener(this);
      return;
    }
    if (this.mode == 2)
    {
      this.menu1Button.setBackgroundResource(R.drawable.hotwaterbottom_systemtime);
      this.menu2Button.setBackgroundResource(R.drawable.hotwaterbottom_workinghours);
      this.menu3Button.setBackgroundResource(R.drawable.hotwaterbottom_holiday);
      // View.GONE removes the fourth entry and frees its space.
      findViewById(R.id.hotwaterbottom_layout_menu4).setVisibility(View.GONE);
      this.menu1Text.setText("系统时间");
      this.menu2Text.setText("工作时段");
      this.menu3Text.setText("假日模式");
    }
    this.leftButton.setOnClickListener(this);
    this.rightButton.setOnClickListener(this);
    this.menu1Button.setOnClickListener(this);
    this.menu2Button.setOnClickListener(this);
    this.menu3Button.setOnClickListener(this);
    this.menu4Button.setOnClickListener(this);
    findViewById(R.id.hotwaterbottom_layout_menu).setOnClickListener(this);
    return;
  }

  /**
   * Saves nothing beyond the default; a recreated activity reads mode again from its intent.
   */
  @Override
  protected void onSaveInstanceState(Bundle bundle)
  {
    super.onSaveInstanceState(bundle);
  }

  /**
   * Gets only touches that no view consumed. It closes the menu on the first such event, usually
   * the down event, and consumes it.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    finish();
    overridePendingTransition(0, R.anim.push_bottom_out1);
    return true;
  }
}
