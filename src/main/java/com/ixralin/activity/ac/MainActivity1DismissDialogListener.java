/*
 * Dialog button handler for MainActivity1 that simply closes the dialog whose button was pressed,
 * whichever button it was.
 */
package com.ixralin.activity.ac;

import android.content.DialogInterface;

/**
 * MainActivity1 的关闭对话框监听。
 */
class MainActivity1DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity1 owner;

    MainActivity1DismissDialogListener(MainActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
