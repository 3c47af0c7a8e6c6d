/*
 * Caches one Wi-Fi list row's icons, background, divider and title views for reuse.
 */
package ui.network;

import android.widget.ImageView;
import android.widget.TextView;

final class NetworkItemHolder {
	public ImageView encryptIcon;
	public ImageView signalIcon;
	public ImageView bodyImage;
	public ImageView splitLine;
	
	public TextView titleText;
}
