/*
 * Resets a replaced ServiceKernel off the caller's thread; ApiManager.setKernel starts it.
 */
package com.a.protocol;

 final class LogoutThread extends Thread {
  private final ServiceKernel kernel;
final ApiManager outer;
 LogoutThread(ApiManager manager,ServiceKernel kernel )
  {
	  super();
	  outer=manager;
    this.kernel = kernel;
  }

  @Override
  public final void run()
  {
    this.kernel.reset();
  }
}
