package com.didi.commoninterfacelib;

/**
 * 公共组件接口定义最上层的父类
 * 必须从该接口继承
 */
public interface ICommonComponentInterface {
}
