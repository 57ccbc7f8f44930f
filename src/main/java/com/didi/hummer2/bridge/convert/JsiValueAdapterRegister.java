package com.didi.hummer2.bridge.convert;

/** Implemented once per module: hands the module's value adapters to the register. */
public interface JsiValueAdapterRegister {
    void register(JsiValueRegister register);
}
