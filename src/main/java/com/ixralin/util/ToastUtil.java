package com.ixralin.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Reuses a single long-duration toast across calls, so each new message replaces the one on
 * screen.
 */
public final class ToastUtil {
    private static Toast toast = null;

    public static void showToastRes(Context context, int stringId) {
        if (toast == null) {
            toast = Toast.makeText(context, stringId, 1);
            // The vertical offset is scaled once, when the shared toast is first created.
            toast.setGravity(toast.getGravity(), 0,
                    (int) (ScreenUtil.getScale(context) * toast.getYOffset()));
            toast.show();
        } else {
            String text = context.getString(stringId);
            toast.setText(text);
        }
        toast.show();
    }

    public static void showToast(Context context, CharSequence text) {
        // Empty or null text is ignored.
        if (!TextUtils.isEmpty(text)) {
            if (toast == null) {
                toast = Toast.makeText(context, text, 1);
                toast.setGravity(toast.getGravity(), 0,
                        (int) (ScreenUtil.getScale(context) * toast.getYOffset()));
                toast.show();
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }

    public static void appendToast(Context context, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (toast == null) {
                toast = Toast.makeText(context, text, 1);
                toast.setGravity(toast.getGravity(), 0,
                        (int) (ScreenUtil.getScale(context) * toast.getYOffset()));
                toast.show();
            } else {
                TextView view = (TextView) toast.getView().findViewById(android.R.id.message);
                // Appends the new text to what the toast already shows, separated by a comma.
                CharSequence oldText = view.getText().toString();
                String newText = oldText + "," + text;
                toast.setText(newText);
            }
            toast.show();
        }
    }
}
