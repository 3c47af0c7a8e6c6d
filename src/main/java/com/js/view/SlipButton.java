/*
 * A two-state switch drawn from bitmaps: an on or off background chosen by checked, with a thumb
 * drawn over it. initResources scales the bitmaps once and fixes the thumb's two resting boxes,
 * and the off background sets the view's size. During a drag the thumb follows the finger. On
 * release, the half of the background under the finger decides the state, and the listener fires
 * only when that state changed.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixralin.Invmate.R;
import com.ixralin.util.ScreenUtil;

/*
 * 类似Android原生ToggleButton
 * */
@SuppressLint("DrawAllocation")
public class SlipButton extends View implements View.OnTouchListener {

	private boolean checked = false;

	private boolean dragging = false;

	private float downX;

	/**
	 * Thumb's resting box when unchecked: flush left and thumb-sized.
	 */
	private Rect leftRect;

	/**
	 * Resting box when checked: flush with the off background's right edge.
	 */
	private Rect rightRect;

	private OnSlipChangedListener listener;

	private boolean hasListener = false;

	private Bitmap onBitmap;

	private Bitmap offBitmap;

	private Bitmap thumbBitmap;

	/**
	 * Finger x during a drag; onDraw centers the thumb on it.
	 */
	private float thumbX;

	public SlipButton(Context context) {
		super(context);
		initResources();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	/**
	 * 
	 * @param bitmap
	 *            原图
	 * @param newWidth
	 *            需要转换成的宽度
	 * @param newHeight
	 *            需要转换成的高度
	 * @return new Bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth,
			double newHeight) {

		// Scales by newWidth/width and newHeight/height; a 100x40 bitmap asked for 150 by 40 gets
		// factors 1.5 and 1 and comes back 150x40.
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, (int) width,
				(int) height, matrix, true);

		return scaled;
	}

	private void initResources() {
		onBitmap = BitmapFactory
				.decodeResource(this.getResources(), R.drawable.slip_bg_on);
		// Only the width grows by screen density and the height stays as decoded; with density 2,
		// a 60x30 bitmap becomes 120x30.
		onBitmap = scaleBitmap(onBitmap, onBitmap.getWidth()
				* ScreenUtil.getDensity(getContext()), onBitmap.getHeight());
		offBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.slip_bg_off);
		offBitmap = scaleBitmap(offBitmap, offBitmap.getWidth()
				* ScreenUtil.getDensity(getContext()), offBitmap.getHeight());
		thumbBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.slip_btn);
		Log.i("hw", offBitmap.getWidth() + "," + thumbBitmap.getWidth());
		// 将宽度修改
		thumbBitmap = scaleBitmap(thumbBitmap, (double) offBitmap.getWidth() / 1.8d,
				thumbBitmap.getHeight());

		// With a 120 px off background the thumb is about 120/1.8 ≈ 67 px wide, so the left box
		// starts at 0 and the right box at 53.
		leftRect = new Rect(0, 0, thumbBitmap.getWidth(),
				thumbBitmap.getHeight());
		rightRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				offBitmap.getWidth(), thumbBitmap.getHeight());

		thumbX = rightRect.left;

		this.setOnTouchListener(this);
	}

	public final void setOnChangedListener(OnSlipChangedListener listener) {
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

		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		if (!checked) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}

		float x = 0;
		// The thumb is centered on the finger using integer half thumb width, and a finger at or
		// past the background's width pins the center to that edge; with background 120, thumb 67
		// and finger 30, x = 30 - 33 = -3.
		if (this.dragging) {
			if (this.thumbX >= this.onBitmap.getWidth()) {
				x = this.onBitmap.getWidth() - (this.thumbBitmap.getWidth() / 2);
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
		// Clamps the thumb inside the background: the -3 above becomes 0, and anything past 120 -
		// 67 = 53 becomes 53.
		if (x < 0) {
			x = 0;
		} else if (x > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			x = onBitmap.getWidth() - thumbBitmap.getWidth();
		}
		canvas.drawBitmap(thumbBitmap, x, 0, paint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored, and the view always takes the off background's
		// size.
		setMeasuredDimension(this.offBitmap.getWidth(),
				this.offBitmap.getHeight());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A press outside the background returns false, leaving the gesture unclaimed and the
			// state untouched.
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

			// The switch point is the integer half width: with a 120 px background, a release at x
			// 60 or more checks the switch.
			if (event.getX() >= onBitmap.getWidth() / 2) {
				this.checked = true;
			} else {
				this.checked = false;
			}
			// 回调
			if (this.hasListener && (lastChecked != this.checked)) {
				this.listener.OnChanged(this.checked, this);
			}
		}
		this.invalidate();

		return true;
	}

}
