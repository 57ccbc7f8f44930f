/*
 * Registers as the NaviAssistantLogProvider service and writes each log2sd message to MR2Log at
 * debug level under the caller's tag.
 */
package com.didi.nav.sdk.common.providerimpl;

import com.didi.map.sdk.assistant.log.NaviAssistantLogProvider;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(NaviAssistantLogProvider.class)
public class NaviAssistantLogProviderImpl implements NaviAssistantLogProvider {
    @Override
    public void log2sd(String tag, String msg) {
        MR2Log.d(tag, msg);
    }
}
