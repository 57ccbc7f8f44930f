package com.didi.beatles.im.plugin;

import com.didi.beatles.im.protocol.host.IMHostService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The app's IM host, as the service registry hands it out for {@link IMHostService}: it runs the
 * plugins' actions on the open chat page.
 */
@ServiceProvider(IMHostService.class)
public class IMHostServiceImpl implements IMHostService {

    @Override
    public boolean invoke(String action, Object... args) {
        return IMHostProxy.getInstance().invoke(action, args);
    }
}
