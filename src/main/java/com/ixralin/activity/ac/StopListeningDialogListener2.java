/*
 * Dialog button listener that ends a voice session in the same steps. It dismisses the dialog,
 * nulls custDialog, cancels any recognizer timer, stops the recognizer and zeroes mListeningTime.
 */
package com.ixralin.activity.ac;

import android.content.DialogInterface;

class StopListeningDialogListener2 implements DialogInterface.OnClickListener {
  final MainActivity activity;

  StopListeningDialogListener2(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.custDialog = null;
    if (activity.mRecognizerTimer != null) {
      activity.mRecognizerTimer.cancel();
      activity.mRecognizerTimer = null;
    }
    activity.mRecognizer.stopListening();
    activity.mListeningTime = 0;
  }
}
