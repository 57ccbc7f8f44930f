/*
 * Reads and writes the system clipboard as plain text through the application context's
 * ClipboardManager.
 */
package com.didi.hummerx.appinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component("HMXClipboard")
public class HMXClipboard {

    @JsMethod("getClipboardData")
    public static String getClipboardData(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        // Starts as an empty string, so callers get "" rather than null when there is no clip, no
        // item, or the first item coerces to null.
        CharSequence clipboardData = "";
        if (clipData != null && clipData.getItemCount() > 0) {
            // Only the first item is read, and coerceToText also turns URI or intent items into
            // text.
            CharSequence sequence = clipData.getItemAt(0).coerceToText(context);
            if (sequence != null) {
                clipboardData = sequence;
            }
        }
        return clipboardData.toString();
    }


    @JsMethod("setClipboardData")
    public static void setClipboardData(Context context, String data) {
        // Null or empty input returns early, so passing "" cannot clear the clipboard.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", data);
        clipboardManager.setPrimaryClip(clipData);
    }

}
