/*
 * When the service loader calls this Incubator under the alias push, init passes the context
 * straight to MessageCenter.init; the class keeps no state.
 */
package com.didi.sdk.messagecenter.init;

import android.content.Context;

import com.didi.sdk.data.Incubator;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * 项目启动时初始化
 *
 */
@ServiceProvider(alias = "push", value = Incubator.class)
public class PushIncubator implements Incubator {

    @Override
    public void init(Context context) {
        MessageCenter.init(context);
    }
}
