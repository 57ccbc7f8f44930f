package com.didi.daijia.driver.drn.turbomodules.log;

import android.app.Activity;

import com.didi.drn.hummer.framework.engine.HMCallback;

import java.util.List;
import java.util.Map;

/**
 * 日志相关接口
 */
public interface CoreLoggerService {
    /**
     * 日志打印
     *
     * @param level
     * @param tag
     * @param msg
     */
    void log(int level, String tag, String msg);

    /**
     * 获取日志文件名
     */
    List<Map<String, Object>> getLogFileNames();

    /**
     * 上传日志
     *
     * @param activity
     * @param extraStr1
     * @param extraStr2
     * @param extraStr3
     * @param successHMCallback 上传成功回调
     * @param failHMCallback    上传失败回调
     */
    void uploadLogs(Activity activity,
                    String extraStr1,
                    String extraStr2,
                    String extraStr3,
                    HMCallback successHMCallback,
                    HMCallback failHMCallback);
}
