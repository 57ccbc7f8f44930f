/*
 * Builds a BaseMessage subclass from protobuf bytes. The subclass's first generic argument names a
 * Wire Message type, Wire parses the bytes into it, and the instance keeps both the parsed msg and
 * the raw bytes. The resolved Message class is cached per subclass in this instance's map, and
 * UnifyDeserializer reuses this class to unwrap its envelope.
 */
package com.didi.sdk.messagecenter.deserializer;

import com.didi.sdk.messagecenter.model.BaseMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  deserialize bytes to protobuf pojo
 */

public class TencentDeserializer<T extends BaseMessage> implements Deserializer<T> {

    private Map<Class, Class> mCachedMessageClass = new LinkedHashMap<>();

    /**
     *  三层继承:
     *      T extends BaseMessage, <Message>
     *
     *
     *  求解的时验证第二层的Message
     *
     *  class SubCommonMsg extends BaseMessage<PickPassenger.PickPassengerRsp>
     *  class BaseMessage<T extends Message> extends Object
     *
     */
    private Class getMessageClass(Class<? extends BaseMessage> clazz) {
        if (mCachedMessageClass.containsKey(clazz)) {
            return mCachedMessageClass.get(clazz);
        }

        Type genericSuperclass = clazz.getGenericSuperclass();
        if (genericSuperclass instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) genericSuperclass).getActualTypeArguments();

            if (null != args && args.length > 0) {
                Class<Message> msgClass = Message.class;
                Class<?> arg = (Class<?>) args[0];
                // Any argument that is not Message or a subclass of it gives null, and deserialize
                // then returns null.
                if (msgClass.isAssignableFrom(arg)) {
                    mCachedMessageClass.put(clazz, arg);
                    return arg;
                }
            }
        }

        return null;
    }

    @Override
    public T deserialize(byte[] data, Class<T> clazz) {
        if (null == data) {
            return null;
        }

        Class msgClass = getMessageClass(clazz);
        if (null == msgClass) {
            return null;
        }

        try {
            // When the type argument is Message itself, there is no concrete type to parse, so msg
            // is left null and only raw carries the payload.
            Message msg =
                    msgClass == Message.class ? null :
                    new Wire().parseFrom(data, msgClass);

            T t = clazz.newInstance();
            t.msg = msg;
            t.raw = data;
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("Deserialize Error: " + e.getMessage());
            return null;
        }
    }

}
