/*
 * Abstract activity that registers JavaScript-callable functions before each render. Every
 * renderHummer call first registers the name-to-callback map that the subclass's obtainFunction4JS
 * returns, and only then invokes super.renderHummer(). onCreate and onNewIntent only delegate to
 * the superclass.
 */
package com.didi.hummerx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.hummer.HummerActivity;
import com.didi.hummer.core.engine.base.ICallback;

import java.util.Map;

public abstract class BaseHummerActivity extends HummerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void renderHummer() {
        // 注册jsfunction
        registerJSFunction();
        super.renderHummer();
    }

    /**
     * 注册jsFunction到js环境
     */
    private void registerJSFunction() {
        // 获取js方法map
        Map<String, ICallback> funMap = obtainFunction4JS();
        // A null or empty map registers nothing, and rendering still proceeds.
        if (funMap == null || funMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ICallback> entry : funMap.entrySet()) {
            String name = entry.getKey();
            ICallback function = entry.getValue();
            // An entry with an empty name or a null callback is skipped on its own; the remaining
            // entries are still registered.
            if (TextUtils.isEmpty(name) || function == null) {
                continue;
            }

            // js方法注册过程
            if (hmRender != null && hmRender.j() != null) {
                // Each entry is silently skipped while hmRender or the result of its j() is null.
                hmRender.j().registerJSFunction(name, function);
            }
        }
    }

    /**
     * 获取js方法map,子类继承实现
     */
    public abstract Map<String, ICallback> obtainFunction4JS();
}
