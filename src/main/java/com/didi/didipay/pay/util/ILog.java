/*
 * Logging contract with one method per level, from debug through error, each taking a label and a
 * message.
 */
package com.didi.didipay.pay.util;

/**
 * 打印日志
 */
public interface ILog {

    void d(String label, String msg);

    void v(String label, String msg);

    void i(String label, String msg);

    void w(String label, String msg);

    void e(String label, String msg);
}
