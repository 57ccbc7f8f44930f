/*
 * A single static entry point that hands DidiPayModule, under the name DidipayFusionModule, to
 * FusionEngine.
 */
package com.didi.didipay.web.hybird;

import com.didi.onehybrid.FusionEngine;

public class DidipayFusionUtils {

    /**
     * 注册mfe container相关模块
     */
    public static void register() {
        FusionEngine.g("DidipayFusionModule", DidiPayModule.class);
    }
}
