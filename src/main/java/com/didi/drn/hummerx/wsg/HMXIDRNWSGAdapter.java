/*
 * Exposes two spec methods to JavaScript by passing each call unchanged to a WSGAdapterServiceImpl
 * that is built once from the React context.
 */
package com.didi.drn.hummerx.wsg;

import com.didi.drn.codegen.hummerxdrn.NativeDRNWSGAdapterSpec;
import com.facebook.react.bridge.ReactApplicationContext;

public class HMXIDRNWSGAdapter extends NativeDRNWSGAdapterSpec {

    private final WSGAdapterServiceImpl wsgAdapterService;

    public HMXIDRNWSGAdapter(ReactApplicationContext context) {
        super(context);
        // Created once here and shared by both delegating methods.
        wsgAdapterService = new WSGAdapterServiceImpl(context);
    }


    @Override
    public String collect(String param) {
        return wsgAdapterService.collect(param);
    }


    @Override
    public String getCustomId() {
        return wsgAdapterService.getCustomId();
    }
}
