/*
 * Runnable that performs a click on the given SwitchButton when run; the byte constructor argument
 * is ignored.
 */
package com.ixralin.environmentelectrica.view;

final class SwitchClickTask
  implements Runnable
{
  final SwitchButton button;

  private SwitchClickTask(SwitchButton button)
  {
    this.button = button;
  }

  SwitchClickTask(SwitchButton button, byte unused)
  {
    this(button);
  }

  @Override
  public final void run()
  {
    this.button.performClick();
  }
}
