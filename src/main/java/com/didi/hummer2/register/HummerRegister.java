/*
 * Contract for classes that contribute their invokers to an InvokerRegister.
 */
package com.didi.hummer2.register;

public interface HummerRegister {
    /**
     * 注册当前模块中的组件与模块
     */
    void registerInvokers(InvokerRegister invokerRegister);
}
