package com.didi.hummer2.register;

/**
 * Stand-in for the Hummer2 engine's handle on a script object that a method call is made on (the
 * engine is a native library that can't be had here; its InvokerRegister receives this handle
 * with the call). Only the type is needed by the project's code.
 */
public class HummerObject {
}
