/*
 * Decodes a unified push in two stages. First the bytes are parsed as a protobuf UnifyReq envelope
 * through TencentDeserializer with UnifyMessage.RAW. Then the envelope's fields are copied into a
 * new UnifyMessage subclass, and Gson parses its JSON msg_body into the subclass's Serializable
 * type argument, which is cached per subclass in this instance's map.
 */
package com.didi.sdk.messagecenter.deserializer;

import android.text.TextUtils;

import com.didi.sdk.messagecenter.model.UnifyMessage;
import com.didi.sdk.messagecenter.model.pb.UnifyReq;
import com.didi.sdk.messagecenter.util.MLog;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  deserialize protobuf UnifyReq bytes, then its json body to pojo
 */

public class UnifyDeserializer<T extends UnifyMessage> implements Deserializer<T> {

    private Map<Class, Class> mCachedMessageClass = new LinkedHashMap<>();

    /**
     *  T extends UnifyMessage<P>, 验证泛型参数 P 为 Serializable
     */
    private Class getMessageClass(Class<? extends UnifyMessage> clazz) {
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

        // Resolved before the envelope is parsed, so a subclass without a Serializable type
        // argument is rejected without decoding any bytes.
        Class msgClass = getMessageClass(clazz);
        if (null == msgClass) {
            return null;
        }

        // Relies on RAW declaring UnifyReq as its type argument, so raw.msg is read as a UnifyReq
        // below.
        UnifyMessage.RAW raw = new TencentDeserializer<UnifyMessage.RAW>()
                .deserialize(data, UnifyMessage.RAW.class);

        // TencentDeserializer returns null on unparseable bytes, and raw.msg is null when no
        // concrete message was parsed; either way there is nothing to copy.
        if (null == raw || null == raw.msg) {
            return null;
        }

        try {
            T msg = clazz.newInstance();
            UnifyReq req = raw.msg;
            // Envelope fields are copied even when the body is empty, so such a message still
            // carries its ids, level, media and expiry but a null msg.
            msg.body = req.msg_body;
            msg.id = req.id;
            msg.businessId = req.business_id;
            msg.level = req.level;
            msg.media = req.media;
            msg.expireTime = req.expire_time;
            msg.msgId = req.msg_id;
            msg.msgType = req.msg_type;

            // isEmpty skips Gson for both null and zero-length bodies; a body of {} gives an
            // instance of the type argument with default field values.
            if (!TextUtils.isEmpty(req.msg_body)) {
                Gson gson = new Gson();
                Serializable raw_msg = (Serializable)gson.fromJson(req.msg_body, msgClass);
                msg.msg = raw_msg;
            }

            return msg;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("UnifyDeserializer catch exception: " + e.getMessage());
            return null;
        }
    }

}
