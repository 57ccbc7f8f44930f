package com.didi.hummerx;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$hummerx;

/**
 * Registration is done by HummerRegister$$hummerx, so this call must run before JS uses the
 * components.
 */
public class HummerXRegister {

    /**
     * 初始化 + 组件注册
     */
    public static void init(final HummerContext hummerContext) {
        // Auto注册，自动收集
        HummerRegister$$hummerx.c(hummerContext);
    }

    public static void a(final HummerContext hummerContext) {
        init(hummerContext);
    }
}
