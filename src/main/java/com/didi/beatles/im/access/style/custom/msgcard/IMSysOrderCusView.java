/*
 * Message-card view whose bindContent does nothing by default; bindSysContent gets the message and
 * a nullable parsed order-status body, and unless overridden just forwards the message to
 * bindContent and ignores the body.
 */
package com.didi.beatles.im.access.style.custom.msgcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.beatles.im.api.entity.IMOrderStatusChangeBody;
import com.didi.beatles.im.module.entity.IMMessage;

/**
 * 系统订单状态消息体对应的view
 *
 * @see IMMsgCardCusView
 */
public abstract class IMSysOrderCusView extends IMMsgCardCusView {
    @Override
    public void bindContent(@NonNull IMMessage message) {

    }

    /**
     * 绑定消息及解析后的订单状态, 默认只绑定消息内容
     */
    public void bindSysContent(@NonNull IMMessage message, @Nullable IMOrderStatusChangeBody vo) {
        bindContent(message);
    }
}
