package com.didi.sdk.messagecenter.interfaces;

import com.didi.sdk.messagecenter.model.PushMessage;

/**
 * 支持泛型的转换器
 **/
public interface ITransformer<I extends PushMessage, O extends PushMessage> {
    O transform(I input);
}
