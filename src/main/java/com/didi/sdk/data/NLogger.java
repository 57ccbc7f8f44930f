/*
 * Wraps one shared logger named "NLogger" and adds an optional module label to each message. A
 * caller gets an instance from one of the getNLogger factories and then calls debug, info, warn or
 * error, each of which forwards to the same level on the shared logger.
 */
package com.didi.sdk.data;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class NLogger {
    public static final String TAG = "NLogger";
    
    /**
     * Static, so every NLogger instance writes through this single logger, whatever its module.
     */
    private static Logger logger = LoggerFactory.getLogger("NLogger");
    
    private String module;
    
    private NLogger () {}
    
    /**
     * For example, module "pay" with debug("start") logs "===pay=== start".
     */
    public static NLogger getNLogger (String module) {
        NLogger nLogger = new NLogger();
        nLogger.module = module;
        return nLogger;
    }

    public void debug (String msg) {
        // TextUtils.isEmpty is true for both null and "", so instances with no module log the bare
        // message.
        if (TextUtils.isEmpty(module)) {
            logger.debug(msg);
        } else {
            logger.debug("===" +module+ "=== " + msg);
        }
    }
    
    public void error (String msg) {
        if (TextUtils.isEmpty(module)) {
            logger.error(msg);
        } else {
            logger.error("===" +module+ "=== " + msg);
        }
    }
    
    public void info (String msg) {
        if (TextUtils.isEmpty(module)) {
            logger.info(msg);
        } else {
            logger.info("===" +module+ "=== " + msg);
        }
    }
    
    public void warn (String msg) {
        if (TextUtils.isEmpty(module)) {
            logger.warn(msg);
        } else {
            logger.warn("===" +module+ "=== " + msg);
        }
    }
    
    /**
     * The module stays null, so messages from this instance carry no prefix.
     */
    public static  NLogger getNLogger () {
        return  new NLogger();
    }
}
