/*
 * Declares a component interface whose implementations expose a single no-argument init call.
 */
package com.didi.commoninterfacelib;

/**
 * 推送模块对外提供接口抽象
 */
public interface IPush extends ICommonComponentInterface {

    void init();
}
