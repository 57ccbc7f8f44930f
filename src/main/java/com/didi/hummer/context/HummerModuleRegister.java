package com.didi.hummer.context;

/**
 * A generated module register: a(context) registers the module's invokers on the context and
 * runs the module's script declarations.
 */
public interface HummerModuleRegister {

    void a(HummerContext context);

    String getModuleName();
}
