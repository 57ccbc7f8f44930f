/*
 * Lets a namespace supply its own Logger, looked up by name through LoggerFactory.
 */
package com.didi.drn.hummerx.log;

/**
 * Logger工厂接口
 * 不同的命名空间可以定制对应的Logger
 * 外部模块可以调用该接口自定义不同的Logger
 */
public interface ILoggerFactory {
    Logger getLogger(String name);
}
