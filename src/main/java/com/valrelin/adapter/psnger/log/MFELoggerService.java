/*
 * Sends structured log events to PayLogUtil at the level of the method called. Each event method
 * turns the parameter map into JSON with the one shared Gson instance and sends it as a single
 * message, eventName||json, always under the fixed tag and source name below. setLogLevel has an
 * empty body, so the level passed to it has no effect here.
 */
package com.valrelin.adapter.psnger.log;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;
import com.valrelin.function.logger.PayLogUtil;
import com.valrelin.service.IMFELoggerService;

import java.util.Map;

/**
 * @description: 日志能力
 */
@ServiceProvider(IMFELoggerService.class)
public class MFELoggerService implements IMFELoggerService {

    public static final String SOURCE_NAME = "MFELoggerService";

    public static final String LOG_TAG = "MFE_LOG_TAG";

    /**
     * One instance is shared by every event method; a Gson instance can be reused across calls and
     * threads.
     */
    public static final Gson gson = new Gson();

    public MFELoggerService() {

    }

    @Override
    public void setLogLevel(int level) {
    }

    @Override
    public void debugEvent(String eventName, Map<String, Object> params) {
        // Example: event "pay" with the map {"a":1} gives the message pay||{"a":1}; a null map
        // gives pay||null, since Gson writes null as the text null.
        PayLogUtil.debug(LOG_TAG, SOURCE_NAME, eventName + "||" + gson.toJson(params));
    }

    @Override
    public void errorEvent(String eventName, Map<String, Object> params) {
        PayLogUtil.error(LOG_TAG, SOURCE_NAME, eventName + "||" + gson.toJson(params));
    }

    @Override
    public void infoEvent(String eventName, Map<String, Object> params) {
        PayLogUtil.info(LOG_TAG, SOURCE_NAME, eventName + "||" + gson.toJson(params));
    }

    @Override
    public void traceEvent(String eventName, Map<String, Object> params) {
        PayLogUtil.trace(LOG_TAG, SOURCE_NAME, eventName + "||" + gson.toJson(params));
    }

    @Override
    public void warnEvent(String eventName, Map<String, Object> params) {
        PayLogUtil.warn(LOG_TAG, SOURCE_NAME, eventName + "||" + gson.toJson(params));
    }
}
