/*
 * Background loop that keeps fetching the image at the surface's imageUrlString, scales it to the
 * shared target size and paints it over white into the surface. It works entirely through the
 * surface's fields until the surface's running flag is cleared.
 */
package com.js.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.net.HttpURLConnection;
import java.net.URL;

final class FrameLoaderThread extends Thread {
	final MySurfaceView surface;

	public FrameLoaderThread(MySurfaceView surface) {
		this.surface = surface;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	public final void run() {
		// Checked once per fetch, so after surfaceDestroyed the current pass still finishes; a
		// failed pass is printed and retried at once.
		while (this.surface.running) {
			try {
				this.surface.imageUrl = new URL(this.surface.imageUrlString);
				this.surface.connection = (HttpURLConnection) this.surface.imageUrl
						.openConnection();
				this.surface.connection.connect();
				this.surface.inputStream = this.surface.connection
						.getInputStream();
				this.surface.sourceBitmap = BitmapFactory
						.decodeStream(this.surface.inputStream);
				this.surface.scaledBitmap = Bitmap
						.createScaledBitmap(this.surface.sourceBitmap,
								MySurfaceView.targetWidth,
								MySurfaceView.targetHeight, true);
				this.surface.canvas = this.surface.holder.lockCanvas();
				this.surface.canvas.drawColor(Color.WHITE);
				this.surface.canvas.drawBitmap(this.surface.scaledBitmap, 0, 0,
						null);
				this.surface.holder.unlockCanvasAndPost(this.surface.canvas);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Stream and connection are closed after every pass, whether it succeeded or not.
				this.surface.closeConnection();
			}
		}
		return;
	}
}
