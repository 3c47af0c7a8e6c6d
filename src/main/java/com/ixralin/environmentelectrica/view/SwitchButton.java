/*
 * thumbPos, from 0 to 1, is the only position state, and onDraw maps it onto the track. slideTo
 * records where a slide ends in animTarget and, when the slide must set the state at its end, the
 * new state in applyAtEnd and checkedAtEnd; animateStep reads those on the last frame. On the
 * touch side, ACTION_DOWN records the finger; a move beyond the touch slop turns the gesture into
 * a drag that moves thumbPos by pixels over travel; ACTION_UP either slides after a drag or posts
 * a click; ACTION_CANCEL slides back to the current state.
 */
package com.ixralin.environmentelectrica.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CheckBox;

/**
 * Sliding on/off switch. The thumb follows a drag; on release it slides to the nearer end, one
 * frame at a time through MainThreadPoster, and then the state is set (SwitchCheckTask). A tap
 * toggles through performClick (SwitchClickTask). setChecked changes the state and tells the
 * listener at once; the thumb then slides to match.
 */
public class SwitchButton extends CheckBox
{
  /** Part of the travel the thumb covers per frame. */
  private static final float STEP = 0.15F;
  /**
   * Opaque ARGB colours; the track takes TRACK_ON once the thumb is past the middle, even partway
   * through a slide.
   */
  private static final int TRACK_ON = 0xFF4CAF50;
  private static final int TRACK_OFF = 0xFFBDBDBD;
  private static final int THUMB = 0xFFFFFFFF;
  private static final int THUMB_EDGE = 0xFF9E9E9E;

  /** True while the thumb slides; SwitchRefreshTask keeps stepping while it is set. */
  boolean animating;
  /** Thumb position: 0 at the off end, 1 at the on end. */
  private float thumbPos;
  /**
   * The end of the current slide, always 0 or 1.
   */
  private float animTarget;
  /**
   * Set only by a drag release; setChecked passes false because its state is already set, so no
   * task at the slide's end would set it again.
   */
  private boolean applyAtEnd;
  private boolean checkedAtEnd;

  private Paint paint;
  private RectF rect;
  /**
   * How far a finger must move from downX, in pixels, before the gesture counts as a drag instead
   * of a tap.
   */
  private int touchSlop;
  private boolean touching;
  private boolean dragging;
  private float downX;
  /**
   * Previous move's x; each move shifts the thumb by the distance since lastX, not since downX.
   */
  private float lastX;

  public SwitchButton(Context context)
  {
    super(context);
    init(context);
  }

