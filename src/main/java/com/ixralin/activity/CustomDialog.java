/*
 * Builds a themed dialog from an inflated layout. The Builder collects a title, an optional
 * message and two optional buttons, each with its own listener, and create() fills the layout's
 * views and hides whatever was not given. Builder values are read only inside create(), so setters
 * called afterwards do not change a dialog already built.
 */
package com.ixralin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixralin.Invmate.R;

/**
 * The listening dialog: title, the voice icon (iv3, swapped by the callers while listening),
 * message and up to two buttons, built with CustomDialog.Builder.
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			((TextView) layout.findViewById(R.id.custom_dialog_title)).setText(title);
			TextView messageView = (TextView) layout.findViewById(R.id.custom_dialog_message);
			// A null message hides the view with GONE, so it takes no space; an empty string still
			// keeps the view visible.
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
			}
			bindButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_positive),
					positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_negative),
					negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			// The layout becomes the content only after both buttons are bound, so the dialog
			// shows them already set up.
			dialog.setContentView(layout);
			return dialog;
		}

		private void bindButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text hides the button entirely, and its listener is then never attached.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a listener is given, the dialog stays open unless that listener
					// dismisses it; with no listener, a click simply closes the dialog.
					if (listener != null) {
						// The button constant is passed along, so one listener shared by both
						// buttons can tell which was pressed.
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
