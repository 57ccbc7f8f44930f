/*
 * Holds one log record together with its process id, thread id, thread name and timestamp, and
 * builds its text by applying args to the log pattern. The record is valid when the pattern is
 * non-empty. getContent returns the raw pattern when there are no args or when formatting fails.
 */
package com.didi.sdk.logging.logger2.action;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.util.Locale;

/**
 * 格式化输出日志
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WriteLogFormatAction extends LoggerAction {

    // 进程id
    public int pid;
    // 线程id
    public long tid;
    // 日志内容
    public String log;
    // 线程名称
    public String tnm;
    // 日志打印时间
    public long time;
    // 打印格式化占位符
    public Object[] args;

    @Override
    public Action getAction() {
        return Action.WRITE_FORMAT;
    }

    @Override
    public String getContent() {
        String body = log;
        if (args != null && args.length > 0) {
            try {
                // Formats with the device default locale. For example, "%d items" with args {3}
                // gives "3 items", while "%d" with a String arg throws and the raw "%d" is
                // returned.
                body = String.format(Locale.getDefault(), log, args);
            } catch (Exception e) {
                // 格式化失败时返回原始日志
            }
        }
        return body;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(log);
    }
}
