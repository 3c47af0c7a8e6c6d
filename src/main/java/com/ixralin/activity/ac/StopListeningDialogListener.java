/*
 * Dialog button listener that ends a voice session. It closes the dialog, clears custDialog,
 * cancels and drops the recognizer timer if one exists, stops listening and resets mListeningTime
 * to 0.
 */
package com.ixralin.activity.ac;

import android.content.DialogInterface;

class StopListeningDialogListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  StopListeningDialogListener(MainActivity activity) {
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
