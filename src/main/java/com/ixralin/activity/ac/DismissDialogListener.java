/*
 * Dialog button listener that only closes the dialog it was clicked on and changes no activity
 * state.
 */
package com.ixralin.activity.ac;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  DismissDialogListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
