/*
 * Handler that calls the activity's refreshCustomDialog when it receives a message with what 0.
 * Other message codes get only the base Handler processing.
 */
package com.ixralin.activity.ac;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
  final MainActivity activity;

  RefreshHandler(MainActivity activity) {
    this.activity = activity;
  }
  
  @Override  
  public void handleMessage(Message msg) {  
    super.handleMessage(msg);  
    
    switch (msg.what)
    {
    case 0:
      activity.refreshCustomDialog();
      break;
    }
  }  
}
