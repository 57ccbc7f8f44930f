package com.privinex.base.helper;

/**
 * 持有当前通话的代理；新的呼叫开始前清空
 */
public final class DelegateHelper {
    private static volatile Object delegate;

    private DelegateHelper() {
    }

    public static void setDelegate(Object value) {
        delegate = value;
    }

    public static Object getDelegate() {
        return delegate;
    }
}
