/*
 * Picks a deserializer from the subscriber class and push type name, checked in order:
 * UnifyMessage subclasses regardless of type, then the TENCENT_PUSH name, then types
 * MCUtils.isExternalPush accepts, else GsonDeserializer. Each call builds a new instance.
 */
package com.didi.sdk.messagecenter.deserializer;

import com.didi.sdk.messagecenter.model.UnifyMessage;
import com.didi.sdk.messagecenter.util.MCUtils;
import com.didi.sdk.push.manager.DPushType;

/**
 *  Factory for all deserializers.
 *
 */
public class DeserializerFactory {

    public static Deserializer getDeserializer(Class clazz, String type) {
        if (UnifyMessage.class.isAssignableFrom(clazz)) {
            return new UnifyDeserializer();

        } else if (type.equals(DPushType.TENCENT_PUSH.getName())) {
            return new TencentDeserializer();

        } else if (MCUtils.isExternalPush(type)) {
            return new ExternalDeserializer();
        }

        return new GsonDeserializer();
    }

}
