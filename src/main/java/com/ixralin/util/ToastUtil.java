/*
 * Shows messages through one shared long Toast, updating its text instead of creating new ones.
 * The Toast is created on first use with its vertical offset multiplied by ScreenUtil.getDensity.
 * shownText keeps the text last shown so appendToast can extend it.
 */
package com.ixralin.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtil {
    private static Toast toast = null;
    /**
     * Not cleared when the toast disappears, so a later appendToast still extends the last text.
     */
    private static CharSequence shownText = "";

    public static void showToastRes(Context context, int stringId) {
        if (toast == null) {
            toast = Toast.makeText(context, stringId, Toast.LENGTH_LONG);
            toast.setGravity(toast.getGravity(), 0,
                    (int) (ScreenUtil.getDensity(context) * toast.getYOffset()));
            toast.show();
        } else {
            String text = context.getString(stringId);
            toast.setText(text);
        }
        shownText = context.getString(stringId);
        toast.show();
    }

    public static void showToast(Context context, CharSequence text) {
        // Null or empty text is ignored and leaves both the toast and shownText as they were.
        if (!TextUtils.isEmpty(text)) {
            if (toast == null) {
                toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                toast.setGravity(toast.getGravity(), 0,
                        (int) (ScreenUtil.getDensity(context) * toast.getYOffset()));
                toast.show();
            } else {
                toast.setText(text);
            }
            shownText = text;
            toast.show();
        }
    }

    public static void appendToast(Context context, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (toast == null) {
                toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                toast.setGravity(toast.getGravity(), 0,
                        (int) (ScreenUtil.getDensity(context) * toast.getYOffset()));
                toast.show();
            } else {
                // Appends the new text to what the toast already shows, separated by a comma.
                // A text toast has no view to read back from (API 30+), so the shown text is kept.
                CharSequence oldText = shownText;
                // Example: shownText "A" plus "B" gives "A,B"; appending "C" next gives "A,B,C".
                String newText = oldText + "," + text;
                toast.setText(newText);
                text = newText;
            }
            shownText = text;
            toast.show();
        }
    }
}
