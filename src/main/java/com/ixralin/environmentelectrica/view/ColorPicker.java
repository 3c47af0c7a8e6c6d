/*
 * Draws a circular progress picker on top of an ImageView. The image is painted into an offscreen
 * bitmap, a pie wedge of it is erased up to the pointer, and a round pointer is drawn on a circle
 * around the view's center. Progress (0 to maxValue) and pointer direction are kept in step by
 * setProgress, setAngle and setAngleFromPointer, which share the angle, angleDegrees, progress and
 * angleSet fields. Drags that start on the pointer move it, and each change goes to a
 * ColorPickerListener. onMeasure must run before drawing or touch, since it sets the size, radius,
 * bounds and center offset they use.
 */
package com.ixralin.environmentelectrica.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixralin.Invmate.R;
import com.ixralin.util.ScreenUtil;
import com.ixralin.resources.StyleableIds;

import java.lang.ref.WeakReference;

public class ColorPicker
  extends ImageView
{
  /**
   * Hue stops for the sweep gradient; red sits at both ends so the ring closes without a seam.
   */
  private static final int[] gradientColors = { Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED };
  /**
   * DST_OUT removes destination pixels wherever the source paints, so drawing the arc with it cuts
   * a transparent wedge out of the bitmap.
   */
  private static final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
  private RectF wheelBounds = new RectF();
  private RectF centerBounds = new RectF();
  private int wheelRadiusBase;
  private int wheelRadius;
  private int wheelThickness;
  private int centerRadiusBase;
  private int centerRadius;
  private int centerStrokeRadius;
  private int centerHaloRadius;
  private int centerHaloRadiusBase;
  private int pointerRadius;
  private int pointerHaloRadius;
  private Paint wheelPaint;
  private Paint pointerHaloPaint;
  private Paint centerPaint;
  private boolean touching = false;
  private float[] hsv = new float[3];
  /**
   * Pointer direction in radians in the atan2 sense: 0 points right, and positive values turn
   * clockwise because the view's y axis points down.
   */
  private float angle;
  private int currentColor;
  /**
   * Half the measured size; touch points and the canvas are shifted by it so pointer math runs
   * around the view's center.
   */
  private float centerOffset;
  private boolean locked = false;
  /**
   * Side of the square view in pixels; the 200 holds until the first onMeasure.
   */
  private int size = 200;
  private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Weakly held so the image can be reclaimed under memory pressure; onDraw rebuilds it when the
   * reference is cleared or the bitmap recycled.
   */
  private WeakReference<Bitmap> cachedBitmap;
  private int defaultColor;
  private Paint valuePaint;
  /**
   * Distance from the center to the edge of the arc bounds, set in onMeasure; the pointer orbit is
   * derived from it.
   */
  private float radius = 0.0F;
  /**
   * Pulls the pointer inward: the orbit radius is radius * (1 - saturation / 420).
   */
  private float saturation = 0.0F;
  private Paint thumbPaint;
  private RectF bounds = new RectF();
  /**
   * Pointer direction measured clockwise from the top, in (0, 360]: right 90, bottom 180, left
   * 270, top 360.
   */
  float angleDegrees;
  private int progress;
  /**
   * Set by setAngle just before it calls setProgress, so setProgress skips turning the rounded
   * progress back into an angle and the pointer stays where it was dragged; every setProgress call
   * clears it.
   */
  private boolean angleSet = false;
  private int maxValue = 100;
  private int scaleMax = 100;
  private int scaleRange = 100;
  private Paint shadowPaint;
  private Context context;
  private ColorSelectionListener colorListener;
  private int colorValue;
  private ColorPickerListener changeListener;
  
  public ColorPicker(Context context)
  {
    super(context);
    
    this.context = context;
    initAttributes(null, 0);
  }
  
  public ColorPicker(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initAttributes(attrs, 0);
  }
  
  public ColorPicker(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    initAttributes(attrs, defStyle);
  }
  
  private void initAttributes(AttributeSet attrs, int defStyle)
  {
    // Installed before setProgress(50) below, because setProgress calls onProgressChange with no
    // null check.
    this.changeListener = new ColorPickerChangeAdapter(this);
    
    // Attributes are read by index from StyleableIds.secondAttrIds; each falls back to a resource
    // value, except index 6, whose default 0 selects the halo-disk pointer in onDraw.
    TypedArray attr = getContext().obtainStyledAttributes(attrs, StyleableIds.secondAttrIds, defStyle, 0);
    
    Resources resources = getContext().getResources();
    
    this.wheelThickness = attr.getDimensionPixelSize(1, resources.getDimensionPixelSize(R.dimen.color_wheel_thickness));
    
    // Wheel radius, pointer radius, pointer halo and stroke radius are multiplied by
    // ScreenUtil.getDensity; thickness and the center radii are used as read.
    this.wheelRadius = ((int)(attr.getDimensionPixelSize(0, resources.getDimensionPixelSize(R.dimen.color_wheel_radius)) * ScreenUtil.getDensity(this.context)));
    // The Base copies keep the attribute values; onMeasure overwrites wheelRadius and rescales the
    // center radii by wheelRadius / wheelRadiusBase.
    this.wheelRadiusBase = this.wheelRadius;
    this.centerRadius = attr.getDimensionPixelSize(2, resources.getDimensionPixelSize(R.dimen.color_center_radius));
    this.centerRadiusBase = this.centerRadius;
    this.centerHaloRadius = attr.getDimensionPixelSize(3, resources.getDimensionPixelSize(R.dimen.color_center_halo_radius));
    this.centerHaloRadiusBase = this.centerHaloRadius;
    this.pointerRadius = ((int)(attr.getDimensionPixelSize(4, resources.getDimensionPixelSize(R.dimen.color_pointer_radius)) * ScreenUtil.getDensity(this.context)));
    this.pointerHaloRadius = ((int)(attr.getDimensionPixelSize(5, resources.getDimensionPixelSize(R.dimen.color_pointer_halo_radius)) * ScreenUtil.getDensity(this.context)));
    
    this.centerStrokeRadius = ((int)(attr.getDimensionPixelSize(6, 0) * ScreenUtil.getDensity(this.context)));
    
    this.defaultColor = attr.getColor(8, resources.getColor(android.R.color.white));
    
    // With the default 50 the pointer orbit is 370/420, about 88 percent, of radius.
    this.saturation = attr.getInteger(9, 50);
    

    attr.recycle();
    

    // Progress 50 maps to angleDegrees 360 and angle -PI/2, so the pointer starts at the top with
    // the right half of the image erased.
    setProgress(50);
    

    // Centered at (0, 0), the point that onDraw's translate moves to the view's center.
    SweepGradient sweepGradient = new SweepGradient(0.0F, 0.0F, gradientColors, null);
    



    this.wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.wheelPaint.setShader(sweepGradient);
    this.wheelPaint.setStyle(Paint.Style.STROKE);
    this.wheelPaint.setStrokeWidth(this.wheelThickness);
    

    this.pointerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.pointerHaloPaint.setColor(-525571);
    

    this.centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.centerPaint.setColor(this.defaultColor);
    
    this.valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.valuePaint.setColor(this.defaultColor);
    this.valuePaint.setStyle(Paint.Style.FILL);
    
    this.thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.thumbPaint.setColor(this.defaultColor);
    this.thumbPaint.setStyle(Paint.Style.FILL);
    
    this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.shadowPaint.setColor(Color.BLACK);
    this.shadowPaint.setAlpha(0);
  }
  
  /**
   * Returns the pointer center relative to the view center. With radius 180 and saturation 50 the
   * distance is 180 * 370 / 420, about 158.6, so angle 0 gives (158.6, 0).
   */
  private float[] getPointerPosition(float angle)
  {
    float x = (float)((this.radius - this.saturation * this.radius / 420.0F) * Math.cos(angle));
    float y = (float)((this.radius - this.saturation * this.radius / 420.0F) * Math.sin(angle));
    float[] pointerPosition = { x, y };
    return pointerPosition;
  }
  
  /**
   * Turns the pointer's angle (radians, as setProgress stores it) back into the degrees setAngle
   * takes, so progress and arc follow the pointer.
   */
  private void setAngleFromPointer()
  {
    // atan2 values lie in (-180, 180]; adding 90 puts the top at 0, and the quarter [-180, -90]
    // gets 450 instead so results stay in (0, 360]: -90 (top) becomes 360, 0 (right) 90, 180
    // (left) 270.
    float degrees = (float)(this.angle / Math.PI * 180.0D);
    if ((-180.0F <= degrees) && (degrees <= -90.0F)) {
      degrees += 450.0F;
    } else {
      degrees += 90.0F;
    }
    setAngle(degrees);
  }
  
  /**
   * Turns a clockwise-from-top angle into progress. posy is the clockwise distance still left to
   * the bottom, mod 360, and progress is the rest of maxValue: 90 gives posy 450 % 360 = 90, 25
   * percent, progress 75; 180 gives posy 0, progress maxValue.
   */
  private void setAngle(float angle)
  {
    this.angleDegrees = angle;
    float posy = (540.0F - this.angleDegrees) % 360.0F;
    float percentage = (float)(posy / 360.0D * 100.0D);
    float colorSelected = (100.0F - percentage) / 100.0F * this.maxValue;
    // Must be set before the call so setProgress keeps this exact angle.
    this.angleSet = true;
    setProgress(Math.round(colorSelected));
  }
  
  /**
   * The value paint changes on every call, but the thumb paint only while currentColor is still 0,
   * so the first color sticks and a color of 0 counts as unset.
   */
  private void setColor(int currentValue)
  {
    this.colorValue = currentValue;
    this.valuePaint.setColor(this.colorValue);
    if (this.currentColor == 0)
    {
      this.currentColor = currentValue;
      this.thumbPaint.setColor(this.currentColor);
    }
    if (this.colorListener != null) {
      ColorSelectionListener listener = this.colorListener;
    }
    invalidate();
  }
  
  public final int getMaxValue()
  {
    return this.maxValue;
  }
  
  /**
   * Maps progress to a pointer angle only when the value changed and the call did not come from
   * setAngle. Either way it clears angleSet, notifies the listener and redraws. temp is the
   * percent of maxValue; above 50 the result is lowered by 360, so 75 gives 90 (right) and 100
   * gives 180 (bottom), while 25 gives 270 (left) and 50 gives 360 (top).
   */
  public final void setProgress(int percent)
  {
    if (this.progress != percent)
    {
      // Stored before setAngle, so the nested setProgress call from setAngle finds an equal value
      // unless rounding moved it; the listener is then called once inside and once below.
      this.progress = percent;
      if (!this.angleSet)
      {
        float temp = (float)((percent + 0.0D) * 100.0D / this.maxValue);
        int angle;
        if (temp > 50.0F)
        {
          float progressPercentage = 100.0F - temp;
          angle = (int)(540.0F - progressPercentage / 100.0F * 360.0F) - 360;
        }
        else
        {
          // Zero is nudged to 1 percent: that gives angle 183, which setAngle rounds to progress
          // 1, so with maxValue 100 setProgress(0) leaves progress at 1.
          if (temp == 0.0F) {
            temp = 1.0F;
          }
          float progressPercentage = 100.0F - temp;
          angle = (int)(540.0F - progressPercentage / 100.0F * 360.0F);
        }
        setAngle(angle);
        
        // Back from the clockwise-from-top scale to atan2 radians: 270 to 360 (left to top)
        // subtract 450, the rest 90, so 360 becomes -90 degrees and 90 becomes 0.
        if ((270 <= angle) && (angle <= 360)) {
          angle = angle - 450;
        } else {
          angle = angle - 90;
        }
        this.angle = ((float)(angle * Math.PI / 180.0D));
      }
    }
    this.angleSet = false;
    this.changeListener.onProgressChange(this, this.progress);
    invalidate();
  }
  
  /**
   * Replaces the default adapter; it must not be null, since setProgress and ACTION_UP call it
   * without a check.
   */
  public final void setOnChangeListener(ColorPickerListener listener)
  {
    this.changeListener = listener;
  }
  
  /**
   * While locked, onDraw draws nothing and onTouchEvent hands every event back to the parent.
   */
  public final void lock()
  {
    this.locked = true;
  }
  
  public final void unlock()
  {
    synchronized (this)
    {
      this.locked = false;
    }
  }
  
  public void invalidate()
  {
    // Dropping the cache makes the next onDraw erase the wedge for the current angle.
    this.cachedBitmap = null;
    super.invalidate();
  }
  
  protected void onDraw(Canvas canvas)
  {
    if (this.locked) {
      return;
    }
    if (isInEditMode())
    {
      super.onDraw(canvas);
    }
    else
    {
      try
      {
        // Reuse the cached image unless the weak reference was cleared or the bitmap recycled.
        Bitmap bitmap = this.cachedBitmap != null ? this.cachedBitmap.get() : null;
        if ((bitmap == null) || (bitmap.isRecycled()))
        {
          Drawable drawable = getDrawable();
          // Without a drawable nothing is drawn, not even the pointer.
          if (drawable != null)
          {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, this.size, this.size);
            drawable.draw(bitmapCanvas);
            this.bitmapPaint.reset();
            this.bitmapPaint.setFilterBitmap(false);
            this.bitmapPaint.setXfermode(clearXfermode);
            // Erases from the pointer clockwise to the bottom: Android arc angles put 0 at the
            // right, so the start is angleDegrees - 90 and the sweep is setAngle's posy. At
            // angleDegrees 90 (progress 75) it sweeps 0 to 90, clearing the lower-right quarter;
            // at progress 100 the sweep is 0.
            bitmapCanvas.drawArc(this.bounds, this.angleDegrees - 90.0F, (540.0F - this.angleDegrees) % 360.0F, true, this.bitmapPaint);
            this.cachedBitmap = new WeakReference(bitmap);
          }
        }
        if (bitmap != null)
        {
          canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
          // Pointer positions are relative to the center, so the canvas origin moves there.
          canvas.translate(this.centerOffset, this.centerOffset);
          float[] pointerPosition = getPointerPosition(this.angle);
          // A nonzero stroke radius draws a ring in the default color instead of the halo disk;
          // the thumb paint keeps the STROKE style afterwards.
          if (this.centerStrokeRadius != 0)
          {
            this.thumbPaint.setColor(this.defaultColor);
            this.thumbPaint.setStyle(Paint.Style.STROKE);
            this.thumbPaint.setStrokeWidth(this.centerStrokeRadius / 8.0F);
            canvas.drawCircle(pointerPosition[0], pointerPosition[1], this.centerStrokeRadius, this.thumbPaint);
          }
          else
          {
            canvas.drawCircle(pointerPosition[0], pointerPosition[1], this.pointerHaloRadius, this.pointerHaloPaint);
          }
          canvas.drawCircle(pointerPosition[0], pointerPosition[1], this.pointerRadius, this.centerPaint);
        }
      }
      catch (Exception localException)
      {
        // On any exception the frame is dropped and a garbage collection requested.
        System.gc();
      }
    }
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Fits the wheel plus a pointer halo on each side; each axis is resolved by chooseDimension
    // and the smaller wins, so the view is square.
    int preferredSize = (this.wheelRadiusBase + this.pointerHaloRadius) * 2;
    
    int width = preferredSize;
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    
    int height = preferredSize;
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    
    int chosenWidth = chooseDimension(widthMode, widthSize, width);
    int chosenHeight = chooseDimension(heightMode, heightSize, height);
    
    int chosenDimension = Math.min(chosenWidth, chosenHeight);
    
    this.size = chosenDimension;
    // Both horizontal paddings come off the half size: with size 400 and padding 10 on every side,
    // radius is 180 and bounds are (30, 30, 370, 370).
    this.radius = (this.size / 2 - (getPaddingLeft() + getPaddingRight()));
    int left = this.size / 2 - (int)this.radius + getPaddingLeft();
    int right = this.size / 2 + (int)this.radius - getPaddingRight();
    int top = this.size / 2 - (int)this.radius + getPaddingTop();
    int bottom = this.size / 2 + (int)this.radius - getPaddingBottom();
    this.bounds.set(left, top, right, bottom);
    
    setMeasuredDimension(this.size, this.size);
    
    this.centerOffset = (this.size * 0.5F);
    
    // Recomputed from the measured size; the center radii scale by the same factor against their
    // base values.
    this.wheelRadius = (this.size / 2 - this.wheelThickness - this.pointerHaloRadius);
    this.wheelBounds.set(-this.wheelRadius, -this.wheelRadius, this.wheelRadius, this.wheelRadius);
    
    this.centerRadius = ((int)(this.centerRadiusBase * ((float)this.wheelRadius / this.wheelRadiusBase)));
    this.centerHaloRadius = ((int)(this.centerHaloRadiusBase * ((float)this.wheelRadius / this.wheelRadiusBase)));
    this.centerBounds.set(-this.centerRadius, -this.centerRadius, this.centerRadius, this.centerRadius);
  }
  
  /**
   * EXACTLY takes the given size, AT_MOST caps the preferred size at it, and any other mode uses
   * the preferred size.
   */
  private int chooseDimension(int mode, int size, int preferred)
  {
    if (mode == View.MeasureSpec.EXACTLY) {
      return size;
    }
    if (mode == View.MeasureSpec.AT_MOST) {
      return Math.min(preferred, size);
    }
    return preferred;
  }
  
  protected void onRestoreInstanceState(Parcelable state)
  {
    // state must be the Bundle built by onSaveInstanceState, since it is cast directly.
    Bundle savedState = (Bundle)state;
    
    Parcelable superState = savedState.getParcelable("parent");
    super.onRestoreInstanceState(superState);
    
    this.angle = savedState.getFloat("angle");
    // Derives angleDegrees and progress from the restored radians.
    setAngleFromPointer();
    this.currentColor = savedState.getInt("color");
    this.thumbPaint.setColor(this.currentColor);
    invalidate();
    
    // The center and value paints go back to the default color after the restore.
    this.centerPaint.setColor(this.defaultColor);
    setColor(this.defaultColor);
  }
  
  protected Parcelable onSaveInstanceState()
  {
    // Saves the pointer angle in radians and currentColor beside the parent state under "parent";
    // progress is derived from the angle on restore.
    Parcelable superState = super.onSaveInstanceState();
    Bundle state = new Bundle();
    
    state.putParcelable("parent", superState);
    state.putFloat("angle", this.angle);
    state.putInt("color", this.currentColor);
    
    return state;
  }
  
  /**
   * Coordinates are shifted to the view center. A gesture is kept only if ACTION_DOWN lands in the
   * square of half-side pointerHaloRadius around the pointer; ACTION_MOVE then steers it.
   */
  public boolean onTouchEvent(MotionEvent event)
  {
    if (this.locked)
    {
      getParent().requestDisallowInterceptTouchEvent(false);
      return false;
    }
    // Keeps a scrolling parent from taking over the drag; it is released again whenever an event
    // is refused.
    getParent().requestDisallowInterceptTouchEvent(true);
    
    float x = event.getX() - this.centerOffset;
    float y = event.getY() - this.centerOffset;
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN: 
      float[] pointerPosition = getPointerPosition(this.angle);
      if ((x < pointerPosition[0] - this.pointerHaloRadius) || (x > pointerPosition[0] + this.pointerHaloRadius) || (y < pointerPosition[1] - this.pointerHaloRadius) || (y > pointerPosition[1] + this.pointerHaloRadius))
      {
        getParent().requestDisallowInterceptTouchEvent(false);
        // Returning false on ACTION_DOWN means the view gets no more events for this gesture.
        return false;
      }
      this.touching = true;
      
      setAngleFromPointer();
      invalidate();
      break;
    case MotionEvent.ACTION_MOVE: 
      if (this.touching)
      {
        // Direction of the finger from the center; straight above gives -PI/2, which converts to
        // 360 and progress 50.
        this.angle = ((float)Math.atan2(y, x));
        float t = (float)(this.angle / Math.PI * 180.0D);
        if ((-180.0F <= t) && (t <= -90.0F)) {
          t += 450.0F;
        } else {
          t += 90.0F;
        }
        this.centerPaint.setColor(this.defaultColor);
        
        setColor(this.defaultColor);
        setAngle(t);
        invalidate();
      }
      else
      {
        getParent().requestDisallowInterceptTouchEvent(false);
        return false;
      }
      break;
    case MotionEvent.ACTION_UP: 
      // Sent on every ACTION_UP the view receives, before the drag state is cleared.
      this.changeListener.onStopTrackingTouch(this);
      setPressed(false);
      this.touching = false;
      this.shadowPaint.setAlpha(0);
      invalidate();
    }
    return true;
  }
}
