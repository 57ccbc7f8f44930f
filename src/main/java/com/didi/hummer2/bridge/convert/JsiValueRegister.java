package com.didi.hummer2.bridge.convert;

/** Takes the value adapters that each module's JsiValueAdapterRegister hands on. */
public interface JsiValueRegister {
    void register(BaseAdapter<?> adapter);
}
