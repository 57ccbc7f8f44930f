/*
 * Reads and writes the system clipboard for scripts, always through the application context.
 * Reading hands the first clip item to a script callback as text, with an empty string when there
 * is nothing; writing replaces the primary clip with a plain-text clip.
 */
package com.didi.hummerx2.appinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;

@HMComponent("HMXClipboard")
public class HMXClipboard extends Component {

    public HMXClipboard(HummerContext ctx) {
        super(ctx);
    }

    @HMMethod(value = "getClipboardData")
    public static void getClipboardData(Context context, JsiFunction fun) {
        ClipboardManager cm = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 获取剪贴板的剪贴数据集
        ClipData clipData = cm.getPrimaryClip();
        CharSequence text = "";
        if (clipData != null && clipData.getItemCount() > 0) {
            // 从数据集中获取（粘贴）第一条文本数据
            CharSequence cs = clipData.getItemAt(0).coerceToText(context);
            text = cs == null ? "" : cs;
        }
        if (fun != null) {
            fun.call(text);
        }
    }

    @HMMethod(value = "setClipboardData")
    public static void setClipboardData(Context context, String data) {
        // Null or empty data returns early, so this method cannot clear the clipboard.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        ClipboardManager cm = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("", data);
        cm.setPrimaryClip(mClipData);
    }
}
