/*
 * Process-wide holder for one ConstantListener that supplies business ids. Code reaches it through
 * getInstance and then reads or replaces the listener.
 */
package com.didi.sdk.dependency;

public class ConstantHolder {

    private ConstantListener constantListener;

    ///////////////////////////////////////////////////////////////////////////
    // 单例模式
    ///////////////////////////////////////////////////////////////////////////
    public static class SingletonHolder {
        /**
         * The instance is built when SingletonHolder is first loaded, which happens on the first
         * getInstance call.
         */
        private final static ConstantHolder INSTANCE = new ConstantHolder();

        private SingletonHolder() {}
    }

    public static final ConstantHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null until setConstantListener has been called.
     */
    public ConstantListener getConstantListener() {
        return constantListener;
    }

    public void setConstantListener(ConstantListener constantListener) {
        this.constantListener = constantListener;
    }

    private ConstantHolder() {}

}
