// Stand-in for the wheel widget com.js.wheelview, which no registry serves: a vertical wheel
// that shows its adapter's items around the current one, scrolls by drag and fling and settles
// on an item, tapping a row scrolls to it, and it optionally wraps around (cyclic). Changing
// listeners hear every change of the current item; changed listeners hear each settled change
// (after a scroll, or a setCurrentItem); scroll listeners hear a scroll start and finish.
package com.js.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int JUSTIFY_DURATION = 300;
	private static final int TEXT_COLOR = 0xFF9E9E9E;
	private static final int CURRENT_TEXT_COLOR = 0xFF212121;
	private static final int LINE_COLOR = 0xFF1E5AA8;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private ArrayWheelAdapter adapter;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem;
	private boolean cyclic;

	private Paint textPaint;
	private Paint linePaint;
	private int itemHeight;

	private Scroller scroller;
	private int lastScrollerY;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private float downY;
	private boolean touching;
	/** Between the scroll-started and scroll-finished notifications. */
	private boolean scrolling;
	private int itemAtScrollStart;
	/** How far the items are drawn below their rest position, in pixels. */
	private float scrollOffset;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		itemHeight = Math.max(1, Math.round(textSize * 2));
		scroller = new Scroller(context);
	}

	/** Height of one row in pixels; fixed by the text size, so it is known before any layout. */
	public int getItemHeight() {
		return itemHeight;
	}

	public void setAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		scroller.forceFinished(true);
		scrollOffset = 0;
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	/** The same as setAdapter. */
	public void setViewAdapter(ArrayWheelAdapter adapter) {
		setAdapter(adapter);
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	/** The wheel wraps around: after the last item comes the first. */
	public void enableCyclic() {
		cyclic = true;
		invalidate();
	}

	/** Interpolator of the scroll that settles the wheel on an item. */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = wrap(index, count);
		} else if (index < 0 || index >= count) {
			return;
		}
		scroller.forceFinished(true);
		scrollOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChanging(old, index);
			notifyChanged(old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addChangedListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter != null ? adapter.getItemsCount() : 0;
	}

	private static int wrap(int index, int count) {
		return ((index % count) + count) % count;
	}

	private void notifyChanging(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changedListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			itemAtScrollStart = currentItem;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
			if (currentItem != itemAtScrollStart) {
				notifyChanged(itemAtScrollStart, currentItem);
			}
		}
	}

	/** Moves the items by dy pixels (down when positive), changing the current item on the way. */
	private void scrollBy(float dy) {
		int count = getItemsCount();
		if (count == 0) {
			scrollOffset = 0;
			return;
		}
		scrollOffset += dy;
		float half = itemHeight / 2f;
		while (scrollOffset > half && (cyclic || currentItem > 0)) {
			scrollOffset -= itemHeight;
			changeCurrent(currentItem - 1, count);
		}
		while (scrollOffset < -half && (cyclic || currentItem < count - 1)) {
			scrollOffset += itemHeight;
			changeCurrent(currentItem + 1, count);
		}
		if (!cyclic) {
			if (currentItem == 0 && scrollOffset > 0) {
				scrollOffset = 0;
			}
			if (currentItem == count - 1 && scrollOffset < 0) {
				scrollOffset = 0;
			}
		}
		invalidate();
	}

	private void changeCurrent(int index, int count) {
		int old = currentItem;
		currentItem = cyclic ? wrap(index, count) : index;
		if (currentItem != old) {
			notifyChanging(old, currentItem);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			touching = true;
			scroller.forceFinished(true);
			lastTouchY = y;
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!touching) {
				break;
			}
			if (!scrolling && Math.abs(y - downY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				break;
			}
			startScrolling();
			scrollBy(y - lastTouchY);
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!touching) {
				break;
			}
			touching = false;
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			lastScrollerY = 0;
			if (scrolling && Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			} else if (!scrolling && event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(y - downY) <= slop) {
				// A tap on a row above or below the middle scrolls that row to the middle.
				int rows = Math.round((y - getHeight() / 2f) / itemHeight);
				if (rows != 0) {
					startScrolling();
					scroller.startScroll(0, 0, 0, -rows * itemHeight, JUSTIFY_DURATION);
				}
			}
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			postInvalidate();
			return;
		}
		if (scrolling && !touching) {
			int rest = Math.round(scrollOffset);
			if (rest != 0) {
				// Settles on the nearest item.
				lastScrollerY = 0;
				scroller.startScroll(0, 0, 0, -rest, JUSTIFY_DURATION);
				postInvalidate();
			} else {
				scrollOffset = 0;
				finishScrolling();
				invalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredHeight = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
		int desiredWidth = Math.round(maxItemWidth()) + itemHeight + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
	}

	private float maxItemWidth() {
		if (adapter == null) {
			return textPaint.measureText("00");
		}
		if (adapter.getMaximumLength() > 0) {
			return textPaint.measureText("0") * adapter.getMaximumLength();
		}
		float max = 0;
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			String item = adapter.getItem(i);
			if (item != null) {
				max = Math.max(max, textPaint.measureText(item));
			}
		}
		return max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float half = itemHeight / 2f;
		canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, linePaint);
		canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, linePaint);
		if (count == 0) {
			return;
		}
		float textMiddle = (textPaint.descent() + textPaint.ascent()) / 2f;
		int reach = visibleItems / 2 + 1;
		for (int i = -reach; i <= reach; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			String item = adapter.getItem(index);
			if (item == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			textPaint.setColor(i == 0 ? CURRENT_TEXT_COLOR : TEXT_COLOR);
			canvas.drawText(item, centerX, y - textMiddle, textPaint);
		}
	}
}
