/*
 * Static entry point for logging; calls are silently dropped until setLogger supplies a logger.
 */
package com.lorsavia.wanxiang.jolt.log;

public class LogHelper {
	public static ILog logger;
	public static void logError(String patternStr, final Object... params){
		if(logger!=null){
			logger.error(patternStr,params);
		}
	}
	public static void logInfo(String patternStr, final Object... params){
		if(logger!=null){
			logger.info(patternStr,params);
		}
	}
	public static void setLogger(ILog log){
		logger = log;
	}
}
