/*
 * The same bitmap switch as SlipButton, except that both backgrounds are decoded from one
 * drawable, so only the thumb's position shows the state. It reuses SlipButton.scaleBitmap and
 * reports through OnSlipTempChangedListener. As in SlipButton, the listener is called only when a
 * release flips the state, never from setChecked.
 */
package com.js.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixralin.Invmate.R;
import com.ixralin.util.ScreenUtil;

@SuppressLint("DrawAllocation")
public class SlipButtonTemp extends View implements View.OnTouchListener {

	private boolean checked = false;

	private boolean dragging = false;

	private float downX;

	private Rect leftRect;

	private Rect rightRect;

	private OnSlipTempChangedListener listener;

	private boolean hasListener = false;

	private Bitmap onBitmap;

	private Bitmap offBitmap;

	private Bitmap thumbBitmap;

	private float thumbX;

	public SlipButtonTemp(Context context) {
		super(context);
		initResources();
	}

	public SlipButtonTemp(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	private void initResources() {
		// The on and off backgrounds load the same drawable and get the same density scaling, so
		// they come out identical in size and look.
		this.onBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.slip_bg_temp);
		onBitmap = SlipButton.scaleBitmap(onBitmap, onBitmap.getWidth()
				* ScreenUtil.getDensity(getContext()), onBitmap.getHeight());
		this.offBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.slip_bg_temp);
		offBitmap = SlipButton.scaleBitmap(offBitmap, offBitmap.getWidth()
				* ScreenUtil.getDensity(getContext()), offBitmap.getHeight());
		this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.slip_btn);
		// 将宽度修改
		thumbBitmap = SlipButton.scaleBitmap(thumbBitmap, (double) offBitmap.getWidth() / 1.8d,
				thumbBitmap.getHeight());

		// Thumb width is the background width divided by 1.8; the left box starts at 0 and the
		// right box ends flush with the background, so widths 120 and 67 put the right box at 53.
		this.leftRect = new Rect(0, 0, this.thumbBitmap.getWidth(),
				this.thumbBitmap.getHeight());
		this.rightRect = new Rect(this.offBitmap.getWidth()
				- this.thumbBitmap.getWidth(), 0, this.offBitmap.getWidth(),
				this.thumbBitmap.getHeight());

		// Only read while dragging, and by then a touch has already replaced it.
		this.thumbX = rightRect.left;

		this.setOnTouchListener(this);
	}

	public final void setOnChangedListener(OnSlipTempChangedListener listener) {
		this.hasListener = true;
		this.listener = listener;
	}

	public final void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			this.invalidate();
		}
		return;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float x;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		if (!this.checked) {
			canvas.drawBitmap(this.offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(this.onBitmap, matrix, paint);
		}

		// While dragging, the thumb is centered on the finger using integer half thumb width; at
		// or past the background's width, the center pins to the right edge.
		if (this.dragging) {
			if (this.thumbX >= this.onBitmap.getWidth()) {
				x = this.onBitmap.getWidth()
						- (this.thumbBitmap.getWidth() / 2);
			} else {
				x = this.thumbX - (this.thumbBitmap.getWidth() / 2);
			}
		} else {
			if (this.checked) {
				x = this.rightRect.left;
			} else {
				x = this.leftRect.left;
			}
		}
		// Keeps the thumb inside the background: with widths 120 and 67, x stays between 0 and 53.
		if (x < 0) {
			x = 0;
		} else if (x > this.onBitmap.getWidth() - this.thumbBitmap.getWidth()) {
			x = this.onBitmap.getWidth() - this.thumbBitmap.getWidth();
		}

		canvas.drawBitmap(this.thumbBitmap, x, 0, paint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored in favor of the background size.
		setMeasuredDimension(this.offBitmap.getWidth(),
				this.offBitmap.getHeight());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Presses outside the background are declined by returning false.
			if (event.getX() > this.onBitmap.getWidth()
					|| event.getY() > this.onBitmap.getHeight()) {
				return false;
			}

			this.dragging = true;
			this.downX = event.getX();
			this.thumbX = this.downX;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			this.thumbX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.dragging = false;

			boolean lastChecked = this.checked;

			// A release at or right of the integer half width checks the switch, and one left of
			// it unchecks; the listener fires only on a change.
			if (event.getX() >= this.onBitmap.getWidth() / 2) {
				this.checked = true;
			} else {
				this.checked = false;
			}
			// 回调
			if (this.hasListener && (lastChecked != this.checked)) {
				this.listener.OnChanged(this.checked, this);
			}
		}
		// Every handled event triggers a redraw, so the thumb follows the finger.
		this.invalidate();

		return true;
	}

}
