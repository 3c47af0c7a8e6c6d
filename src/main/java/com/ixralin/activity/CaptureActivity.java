package com.ixralin.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.ixralin.Invmate.R;
import com.ixralin.base.LibNewActivity;
import com.ixralin.util.AppPrefs;

import java.io.IOException;

/**
 * The barcode scanner: the camera previews into the screen and each preview frame is decoded with
 * zxing. The first code found is saved where the callers read it (AppPrefs' barcode) and the
 * screen closes.
 */
public class CaptureActivity extends LibNewActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	SurfaceView preview;
	private Camera camera;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	public int getContentViewId() {
		return R.layout.capture;
	}

	@Override
	public boolean loadScope(Bundle savedInstanceState) {
		return true;
	}

	@Override
	protected void initView() {
		preview = (SurfaceView) findViewById(R.id.preview);
		preview.getHolder().addCallback(this);
		setTitleText(getString(R.string.capture_title));
		RightButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void addEvent() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// With no back-facing camera open() returns null, and the NullPointerException that
			// follows is caught below like a busy camera's RuntimeException.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			release();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		release();
	}

	/** Decodes the frame's luminance (the Y plane that leads a preview frame); a frame without a code is passed over. */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			// The Y plane of the frame is width × height bytes, so the source covers the whole
			// frame from (0, 0) with no crop.
			String code = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			// The camera is released before finishing, so no further frame reaches this callback
			// once a code has been taken.
			release();
			AppPrefs.saveBarcode(this, code.trim());
			setResult(RESULT_OK);
			finish();
		} catch (ReaderException e) {
			// The reader is reset after each miss, so nothing from a failed frame carries over to
			// the next one.
			reader.reset();
		}
	}

	/**
	 * The null check lets surfaceDestroyed, onPause and a failed open all call this. The callback
	 * is cleared before stopPreview so that no frame arrives on a released camera.
	 */
	private void release() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
