package com.js.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class ColorBarView extends View {

	private Paint paint = null;

	private float fillHeight = 27;

	private float barWidth = 34;

	private float barHeight = 34;

	/**
	 * fillHeight is drawn upward from the bottom of a barHeight-tall bar. mode "2" gives
	 * translucent cyan, "4" translucent yellow, and anything else translucent black. A null mode
	 * throws.
	 */
	public ColorBarView(Context context, double barWidth, double fillHeight,
			double barHeight, String mode) {
		super(context);

		this.fillHeight = (float) fillHeight;
		this.barWidth = (float) barWidth;

		this.barHeight = (float) barHeight;

		paint = new Paint();
		if (mode.equals(String.valueOf(2))) {
			paint.setARGB(128, 5, 194, 228);
		} else if (mode.equals(String.valueOf(4))) {
			paint.setARGB(128, 255, 246, 8);
		} else {
			paint.setARGB(128, 0, 0, 0);
		}
		this.invalidate();
		return;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// For example, a barHeight of 34 with a fillHeight of 27 gives a top of 7.
		float top = this.barHeight - this.fillHeight;
		canvas.drawRect(0, top, this.barWidth, this.barHeight, this.paint);
		return;
	}
}
