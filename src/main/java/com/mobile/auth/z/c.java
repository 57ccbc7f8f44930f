/*
 * A queued request whose work is a com.mobile.auth.t.c built from the auth info, URL, request info
 * and timeout. It runs with the THREAD, USE_PREV and LIST strategies and the same timeout.
 */
package com.mobile.auth.z;

import com.mobile.auth.r.d_2;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

public class c extends Request {

    private String a;

    public c(d_2 authInfo, Callback callback, long timeOut, String url, com.mobile.auth.gatewayauth.manager.a_2.f_2 requestInfo) {
        super(callback, new com.mobile.auth.t.c(authInfo, url, requestInfo, timeOut),
                ThreadStrategy.THREAD, ExecuteStrategy.USE_PREV, CallbackStrategy.LIST,
                timeOut, com.mobile.auth.a0.c.class);
        // The key is the request id, read once here, so getKey identifies this request by that id.
        a = requestInfo.a();
    }

    @Override
    public String getKey() {
        return a;
    }
}
