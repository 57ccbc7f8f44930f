package com.didi.beatles.im.utils;

import com.didi.beatles.im.utils.view.IMCmViewUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The IM view helpers as the service registry hands them out for {@link IMCmViewUtil}.
 */
@ServiceProvider(IMCmViewUtil.class)
public class IMViewUtilImpl implements IMCmViewUtil {
}
