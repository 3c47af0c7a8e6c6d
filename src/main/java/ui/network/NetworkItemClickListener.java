/*
 * Keeps a reference to its WifiListAdapter; clicking a view it listens on does nothing.
 */
package ui.network;

import android.view.View;

final class NetworkItemClickListener implements View.OnClickListener {
	final WifiListAdapter adapter;
	NetworkItemClickListener(WifiListAdapter wifilistAdapter) {
		adapter = wifilistAdapter;
	}

	@Override
	public final void onClick(View v) {
	}
}
