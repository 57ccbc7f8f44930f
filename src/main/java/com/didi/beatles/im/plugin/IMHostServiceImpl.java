package com.didi.beatles.im.plugin;

import com.didi.beatles.im.protocol.host.IMHostService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The app's IM host, as the service registry hands it out for {@link IMHostService}.
 */
@ServiceProvider(IMHostService.class)
public class IMHostServiceImpl implements IMHostService {
}
