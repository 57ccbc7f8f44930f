package com.didi.security.diface.protocol;

import androidx.annotation.Keep;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.data.ResultNothing;

/** The reply to the agreement signing: only its codes and message are read. */
@Keep
public class AuthSyncResult extends NewBaseResult<ResultNothing> {
}
