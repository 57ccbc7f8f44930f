/*
 * Fragment counterpart of BaseHummerActivity with the same rule: each renderHummer call first
 * registers the subclass's obtainFunction4JS entries, then renders.
 */
package com.didi.hummerx.ui;

import android.text.TextUtils;

import com.didi.hummer.HummerFragment;
import com.didi.hummer.core.engine.base.ICallback;

import java.util.Map;

public abstract class BaseHummerFragment extends HummerFragment {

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
            if (TextUtils.isEmpty(name) || function == null) {
                continue;
            }

            // js方法注册过程
            if (hmRender != null && hmRender.j() != null) {
                // Entries are skipped without error while hmRender or its j() result is null.
                hmRender.j().registerJSFunction(name, function);
            }
        }
    }

    /**
     * 获取js方法map,子类继承实现
     */
    public abstract Map<String, ICallback> obtainFunction4JS();
}
