package com.didi.aoe.biz.common.process;

import androidx.annotation.NonNull;

/**
 *
 * @param <T> 实体类型
 * @param <P> 处理结果
 */
public interface Processor<T, P> {

    /**
     * Turns a non-null bean into a result of type P.
     */
    P process(@NonNull T bean);
}
