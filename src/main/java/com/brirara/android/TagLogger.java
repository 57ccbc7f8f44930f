/*
 * Logger whose tag is the simple name of the class passed to its constructor.
 */
package com.brirara.android;

final class TagLogger {
    public String tag;

    public TagLogger(Class clazz) {
        tag = clazz.getSimpleName();
    }

    public void logError(String message, Throwable error) {
    }

    public void logInfo(String message) {
    }
}
