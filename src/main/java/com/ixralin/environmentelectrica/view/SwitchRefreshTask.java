package com.ixralin.environmentelectrica.view;

/**
 * Animation step for a SwitchButton, re-posted every frame while animating.
 */
final class SwitchRefreshTask
  implements Runnable
{
  final SwitchButton button;

  private SwitchRefreshTask(SwitchButton button)
  {
    this.button = button;
  }

  SwitchRefreshTask(SwitchButton button, byte unused)
  {
    this(button);
  }

  @Override
  public final void run()
  {
    // Keeps stepping and re-posting itself while the button is animating.
    if (this.button.animating)
    {
      // One step is taken before re-posting, so once animating is false the chain stops at the
      // next run.
      this.button.animateStep();
      MainThreadPoster.post(this);
    }
  }
}
