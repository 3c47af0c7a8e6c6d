/*
 * Receives a ColorPicker's progress changes and the end of its touch tracking.
 */
package com.ixralin.environmentelectrica.view;

public abstract interface ColorPickerListener
{
  public abstract void onProgressChange(ColorPicker picker, int progress);

  public abstract void onStopTrackingTouch(ColorPicker picker);
}
