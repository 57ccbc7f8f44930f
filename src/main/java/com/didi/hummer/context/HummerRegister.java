package com.didi.hummer.context;

/**
 * Registers an app's exported classes on each new Hummer context of a namespace; HummerConfig
 * keeps the app's registers.
 */
public interface HummerRegister {
    void a(HummerContext context);
}
