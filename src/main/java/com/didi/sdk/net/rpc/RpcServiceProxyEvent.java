/*
 * Event whose source is the newly created service proxy, along with the URI it was built for;
 * getSource narrows the type to RpcService.
 */
package com.didi.sdk.net.rpc;

import android.net.Uri;

import java.util.EventObject;

public class RpcServiceProxyEvent extends EventObject {

    private static final long serialVersionUID = -4518986708263593980L;

    private final Uri mUri;

    public RpcServiceProxyEvent(RpcService service, Uri uri) {
        super(service);
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    @Override
    public RpcService getSource() {
        return (RpcService) super.getSource();
    }
}
