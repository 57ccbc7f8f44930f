package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * 序列化工具
 *
 * @param <T> 被序列化对象的类型
 */
public interface Serializer<T> {

    /**
     * 序列化为流
     *
     * @param object 被序列化的对象
     * @return 数据流
     * @throws IOException IO异常
     */
    InputStream serialize(T object) throws IOException;

    /**
     * Returns null by default; implementations without a rabbit form need no override.
     */
    default SerializerRabbit toRabbit(Object object) {
        return null;
    }

}
