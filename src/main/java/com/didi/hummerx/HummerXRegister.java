/*
 * Performs hummerx component registration for one HummerContext: init first calls
 * HummerRegister$$hummerx.c, then calls a on each register in MODULES in array order. MODULES is
 * built once when the class loads, and every init call reuses those same register instances, so
 * several contexts share them. The public a method is only a second entry point to init.
 */
package com.didi.hummerx;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerModuleRegister;
import com.didi.hummer.register.HummerRegister$$hummerx;
import com.didi.hummer.register.HummerRegister$$hummerx_audio;
import com.didi.hummer.register.HummerRegister$$hummerx_audio_record;
import com.didi.hummer.register.HummerRegister$$hummerx_bluetooth;
import com.didi.hummer.register.HummerRegister$$hummerx_camera;
import com.didi.hummer.register.HummerRegister$$hummerx_dj_kop;
import com.didi.hummer.register.HummerRegister$$hummerx_dj_tts;
import com.didi.hummer.register.HummerRegister$$hummerx_gps;
import com.didi.hummer.register.HummerRegister$$hummerx_internal_apollo;
import com.didi.hummer.register.HummerRegister$$hummerx_internal_appinfo;
import com.didi.hummer.register.HummerRegister$$hummerx_internal_didimap;
import com.didi.hummer.register.HummerRegister$$hummerx_internal_drtc;
import com.didi.hummer.register.HummerRegister$$hummerx_internal_tcp;
import com.didi.hummer.register.HummerRegister$$hummerx_internal_views;
import com.didi.hummer.register.HummerRegister$$hummerx_internal_vkvoip;
import com.didi.hummer.register.HummerRegister$$hummerx_internal_wsg;
import com.didi.hummer.register.HummerRegister$$hummerx_permission_core;
import com.didi.hummer.register.HummerRegister$$hummerx_permission_sensitive;
import com.didi.hummer.register.HummerRegister$$hummerx_photo;
import com.didi.hummer.register.HummerRegister$$hummerx_qrcode;
import com.didi.hummer.register.HummerRegister$$hummerx_qrcode_scan;

public class HummerXRegister {

    /** hummerx's module registers, collected here: no other caller registers them. */
    private static final HummerModuleRegister[] MODULES = {
            new HummerRegister$$hummerx_audio(),
            new HummerRegister$$hummerx_audio_record(),
            new HummerRegister$$hummerx_bluetooth(),
            new HummerRegister$$hummerx_camera(),
            new HummerRegister$$hummerx_dj_kop(),
            new HummerRegister$$hummerx_dj_tts(),
            new HummerRegister$$hummerx_gps(),
            new HummerRegister$$hummerx_internal_apollo(),
            new HummerRegister$$hummerx_internal_appinfo(),
            new HummerRegister$$hummerx_internal_didimap(),
            new HummerRegister$$hummerx_internal_drtc(),
            new HummerRegister$$hummerx_internal_tcp(),
            new HummerRegister$$hummerx_internal_views(),
            new HummerRegister$$hummerx_internal_vkvoip(),
            new HummerRegister$$hummerx_internal_wsg(),
            new HummerRegister$$hummerx_permission_core(),
            new HummerRegister$$hummerx_permission_sensitive(),
            new HummerRegister$$hummerx_photo(),
            new HummerRegister$$hummerx_qrcode(),
            new HummerRegister$$hummerx_qrcode_scan(),
    };

    /**
     * 初始化 + 组件注册
     */
    public static void init(final HummerContext hummerContext) {
        // Auto注册，自动收集
        HummerRegister$$hummerx.c(hummerContext);
        // Entries run in array order with no exception handling, so an exception from one register
        // stops the ones listed after it and also propagates out of init.
        for (HummerModuleRegister module : MODULES) {
            module.a(hummerContext);
        }
    }

    /**
     * Delegates straight to init, so calling both a and init on one context runs the whole
     * registration twice.
     */
    public static void a(final HummerContext hummerContext) {
        init(hummerContext);
    }
}
