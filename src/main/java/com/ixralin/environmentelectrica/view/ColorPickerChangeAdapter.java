package com.ixralin.environmentelectrica.view;

/**
 * ColorPicker's listener until its owner sets one: ignores every event.
 */
final class ColorPickerChangeAdapter
  implements ColorPickerListener
{
  final ColorPicker picker;

  ColorPickerChangeAdapter(ColorPicker picker)
  {
    this.picker = picker;
  }

  /**
   * Both callbacks do nothing, so events arriving before the owner sets a listener are dropped.
   */
  @Override
  public void onProgressChange(ColorPicker picker, int progress)
  {
  }

  @Override
  public void onStopTrackingTouch(ColorPicker picker)
  {
  }
}
