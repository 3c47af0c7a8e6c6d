/*
 * Presents a wheel picker whose entries, title, starting value and visible row count are handed
 * over through the shared activityObjects map on LibApplication. onCreate sizes the window, builds
 * the views and wheel through initView, then wires the two buttons. The right button writes the
 * chosen index and string back into the same map under selectIndex and selectValue before closing,
 * so the caller reads the result there after this activity ends. The left button and any
 * unconsumed touch close without writing a result.
 */
package com.ixralin.activity.washer;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.base.BaseHWActivity;
import com.ixralin.base.LibApplication;
import com.js.wheelview.ArrayWheelAdapter;
import com.js.wheelview.WheelView;

public class HeaterBottomActivitys extends BaseHWActivity implements
		OnClickListener {
    private TextView title;
    private Button leftbutton;
    private Button rightbutton;
    private WheelView wheelview;
    private LinearLayout llClock;
    
    private void initView() {
    	llClock=(LinearLayout) findViewById(R.id.llClock);
        wheelview = (WheelView) findViewById(R.id.wheelview);
        title = (TextView) findViewById(R.id.title);
        // The title entry is removed once read so it does not carry over to the next picker that
        // uses the map.
        title.setText((String)((LibApplication)getApplication()).activityObjects.get("selectTitleName"));
        ((LibApplication)getApplication()).activityObjects.remove("selectTitleName");
        leftbutton = (Button) findViewById(R.id.leftbutton);
        
        rightbutton = (Button) findViewById(R.id.rightbutton);
        initWheelView();
    }
    
   /**
    * Entries shown on the wheel; stays null when resourceName holds a non-positive id, in which
    * case the right button closes without a result.
    */
   String[] mins;
   private void initWheelView(){
        
		Object resource = ((LibApplication) getApplication()).activityObjects.get("resourceName");
		if (resource != null) {
			// Accepts either an Integer or its string form; a non-numeric value throws
			// NumberFormatException here.
			int arrayResId = Integer.parseInt("" + resource);
			if(arrayResId>0){
				mins = getResources().getStringArray(arrayResId);
				}else return;
		}else{
			mins= (String[]) ((LibApplication) getApplication()).activityObjects.get("resource");
		}
        
        int startPosition = 0;
        Object firstValue = ((LibApplication)getApplication()).activityObjects.get("selectValue");
        if(firstValue!=null){
            String firstStr = (String)firstValue;
            // Searching from the end picks the last matching entry when values repeat; with no
            // match the position stays 0.
            outerloop:for (int i = mins.length - 1; i >=0; i--) {
                if(firstStr.equals(mins[i])){
                    startPosition = i;
                    break outerloop;
                }
            }
        }
     
        ArrayWheelAdapter adapter=new ArrayWheelAdapter(mins);
        wheelview.setAdapter(adapter);
        // selectCount is removed after use, while selectValue stays in the map until a confirm
        // overwrites it.
        Object selectCount =((LibApplication)getApplication()).activityObjects.get("selectCount");
        if(selectCount!=null){
            wheelview.setVisibleItems((Integer)selectCount);
            ((LibApplication)getApplication()).activityObjects.remove("selectCount");
        }
        if(startPosition > 0){
            wheelview.setCurrentItem(startPosition);
        }
    }
    
    private void setListen() {
        leftbutton.setOnClickListener(this);
        
        rightbutton.setOnClickListener(this);
    }
    
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftbutton:
                finish();
                break;
            case R.id.rightbutton:
                if (mins != null) {
                    ((LibApplication)getApplication()).activityObjects.put("selectIndex", wheelview.getCurrentItem());
                    ((LibApplication)getApplication()).activityObjects.put("selectValue", mins[wheelview.getCurrentItem()]);
                }
                finish();
                break;
        }
        
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heaterbottom_main);
        // Applied after setContentView: the window spans the full width and is only as tall as its
        // content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        initView();
        setListen();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
