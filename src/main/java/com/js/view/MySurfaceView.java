/*
 * A SurfaceView that keeps showing an image fetched over HTTP for as long as its surface exists.
 * surfaceCreated sets running and starts a FrameLoaderThread that works through this view's
 * package-visible fields. surfaceDestroyed clears the flag, so that loop ends after its current
 * pass. run() holds the same loop for a thread given this view as its Runnable. This class never
 * assigns imageUrlString or the static target size, so they must be set before the surface
 * appears.
 */
package com.js.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MySurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	SurfaceHolder holder;
	Canvas canvas;
	InputStream inputStream = null;
	String imageUrlString;

	/**
	 * Volatile so the loader thread sees the write made by surfaceDestroyed.
	 */
	volatile boolean running = true;
	URL imageUrl;
	HttpURLConnection connection;
	Bitmap sourceBitmap;
	Bitmap scaledBitmap;

	private Paint paint = new Paint();
	/**
	 * Static, so every instance scales frames to the same size.
	 */
	static int targetWidth;
	static int targetHeight;

	public MySurfaceView(Context context, AttributeSet attrs) {

		super(context, attrs);

		paint.setAntiAlias(true);

		holder = this.getHolder();
		holder.addCallback(this);

		this.setKeepScreenOn(true);

		this.setFocusable(true);

		this.getWidth();
		this.getHeight();

		return;
	}

	public void run() {
		while (running) {
			try {
				imageUrl = new URL(imageUrlString);
				connection = (HttpURLConnection) imageUrl.openConnection();
				connection.connect();
				inputStream = connection.getInputStream();
				sourceBitmap = BitmapFactory.decodeStream(inputStream);
				scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap,
						targetWidth, targetHeight, true);
				canvas = holder.lockCanvas();
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(scaledBitmap, 0, 0, null);
				holder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeConnection();
			}
		}
	}

	/** Closes the last fetch's stream and connection; each loop pass ends with this. */
	void closeConnection() {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (connection != null) {
			connection.disconnect();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Reset because an earlier surfaceDestroyed may have cleared it.
		running = true;
		new FrameLoaderThread(this).start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
	}
}
