/*
 * Dialog button listener that dismisses the dialog and opens the system wireless settings screen
 * with the context it was built with; showNetworkDialog uses it for its positive button.
 */
package com.ixralin.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsListener
	implements DialogInterface.OnClickListener {
private final Context context;

WirelessSettingsListener(Context context)
{
    this.context = context;
}

@Override
public final void onClick(DialogInterface dialog, int which)
{
    dialog.dismiss();
    this.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
}
}
