/*
 * Holds a process-wide sign host string behind a lazily created singleton, which starts with a
 * fixed default until setSignHost replaces it.
 */
package com.didi.payment.hummer.utils;

public class AlipaySignHostUtil {
    public String signHost;
    public volatile static AlipaySignHostUtil sInstance = null;

    public AlipaySignHostUtil() {
        signHost = "didipasnger";
    }

    public static final AlipaySignHostUtil getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance, and volatile
        // lets other threads see the finished object.
        if (sInstance == null) {
            synchronized (AlipaySignHostUtil.class) {
                if (sInstance == null) {
                    sInstance = new AlipaySignHostUtil();
                }
            }
        }
        return sInstance;
    }

    public String getSignHost() {
        return signHost;
    }

    public void setSignHost(String signHost) {
        this.signHost = signHost;
    }
}
