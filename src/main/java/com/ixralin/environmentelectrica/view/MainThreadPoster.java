package com.ixralin.environmentelectrica.view;

import android.os.Handler;
import android.os.Message;

public final class MainThreadPoster
{
  /**
   * All posts go through this single static handler, so queued runnables run in posting order.
   */
  private static final Handler handler = new RunnableHandler((byte) 0);

  // Hands the runnable to the handler, delayed by roughly one frame (16 ms).
  public static void post(Runnable runnable)
  {
    Message message = new Message();
    // The message code 1000 tags the runnable for the handler; the runnable travels in obj.
    message.what = 1000;
    message.obj = runnable;
    handler.sendMessageDelayed(message, 16L);
  }
}
