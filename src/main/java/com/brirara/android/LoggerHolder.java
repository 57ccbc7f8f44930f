/*
 * Holds one shared TagLogger, built when the class is first initialized.
 */
package com.brirara.android;

 final class LoggerHolder {
     public static final TagLogger LOGGER = new TagLogger(LoggerHolder.class);

     public LoggerHolder() {
     }
 }
