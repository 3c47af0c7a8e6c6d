/*
 * A TextView that paints its own text on one line and, while scrolling is on, moves it left by
 * half a pixel each frame, asking for another frame after each draw. A click toggles scrolling.
 * The offset and flag survive state saving through SavedState, which SavedStateCreator rebuilds
 * from a parcel.
 */
package com.js.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoScrollTextView extends TextView implements View.OnClickListener {
	public static final String TAG = AutoScrollTextView.class.getSimpleName();

	// the offset the scrolling starts over from.
	private float scrollStart = 0;

	private float lastOffset = 0;

	// the scrollOffset of the text to be drawed.
	private float scrollOffset = 0;

	// the y-coordinate of the text to be drawed.
	private float baselineY = 0;

	// the x-coordinate of the text to be drawed.
	private float textX = 0;

	// the turning point of the offset
	private float scrollLimit = 0;

	// is the scrolling on
	public boolean scrolling = false;

	private Paint textPaint = null;
	private String text = "";

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(this);
		return;
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Both branches invalidate: turning scrolling on starts the onDraw loop, and turning it
		// off leaves the last frame at its current offset.
		if (this.scrolling) {
			this.scrolling = false;
			this.invalidate();
		} else {

			this.scrolling = true;

			this.invalidate();
		}
		return;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// Paint, text, baseline and width are read again on every frame so text changes show at
		// once; super.onDraw is not called, so only this drawText renders the text. With text size
		// 30 and top padding 4 the baseline sits at y 34.
		this.textPaint = getPaint();
		this.text = getText().toString();
		this.baselineY = getTextSize() + getPaddingTop();
		this.scrollLimit = this.textPaint.measureText(this.text);
		canvas.drawText(this.text, this.textX - this.scrollOffset,
				this.baselineY, this.textPaint);
		if (scrolling) {
			scrollOffset += 0.5;
			// For text 200 px wide the offset passes 200 after 401 frames and snaps back to
			// scrollStart, so the text slides left until its end reaches textX, then starts over.
			if (scrollOffset > scrollLimit) {
				scrollOffset = scrollStart;
			}
			// Requesting a redraw from inside onDraw keeps frames coming until scrolling is turned
			// off.
			invalidate();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onRestoreInstanceState(android.os.Parcelable)
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;

		super.onRestoreInstanceState(ss.getSuperState());

		// Only offset and flag are restored, since onDraw recomputes the rest; a restored true
		// flag resumes scrolling on the next draw.
		this.scrollOffset = ss.scrollOffset;
		this.scrolling = ss.scrolling;
		return;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onSaveInstanceState()
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.scrollOffset = this.scrollOffset;
		ss.scrolling = this.scrolling;

		return ss;
	}

	public static class SavedState extends BaseSavedState {

		public boolean scrolling = false;

		public float scrollOffset = 0;

		/**
		 * Constructor called from {@link AutoScrollTextView#onSaveInstanceState()}
		 */
		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Constructor called from {@link #CREATOR}
		 */
		private SavedState(Parcel in) {
			super(in);

			// Reads must follow writeToParcel's order: superclass state, a one-element boolean
			// array, then the float offset.
			boolean[] flags = new boolean[1];
			in.readBooleanArray(flags);
			this.scrolling = flags[0];

			this.scrollOffset = in.readFloat();
		}

		/**
		 * Package-visible route to the private Parcel constructor for SavedStateCreator; the byte
		 * only tells the overloads apart.
		 */
		SavedState(Parcel in, byte ignored) {
			this(in);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.view.AbsSavedState#writeToParcel(android.os.Parcel, int)
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {

			super.writeToParcel(dest, flags);

			dest.writeBooleanArray(new boolean[] { scrolling });

			dest.writeFloat(this.scrollOffset);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	}
}
