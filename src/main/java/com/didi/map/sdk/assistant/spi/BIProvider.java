package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.util.Map;

/**
 * Host-side sink for operation events; BIProviderLoader forwards to whichever implementation it
 * found.
 */
@ServiceProviderInterface
public interface BIProvider {
    /**
     * @param context context
     * @param action  动作
     * @param elementId 控件/组件ID
     * @param errno errno
     * @param contentId 内容ID
     * @param map 参数
     */
    void reportOperationEvent(Context context,int action,String elementId,int errno,String contentId,Map map);
}
