/*
 * Base logger that builds one line from an optional timestamp, an optional prefix, the message
 * text and an optional throwable with its stack trace. It hands that line, with its level, to
 * writeOutput, which subclasses implement. Pattern methods format through LogUtil first, while the
 * plain methods pass the object straight through. Levels are numbered debug 1, info 2, warn 3,
 * error 4, and LogLevel.fromValue maps them.
 */
package com.lorsavia.wanxiang.jolt.log;

import com.lorsavia.wanxiang.jolt.utils.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractILog
		implements ILog {
    public boolean showTimestamp = false;
    public String timePattern = "yyyy/MM/dd HH:mm:ss";
    /**
     * Built from the initial pattern; setTimePattern rebuilds it from the new pattern.
     */
    public DateFormat dateFormat = new SimpleDateFormat(timePattern);
    public String prefix = "";

    public void writeLog(int logLevel, Object output, Throwable throwable) {
        StringBuffer sb = new StringBuffer();
        if (showTimestamp) {
            DateFormat df = dateFormat;
            // SimpleDateFormat is not thread-safe, so formatting is locked on the instance; the
            // local copy ensures the lock and the formatter are the same object even if
            // setTimePattern swaps it meanwhile.
            synchronized (df) {
                sb.append(df.format(new Date()));
            }
            sb.append(" ");
        }
        if (!StringUtils.isEmpty(prefix)) {
            sb.append(prefix);
            sb.append(" ");
        }
        sb.append(stringify(output));

        if (throwable != null) {
            sb.append(" <");
            sb.append(throwable.toString());
            sb.append(">");
            // The stack trace is printed into an in-memory buffer so that it joins the same line;
            // 1024 is only the starting capacity.
            StringWriter writer = new StringWriter(1024);
            PrintWriter out = new PrintWriter(writer);
            throwable.printStackTrace(out);
            out.close();
            sb.append(writer.toString());
        }
        writeOutput(LogLevel.fromValue(logLevel), sb.toString());
    }

    public void setTimePattern(String timePattern) {
        this.timePattern = timePattern;
        // Rebuilds the formatter so the pattern and the formatter stay in step.
        this.dateFormat = new SimpleDateFormat(timePattern);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setShowTimestamp(boolean showTimestamp) {
        this.showTimestamp = showTimestamp;
    }

    public String stringify(Object message) {
        // A null message becomes empty text, so the line still carries its timestamp and prefix.
        if (message == null) {
            return "";
        }
        return message.toString();
    }

    public abstract void writeOutput(LogLevel logLevel, Object message);
    
    @Override
    public void error(String patternStr, final Object... params) {
        logFormatted(4, patternStr, params);
    }
    
    @Override
    public void debug(String patternStr, final Object... params) {
        logFormatted(1, patternStr, params);
    }
    
    @Override
    public void warn(String patternStr, final Object... params) {
        logFormatted(3, patternStr, params);
    }
    
    @Override
    public void info(String patternStr, final Object... params) {
        logFormatted(2, patternStr, params);
    }
    
    public void logFormatted(int level, String patternStr, final Object... params) {
        FormatLog formatLog = LogUtil.format(patternStr, params);
        // The throwable comes from a trailing parameter that filled no placeholder.
        writeLog(level, formatLog.getMessage(), formatLog.getThrowable());
    }

    @Override
	public void logError(Object s) {
        writeLog(4, s, null);
		
	}
	@Override
	public void logDebug(Object s) {
        writeLog(1, s, null);
		
	}
	@Override
	public void logInfo(Object s) {
        writeLog(2, s, null);
		
	}
	@Override
	public void logWarn(Object s) {
        writeLog(3, s, null);
		
	}
	@Override
	public void logDebugThrowable(Object s, Throwable e) {
		writeLog(1, s, e);
	}
	@Override
	public void logInfoThrowable(Object s, Throwable e) {
		writeLog(2, s, e);
		
	}
	@Override
	public void logWarnThrowable(Object s, Throwable e) {
		writeLog(3, s, e);
		
	}
	@Override
	public void logErrorThrowable(Object s, Throwable e) {
		writeLog(4, s, e);
	}
}
