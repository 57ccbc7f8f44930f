/*
 * Turns log calls into one text line each and hands that line, with its level, to the subclass's
 * writeLog. The format-style methods (debug, info, warn, error) go through emitFormatted, which
 * fills placeholders with LogUtil.format and pulls out a trailing Throwable. The logX methods pass
 * the object and an optional Throwable straight to emit. Whether a time is shown, the date pattern
 * and the prefix are settings on each instance, read again on every emit.
 */
package com.lorsavia.dss.log;

import com.lorsavia.dss.utils.StringUtils;
import com.lorsavia.wanxiang.jolt.log.FormatLog;
import com.lorsavia.wanxiang.jolt.log.LogLevel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractILog implements ILog {
  /**
   * Off by default, so lines carry no timestamp until setShowTime(true) is called.
   */
  private boolean showTime = false;

  private String datePattern = "yyyy/MM/dd HH:mm:ss";

  /**
   * Built from the current pattern and rebuilt by setDatePattern.
   */
  private volatile DateFormat dateFormat = new SimpleDateFormat(datePattern);

  private String prefix = "";

  @Override
  public void debug(String message, Object... args) {
    emitFormatted(1, message, args);
  }

  @Override
  public void logDebug(Object msg) {
    emit(1, msg, null);
  }

  @Override
  public void logDebug(Object msg, Throwable e) {
    emit(1, msg, e);
  }

  @Override
  public void error(String message, Object... args) {
    emitFormatted(4, message, args);
  }

  @Override
  public void logError(Object msg) {
    emit(4, msg, null);
  }

  @Override
  public void logError(Object msg, Throwable e) {
    emit(4, msg, e);
  }

  @Override
  public void info(String message, Object... args) {
    emitFormatted(2, message, args);
  }

  @Override
  public void logInfo(Object msg) {
    emit(2, msg, null);
  }

  @Override
  public void logInfo(Object msg, Throwable e) {
    emit(2, msg, e);
  }

  // level: 1 debug, 2 info, 3 warn, 4 error
  public void emit(int level, Object msg, Throwable e) {

    StringBuffer sb = new StringBuffer();

    if (showTime) {
      // The volatile field is read once, so the same instance is both locked and used even if
      // setDatePattern swaps it during this call. The lock is needed because SimpleDateFormat
      // keeps mutable state and is not thread-safe.
      DateFormat df = dateFormat;
      synchronized (df) {
        sb.append(df.format(new Date()));
      }
      sb.append(" ");
    }

    // An empty prefix, which is the default, adds nothing, not even the separating space.
    if (!StringUtils.isEmpty(prefix)) {
      sb.append(prefix);
      sb.append(" ");
    }

    sb.append(stringify(msg));

    // With a Throwable, the line becomes the message, then the exception's toString in angle
    // brackets, then the full printStackTrace output.
    if (e != null) {
      sb.append(" <").append(e.toString()).append(">");

      {
        StringWriter sw = new StringWriter(1024);
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.close();
        sb.append(sw.toString());
      }

    }

    this.writeLog(LogLevel.fromValue(level), sb.toString());


  }

  public abstract void writeLog(LogLevel level, Object msg);


  public void emitFormatted(int level, String message, Object... args) {
    FormatLog log = LogUtil.format(message, args);
    this.emit(level, log.getMessage(), log.getThrowable());
  }

  public void setDatePattern(String format) {
    this.datePattern = format;
    this.dateFormat = new SimpleDateFormat(format);
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public void setShowTime(boolean showTime) {
    this.showTime = showTime;
  }

  /**
   * A null message becomes an empty string, so the line still gets its time and prefix.
   */
  public String stringify(Object obj) {
    if (obj == null) {
      return "";
    }

    return obj.toString();
  }

  @Override
  public void warn(String message, Object... args) {
    emitFormatted(3, message, args);
  }

  @Override
  public void logWarn(Object msg) {
    emit(3, msg, null);
  }

  @Override
  public void logWarn(Object msg, Throwable e) {
    emit(3, msg, e);
  }

}
