package com.privinex.dg.gdlibrary.utils;

import android.util.Log;

import com.privinex.dg.gdlibrary.manager.PaHelper;

/**
 * 报警库的日志：只在测试环境打印
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        if (PaHelper.getInstance().isTestEnv()) {
            Log.d(tag, msg);
        }
    }
}
