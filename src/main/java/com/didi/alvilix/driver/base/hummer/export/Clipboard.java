/*
 * Copies text to the system clipboard for script code, using the clipboard service obtained from
 * the application object instead of any caller Context.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component("Clipboard")
@KeepClassMember
public class Clipboard {
    /**
     * 设置剪切板内容
     *
     * @param content
     */
    @JsMethod("setString")
    public static void setString(String content) {
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with a plain-text clip whose label is empty.
        clipboard.setPrimaryClip(ClipData.newPlainText("", content));
    }
}
