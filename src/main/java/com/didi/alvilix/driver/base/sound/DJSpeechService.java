/*
 * Static bridge to a JavaScript object named HMXDJSpeecher that is held by a shared HummerContext.
 * setHummerContext must run first. Until it does, or while the context has no JS context, every
 * call finds no object and either returns false or does nothing. Every public method forwards to
 * the JS function of the same name.
 */
package com.didi.alvilix.driver.base.sound;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.IObjectOperator;

/**
 * 通过HummerContext调用js侧HMXDJSpeecher的语音服务
 */
public class DJSpeechService {

    /**
     * Shared by all callers, so replacing it redirects every later call.
     */
    public static HummerContext hummerContext;

    public static void setHummerContext(HummerContext hummerContext) {
        DJSpeechService.hummerContext = hummerContext;
    }

    public static JSValue getJSSpeecher() {
        if (hummerContext == null || hummerContext.getJsContext() == null) {
            return null;
        }
        // Looked up again on every call rather than cached, so a newly set context takes effect at
        // once.
        return hummerContext.getJsContext().getJSValue("HMXDJSpeecher");
    }

    public static boolean isApolloEnabled() {
        IObjectOperator speecher = getJSSpeecher();
        if (speecher == null) {
            return false;
        }
        Object resultObj = speecher.callFunction("isApolloEnabled");
        return (Boolean) resultObj;
    }

    /**
     * 播放接口
     */
    public static void play(DJSpeechModel model) {
        IObjectOperator speecher = getJSSpeecher();
        if (speecher == null) {
            return;
        }
        // The model object itself is passed as the argument, and the JS side reads its fields.
        speecher.callFunction("play", model);
    }

    /**
     * 停止播放语音接口
     */
    public static void stopPlay(String sceneId) {
        IObjectOperator speecher = getJSSpeecher();
        if (speecher == null) {
            return;
        }
        speecher.callFunction("stopPlay", sceneId);
    }

    /**
     * 停止当前正在播放的所有语音，清掉缓存的语音
     */
    public static void stopAndReset(String sceneId) {
        IObjectOperator speecher = getJSSpeecher();
        if (speecher == null) {
            return;
        }
        speecher.callFunction("stopAndReset", sceneId);
    }

    /**
     * 是否正在播报
     */
    public static boolean isPlaying() {
        IObjectOperator speecher = getJSSpeecher();
        if (speecher == null) {
            return false;
        }
        Object resultObj = speecher.callFunction("isPlaying");
        return (Boolean) resultObj;
    }


}
