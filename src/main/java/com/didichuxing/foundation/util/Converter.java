package com.didichuxing.foundation.util;

/**
 * 转换器：把一个 S 转换成 T。实现以 {@code @ServiceProvider(Converter.class)} 注册。
 *
 * @param <S> 源类型
 * @param <T> 目标类型
 */
public abstract class Converter<S, T> {

    /**
     * @param source 源对象
     * @param args   转换所需的附加参数，由实现自行解释
     */
    public abstract T convert(S source, Object... args);
}
