/*
 * Turns an external push payload into an ExternalMessage subclass. The bytes become its body
 * string, and when the subclass's direct superclass carries a Serializable type argument, Gson
 * parses the body into that type and stores it in msg. The resolved type is cached per subclass in
 * this instance's map.
 */
package com.didi.sdk.messagecenter.deserializer;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  deserialize json to pojo
 */

public class ExternalDeserializer<T extends ExternalMessage> implements Deserializer<T> {

    private Map<Class, Class> mCachedMessageClass = new LinkedHashMap<>();

    /**
     * Returns null when the direct superclass is unparameterized or its first argument is not
     * Serializable; such null results are not cached, so those classes are inspected again on each
     * call.
     */
    private Class getMessageClass(Class<? extends ExternalMessage> clazz) {
        if (mCachedMessageClass.containsKey(clazz)) {
            return mCachedMessageClass.get(clazz);
        }

        Type genericSuperclass = clazz.getGenericSuperclass();
        if (genericSuperclass instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) genericSuperclass).getActualTypeArguments();

            if (null != args && args.length > 0) {
                Class<Serializable> msgClass = Serializable.class;
                Class<?> arg = (Class<?>) args[0];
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

        try {
            T t = clazz.newInstance();
            // new String(data) decodes with the platform default charset. The body is kept even
            // when no message class was found, and msg then stays unset.
            t.body = new String(data);

            if (null != msgClass) {
                Gson gson = new Gson();
                Serializable msg = (Serializable)gson.fromJson(t.body, msgClass);
                t.msg = msg;
            }

            return t;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("ExternalDeserializer catch exception: " + e.getMessage());
            return null;
        }
    }

}