  public SwitchButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public SwitchButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context)
  {
    setButtonDrawable(null);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    this.rect = new RectF();
    // Starts at the end that matches the state, since the constructor's setChecked was skipped.
    this.thumbPos = isChecked() ? 1.0F : 0.0F;
    this.animTarget = this.thumbPos;
    // paint is what setChecked tests, so init creates it only after thumbPos and animTarget hold
    // valid values.
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  @Override
  public void setChecked(boolean checked)
  {
    super.setChecked(checked);
    // The CompoundButton constructor sets the state before init has run.
    if (this.paint != null)
    {
      // Example: setChecked(true) while attached and off sets animTarget 1 and starts a slide; the
      // state is already true.
      slideTo(checked ? 1.0F : 0.0F, false, checked);
    }
  }

  private void slideTo(float target, boolean apply, boolean checked)
  {
    this.animTarget = target;
    this.applyAtEnd = apply;
    this.checkedAtEnd = checked;
    // When detached or already at the target, the thumb jumps there; a state change that was due
    // is still posted, not applied inline.
    if (!isAttachedToWindow() || this.thumbPos == target)
    {
      this.thumbPos = target;
      this.animating = false;
      invalidate();
      if (apply)
      {
        this.applyAtEnd = false;
        MainThreadPoster.post(new SwitchCheckTask(this, checked));
      }
      return;
    }
    // Only one refresh chain runs; a new target during a slide just redirects the running one.
    if (!this.animating)
    {
      this.animating = true;
      MainThreadPoster.post(new SwitchRefreshTask(this, (byte) 0));
    }
  }

  /**
   * One frame of the slide; the last frame ends the animation and, after a drag, sets the state.
   */
  void animateStep()
  {
    if (this.thumbPos < this.animTarget)
    {
      // Example from 0 to 1: 0.15, 0.30, … 0.90, then min clamps 1.05 to 1.0, seven frames in all;
      // the clamp is what lets the equality test below end the slide.
      this.thumbPos = Math.min(this.animTarget, this.thumbPos + STEP);
    }
    else
    {
      this.thumbPos = Math.max(this.animTarget, this.thumbPos - STEP);
    }
    invalidate();
    if (this.thumbPos == this.animTarget)
    {
      this.animating = false;
      if (this.applyAtEnd)
      {
        this.applyAtEnd = false;
        MainThreadPoster.post(new SwitchCheckTask(this, this.checkedAtEnd));
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // A disabled or non-clickable switch gets no press, drag or click, and its parent receives the
    // events.
    if (!isEnabled() || !isClickable())
    {
      return false;
    }
    float x = event.getX();
    switch (event.getActionMasked())
    {
    case MotionEvent.ACTION_DOWN:
      this.touching = true;
      this.dragging = false;
      this.downX = x;
      this.lastX = x;
      setPressed(true);
      return true;
    case MotionEvent.ACTION_MOVE:
      if (!this.touching)
      {
        return false;
      }
      if (!this.dragging && Math.abs(x - this.downX) > this.touchSlop)
      {
        this.dragging = true;
        // Clearing animating halts a slide that is under way, so the finger takes over from its
        // current position.
        this.animating = false;
        if (getParent() != null)
        {
          // Keeps scrolling parents from taking over a horizontal drag.
          getParent().requestDisallowInterceptTouchEvent(true);
        }
      }
      if (this.dragging)
      {
        // Travel is the pixel range of the thumb centre; for example, width 156 and height 90 give
        // 66, so a 33 px move shifts thumbPos by 0.5. The floor of 1 avoids dividing by zero or a
        // negative number.
        float travel = Math.max(1.0F, getWidth() - getHeight());
        this.thumbPos = Math.max(0.0F, Math.min(1.0F, this.thumbPos + (x - this.lastX) / travel));
        this.lastX = x;
        invalidate();
      }
      return true;
    case MotionEvent.ACTION_UP:
      if (!this.touching)
      {
        return false;
      }
      this.touching = false;
      setPressed(false);
      if (this.dragging)
      {
        this.dragging = false;
        // A thumb left exactly at 0.5 counts as on.
        boolean on = this.thumbPos >= 0.5F;
        slideTo(on ? 1.0F : 0.0F, true, on);
      }
      else
      {
        // A tap never moved past the slop, so the thumb is left alone and the posted click task
        // toggles.
        MainThreadPoster.post(new SwitchClickTask(this, (byte) 0));
      }
      return true;
    case MotionEvent.ACTION_CANCEL:
      this.touching = false;
      this.dragging = false;
      setPressed(false);
      // Cancel returns the thumb to the current state without changing it.
      slideTo(isChecked() ? 1.0F : 0.0F, false, isChecked());
      return true;
    default:
      return true;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    float density = getResources().getDisplayMetrics().density;
    // Asks for 52 by 30 dp plus padding; at density 2 that is 104 by 60 before padding, and
    // resolveSize then applies the parent's limits.
    int width = Math.round(52.0F * density) + getPaddingLeft() + getPaddingRight();
    int height = Math.round(30.0F * density) + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    float left = getPaddingLeft();
    float top = getPaddingTop();
    float right = getWidth() - getPaddingRight();
    float bottom = getHeight() - getPaddingBottom();
    float height = bottom - top;
    // Nothing is drawn when the content is no wider than it is tall, or has no height.
    if (right - left <= height || height <= 0.0F)
    {
      return;
    }
    float radius = height / 2.0F;
    this.rect.set(left, top, right, bottom);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(this.thumbPos >= 0.5F ? TRACK_ON : TRACK_OFF);
    canvas.drawRoundRect(this.rect, radius, radius, this.paint);
    // thumbPos 0 puts the circle's centre at left + radius and 1 at right − radius, so the thumb
    // stays inside the rounded ends.
    float cx = left + radius + this.thumbPos * (right - left - height);
    float cy = top + radius;
    // Example: height 60 gives an inset of 5 and a thumb radius of 25; very small heights still
    // keep 1 px of track around it.
    float inset = Math.max(1.0F, height / 12.0F);
    this.paint.setColor(THUMB);
    canvas.drawCircle(cx, cy, radius - inset, this.paint);
    // Stroke mode stays set after drawing, which is why each onDraw sets FILL again before the
    // track.
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(1.0F);
    this.paint.setColor(THUMB_EDGE);
    canvas.drawCircle(cx, cy, radius - inset, this.paint);
  }
}
