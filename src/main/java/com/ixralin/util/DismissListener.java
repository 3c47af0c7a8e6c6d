/*
 * Dialog button listener that only dismisses the dialog it belongs to.
 */
package com.ixralin.util;

import android.content.DialogInterface;

final class DismissListener
	implements DialogInterface.OnClickListener {
@Override
public final void onClick(DialogInterface dialog, int which)
{
    dialog.dismiss();
}
}
