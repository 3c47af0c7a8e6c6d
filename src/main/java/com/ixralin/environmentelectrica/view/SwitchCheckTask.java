/*
 * Runnable that sets a SwitchButton's checked state to the value captured at construction, so the
 * change can run later.
 */
package com.ixralin.environmentelectrica.view;

final class SwitchCheckTask
  implements Runnable
{
  final SwitchButton button;
  private final boolean checked;

  SwitchCheckTask(SwitchButton button, boolean checked)
  {
    this.button = button;
    this.checked = checked;
  }

  @Override
  public final void run()
  {
    this.button.setChecked(this.checked);
  }
}
