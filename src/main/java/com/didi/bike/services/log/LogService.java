/*
 * Logging service with one method per level, each taking a tag and a message. The warn and error
 * levels also have variants that carry a Throwable, and setLogTag sets a tag.
 */
package com.didi.bike.services.log;

import com.didi.bike.services.Service;

public interface LogService extends Service {
	void logInfo(String tag, String format);

	void logWarn(String tag, String format);

	void logError(String tag, String format);

    void logVerbose(String tag, String format);

    void logDebug(String tag, String format);
	
	void logErrorWithThrowable(String tag, String format, Throwable tr);

	void setLogTag(String tag);

	void logWarnWithThrowable(String tag, String format, Throwable tr);


}
