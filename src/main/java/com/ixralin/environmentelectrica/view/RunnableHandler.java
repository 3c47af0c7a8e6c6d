package com.ixralin.environmentelectrica.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * MainThreadPoster's handler: runs each runnable posted with message code 1000 on the main
 * thread. Bound to the main Looper, since it is created in a static initializer on any thread.
 */
final class RunnableHandler extends Handler
{
  /**
   * The byte parameter only picks this constructor and is ignored.
   */
  RunnableHandler(byte unused)
  {
    // The main Looper, not the creating thread's, so runnables posted from any thread run on the
    // UI thread.
    super(Looper.getMainLooper());
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Any other message code, or an obj that is not a Runnable, is ignored.
    if (msg.what == 1000 && msg.obj instanceof Runnable)
    {
      ((Runnable) msg.obj).run();
    }
  }
}
