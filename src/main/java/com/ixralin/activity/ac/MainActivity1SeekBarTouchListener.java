/*
 * Turns vertical touches on one of MainActivity1's seek bars into setting changes. Each DOWN and
 * MOVE maps the touch's y position to progress, with the top giving max and the bottom 0. It also
 * scrolls the value panel rl_set_value to follow the finger and calls the owner's scrollMove
 * method for that bar. UP calls the matching scrollUp method, while the bar's id decides which of
 * the wind, temperature, timer-on and timer-off paths runs. The owner's isTouch flag makes an
 * event return early while another one holds it.
 */
package com.ixralin.activity.ac;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.ixralin.Invmate.R;

/**
 * MainActivity1 的进度条触摸监听。
 */
class MainActivity1SeekBarTouchListener implements View.OnTouchListener {
    final MainActivity1 owner;
    /**
     * The bar this instance drives. Its id, max and height are used rather than those of the
     * touched view v.
     */
    private final SeekBar bar;

    MainActivity1SeekBarTouchListener(MainActivity1 owner, SeekBar bar) {
        this.owner = owner;
        this.bar = bar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Checks and sets owner.isTouch under a lock on owner.isExecing. If the flag is already
        // set, the event returns false, unconsumed, and nothing changes.
        synchronized (owner.isExecing) {
            if (owner
                    .isTouch)
                return false;
            else
                owner
                        .isTouch = true;
        }
        int max = bar
                .getMax();
        float touchY = event
                .getY();// 获取y坐标偏移量
        int height = bar
                .getHeight();
        switch (event
                .getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Shows the readout, which the command callback hides again, then shows only the
                // panel for this bar. That is the wind panel for im_wind_seekbar and the
                // temperature panel for every other bar, timers included.
                owner.txt_showValue
                        .setVisibility(View.VISIBLE);
                owner.ll_wind_set_value
                        .setVisibility(View.INVISIBLE);
                owner.ll_temp_set_value
                        .setVisibility(View.INVISIBLE);

                if (bar.getId() == R.id.im_wind_seekbar) {
                    owner.ll_wind_set_value
                            .setVisibility(View.VISIBLE);
                    owner.ll_temp_set_value
                            .setVisibility(View.INVISIBLE);
                } else {
                    owner.ll_wind_set_value
                            .setVisibility(View.INVISIBLE);
                    owner.ll_temp_set_value
                            .setVisibility(View.VISIBLE);
                }
                // Maps the touch to progress, inverted so that up means more. With max 100 and
                // height 400, touchY 100 gives 100 - 25 = 75, touchY 0 gives 100 and touchY 400
                // gives 0.
                int progress1 = max
                        - (int) (max * touchY / height);
                bar
                        .setProgress(progress1);

                // The panel offset follows the finger: scrollY 0, touchY 100 and height 400 give
                // 300. Math.round turns the float result into the int that scrollTo needs.
                int panelScrollY = Math.round(bar
                        .getScrollY()
                        - touchY + height);// touchY变成负值，在height值基础上减去，变负时相当于增大。getScrollY()：获得 Y轴当前滚动的位置值。

                // At progress of exactly 100 or 0 the panel stays where it was instead of
                // scrolling.
                if (bar
                        .getProgress() != 100 && bar
                        .getProgress() != 0) {
                    owner.rl_set_value
                            .scrollTo(0, panelScrollY);// 相对于坐标原点（0,0）当前移动的位置及偏移量，值可正可负。参数说明:x Float: the x-coordinate to which to scroll the view,即x轴上的偏移量，y Float: the y-coordinate to which to scroll the view，
                }
                // Sends the live value while the finger is down. Wind gets only the progress,
                // while the other three bars also get the bar's max; a bar with any other id gets
                // no callback.
                switch (bar
                        .getId()) {
                    case R.id.im_wind_seekbar:
                        owner
                                .scrollMoveWindspeed(bar
                                        .getProgress());
                        break;
                    case R.id.im_temp_seekbar:
                        owner
                                .scrollMoveTemp(
                                        bar
                                                .getProgress(),
                                        bar
                                                .getMax());
                        break;
                    case R.id.im_timer_on_seekbar:
                        owner
                                .scrollMoveTimerOn(
                                        bar
                                                .getProgress(),
                                        bar
                                                .getMax());
                        break;
                    case R.id.im_timer_off_seekbar:
                        owner
                                .scrollMoveTimerOff(
                                        bar
                                                .getProgress(),
                                        bar
                                                .getMax());
                        break;
                }
                break;
            // MOVE repeats the DOWN mapping, scrolling and callbacks, but leaves panel visibility
            // alone.
            case MotionEvent.ACTION_MOVE:

                int progress2 = max
                        - (int) (max * touchY / height);
                bar
                        .setProgress(progress2);
                panelScrollY = Math.round(bar
                        .getScrollY()
                        - touchY + height);

                if (bar
                        .getProgress() != 100 && bar
                        .getProgress() != 0) {
                    owner.rl_set_value
                            .scrollTo(0, panelScrollY);// 相对于坐标原点（0,0）当前移动的位置及偏移量，值可正可负。参数说明:x Float: the x-coordinate to which to scroll the view,即x轴上的偏移量，y Float: the y-coordinate to which to scroll the view，
                }
                switch (bar
                        .getId()) {
                    case R.id.im_wind_seekbar:
                        owner
                                .scrollMoveWindspeed(bar
                                        .getProgress());
                        break;
                    case R.id.im_temp_seekbar:
                        owner
                                .scrollMoveTemp(
                                        bar
                                                .getProgress(),
                                        bar
                                                .getMax());
                        break;
                    case R.id.im_timer_on_seekbar:
                        owner
                                .scrollMoveTimerOn(
                                        bar
                                                .getProgress(),
                                        bar
                                                .getMax());
                        break;
                    case R.id.im_timer_off_seekbar:
                        owner
                                .scrollMoveTimerOff(
                                        bar
                                                .getProgress(),
                                        bar
                                                .getMax());
                        break;
                }
                break;
            // Cancel hides both panels without calling any scrollUp method.
            case MotionEvent.ACTION_CANCEL:
                owner.ll_wind_set_value
                        .setVisibility(View.INVISIBLE);
                owner.ll_temp_set_value
                        .setVisibility(View.INVISIBLE);
                break;
            // Release calls the bar's scrollUp method, then hides both panels. txt_showValue is
            // not hidden here.
            case MotionEvent.ACTION_UP:
                switch (bar
                        .getId()) {
                    case R.id.im_wind_seekbar:
                        owner.scrollUpWindspeed();
                        break;
                    case R.id.im_temp_seekbar:
                        owner.scrollUpTemp();
                        break;
                    case R.id.im_timer_on_seekbar:
                        owner.scrollUpTimerOn();
                        break;
                    case R.id.im_timer_off_seekbar:
                        owner.scrollUpTimerOff();
                        break;
                }
                owner.ll_temp_set_value
                        .setVisibility(View.INVISIBLE);
                owner.ll_wind_set_value
                        .setVisibility(View.INVISIBLE);
                break;
        }
        // Cleared after every event that got past the check, including actions the switch ignores,
        // so the next event is processed.
        owner.isTouch = false;
        // Consuming the event keeps SeekBar's own touch handling from running, so progress changes
        // come only from the mapping above.
        return true;
    }

}
