/*
 * Wraps a logger obtained under the fixed "GreatWall" tag. When the prefix is non-empty, each
 * message is written as prefix + "-->" + message. Each level method repeats the same prefix
 * branch, and createDefault builds an unprefixed instance. bundleToString is a standalone static
 * helper for rendering Bundles as text.
 */
package com.didi.greatwall.util.log;

import android.os.Bundle;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.Set;

public class GLogger {
    public static final String TAG = "GreatWall";
    public Logger logger;
    public String prefix = "";

    /**
     * The prefix must not be null, because every log method calls prefix.length() before writing.
     */
    public GLogger(String prefix) {
        logger = LoggerFactory.getLogger(TAG);
        this.prefix = prefix;
    }

    public static final GLogger createDefault() {
        return new GLogger("");
    }

    public static final GLogger create(String prefix) {
        return new GLogger(prefix);
    }

    public void logDebug(String msg) {
        if (prefix.length() > 0) {
            // For example, prefix "Face" and msg "start" log "Face-->start", while an empty prefix
            // logs just "start".
            logger.debug(prefix + "-->" + msg);
        } else {
            logger.debug(msg);
        }
    }

    public void logInfo(String msg) {
        if (prefix.length() > 0) {
            logger.info(prefix + "-->" + msg);
        } else {
            logger.info(msg);
        }
    }

    public void logError(String msg) {
        if (prefix.length() > 0) {
            logger.error(prefix + "-->" + msg);
        } else {
            logger.error(msg);
        }
    }

    public void logErrorWithCause(String msg, Throwable cause) {
        if (prefix.length() > 0) {
            logger.error(prefix + "-->" + msg, cause);
        } else {
            logger.error(msg, cause);
        }
    }

    public void logWarn(String msg) {
        if (prefix.length() > 0) {
            logger.warn(prefix + "-->" + msg);
        } else {
            logger.warn(msg);
        }


    }

    public void logWarnWithCause(String msg, Throwable tr) {

        if (prefix.length() > 0) {
            logger.warn(prefix + "-->" + msg, tr);
        } else {
            logger.warn(msg, tr);
        }
    }

    /**
     * Returns "" for a null or empty bundle. Otherwise it appends each "key = value" pair in
     * keySet order with no separator between entries, so keys a=1 and b=2 give "a = 1b = 2".
     */
    public static String bundleToString(Bundle bundle) {

        if (bundle == null) {
            return "";
        }

        if (bundle.isEmpty()) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            stringBuilder.append(key);
            stringBuilder.append(" = ");
            stringBuilder.append(bundle.get(key));
        }
        return stringBuilder.toString();
    }

}
