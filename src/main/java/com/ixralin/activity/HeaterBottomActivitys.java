/*
 * Shows a wheel picker in a window whose choices and initial selection come from the application's
 * shared activityObjects map. When the right button is pressed, it writes the chosen index and
 * string back into that map. onCreate binds views and listeners, but the wheel is filled only on
 * the first window focus, when the layout has been measured and the visible row count can be
 * derived from it. The caller must store a title under selectTitleName, and either resourceName or
 * resource, before starting the activity.
 */
package com.ixralin.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.base.BaseHWActivity;
import com.ixralin.base.LibApplication;
import com.js.wheelview.WheelView;
import com.js.wheelview.ArrayWheelAdapter;

public class HeaterBottomActivitys extends BaseHWActivity implements OnClickListener {

    private LibApplication libApplication;
    private LinearLayout llClock;
    /**
     * Guards the one-time wheel setup in onWindowFocusChanged, because focus can be gained many
     * times.
     */
    private boolean isFirst = true;
    private TextView title;
    private WheelView wheelview;
    private Button leftbutton;
    private Button rightbutton;
    /**
     * Stays null until the wheel is filled, so a confirm click before that writes nothing back.
     */
    String[] items;

    private void initView() {
        llClock = (LinearLayout) findViewById(R.id.llClock);
        wheelview = (WheelView) findViewById(R.id.wheelview);
        title = (TextView) findViewById(R.id.title);
        title.setText((String) libApplication.activityObjects.get("selectTitleName"));
        // The title is removed after reading, so a stale title cannot carry over to the next
        // picker.
        libApplication.activityObjects.remove("selectTitleName");
        leftbutton = (Button) findViewById(R.id.leftbutton);
        rightbutton = (Button) findViewById(R.id.rightbutton);
    }

    private void setListen() {
        leftbutton.setOnClickListener(this);
        rightbutton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.leftbutton:
            finish();
            break;
        case R.id.rightbutton:
            if (items != null) {
                // Writing selectValue overwrites the value that was read as the initial selection,
                // so the caller reads the chosen string back under the same key.
                libApplication.activityObjects.put("selectIndex", wheelview.getCurrentItem());
                libApplication.activityObjects.put("selectValue", items[wheelview.getCurrentItem()]);
            }
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heaterbottom_main);
        // The window fills the screen width, and its height fits the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        libApplication = (LibApplication) getApplication();

        isFirst = true;
        initView();
        setListen();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes it without storing a selection.
        finish();
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirst) {
            isFirst = false;
            // For example, a 300 px tall llClock with 50 px items gives 6, which is lowered to 5
            // so the visible count is odd.
            int visibleItems = llClock.getMeasuredHeight() / wheelview.getItemHeight();
            if (visibleItems % 2 == 0) {
                visibleItems--;
            }
            Object obj = libApplication.activityObjects.get("resourceName");

            // resourceName holds a string-array resource id as text, and parseInt throws if it is
            // not numeric. A non-positive id returns early, leaving the wheel empty for good
            // because isFirst is already false.
            if (obj != null) {
                int showResId = Integer.parseInt(obj.toString());
                if (showResId <= 0) {
                    return;
                }
                items = getResources().getStringArray(showResId);
            } else {
                // Without resourceName, a String[] stored directly under resource is used.
                items = (String[]) libApplication.activityObjects.get("resource");
            }
            int currentIndex = 0;
            obj = libApplication.activityObjects.get("selectValue");
            if (obj != null) {
                String value = (String) obj;
                // Scans backwards and stops at the first hit, so with duplicate strings the
                // highest matching index wins; no match keeps index 0.
                for (int i = items.length - 1; i >= 0; i--) {
                    if (value.equals(items[i])) {
                        currentIndex = i;
                        break;
                    }
                }

            }
            wheelview.setAdapter(new ArrayWheelAdapter(items));
            wheelview.setVisibleItems(visibleItems);
            // Only a nonzero match is applied; for 0 the wheel keeps the item it starts on.
            if (currentIndex > 0) {
                wheelview.setCurrentItem(currentIndex);
            }
        }
    }
}
