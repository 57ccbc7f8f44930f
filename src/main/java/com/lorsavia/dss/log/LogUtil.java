/*
 * Fills each empty {} pair in a message with the next argument, in order, and separates out a
 * trailing Throwable that no placeholder used.
 */
package com.lorsavia.dss.log;

import com.lorsavia.dss.utils.StringUtils;
import com.lorsavia.wanxiang.jolt.log.FormatLog;

public class LogUtil {
  /**
   * Appends the text from start up to the next {} and fills that pair with arg, then returns the
   * index just after it. When no placeholder is left, it copies the rest of the message and
   * returns -1. A brace pair with content, such as {x}, is copied literally and the search resumes
   * after its '{'.
   */
  private static int appendFormatted(StringBuilder builder, String message, Object arg, int start) {
    try {
      if (start >= message.length()) {
        return -1;
      }

      int beginPos = message.indexOf("{", start);

      if (beginPos < 0 || beginPos == message.length() - 1) {
        builder.append(message.substring(start));
        return -1;
      }

      int endPos = message.indexOf("}", beginPos + 1);

      if (endPos < 0) {
        builder.append(message.substring(start));
        return -1;
      }

      builder.append(message.substring(start, beginPos));

      String seg = message.substring(beginPos + 1, endPos);

      if (StringUtils.isEmpty(seg)) {
        builder.append(arg != null ? arg.toString() : "");
        return endPos + 1;
      } else {
        builder.append(message.substring(beginPos, beginPos + 1));
        return appendFormatted(builder, message, arg, beginPos + 1);
      }

    } catch (Exception e) {
      // formatting errors are ignored
    }
    return -1;
  }

  public static FormatLog format(String message, Object... args) {
    if (StringUtils.isEmpty(message)) {
      return new FormatLog("");
    }

    if (args == null || args.length == 0) {
      return new FormatLog(message);
    }

    StringBuilder builder = new StringBuilder("");
    int start = 0;
    int count = 0;

    for (int i = 0; i < args.length; ++i) {
      start = appendFormatted(builder, message, args[i], start);
      if (start < 0) {
        break;
      }
      count++;
      if (i == args.length - 1 && start < message.length()) {
        builder.append(message.substring(start));
      }
    }

    Throwable e = null;

    // For example, format("fail {}", "x", ex) fills one placeholder, so count is 1, which is fewer
    // than the 2 args, and ex becomes the throwable.
    if (args.length > count && args[args.length - 1] instanceof Throwable) {
      e = (Throwable) args[args.length - 1];
    }

    return new FormatLog(builder.toString(), e);
  }
}
