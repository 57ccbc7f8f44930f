/*
 * Modifier flags as single-bit int masks that combine with |. The constants from PUBLIC through
 * STRICT equal java.lang.reflect.Modifier's values, which lets modifierToString pass masks
 * straight to Modifier.toString. Each is* predicate tests one bit, or the absence of all three
 * access bits. The clear and set helpers return a new int and never change their argument.
 */
package com.didi.hawaii.apiinject.annotations;

import java.lang.reflect.Modifier;

public class Modifiers {
    public static final int PUBLIC           = 0x00000001;
    public static final int PRIVATE          = 0x00000002;
    public static final int PROTECTED        = 0x00000004;
    public static final int STATIC           = 0x00000008;
    public static final int FINAL            = 0x00000010;
    public static final int SYNCHRONIZED     = 0x00000020;
    public static final int VOLATILE         = 0x00000040;
    public static final int TRANSIENT        = 0x00000080;
    public static final int NATIVE           = 0x00000100;
    public static final int INTERFACE        = 0x00000200;
    public static final int ABSTRACT         = 0x00000400;
    public static final int STRICT           = 0x00000800;
    public static final int ANNOTATION       = 0x00002000;
    public static final int ENUM             = 0x00004000;

    public static boolean isAbstract(int modifiers) {
        return (modifiers & ABSTRACT) != 0;
    }

    public static boolean isAnnotation(int modifiers) {
        return (modifiers & ANNOTATION) != 0;
    }

    public static boolean isEnum(int modifiers) {
        return (modifiers & ENUM) != 0;
    }

    public static boolean isFinal(int modifiers) {
        return (modifiers & FINAL) != 0;
    }

    public static boolean isInterface(int modifiers) {
        return (modifiers & INTERFACE) != 0;
    }

    public static boolean isNative(int modifiers) {
        return (modifiers & NATIVE) != 0;
    }

    /**
     * True only when none of the PUBLIC, PRIVATE and PROTECTED bits is set. For example, 0x8
     * (static alone) gives true, while 0x9 gives false.
     */
    public static boolean isPackagePrivate(int modifiers) {
        return (modifiers & (PRIVATE | PUBLIC | PROTECTED)) == 0;
    }

    public static boolean isPrivate(int modifiers) {
        return (modifiers & PRIVATE) != 0;
    }

    public static boolean isProtected(int modifiers) {
        return (modifiers & PROTECTED) != 0;
    }

    public static boolean isPublic(int modifiers) {
        return (modifiers & PUBLIC) != 0;
    }

    public static boolean isStatic(int modifiers) {
        return (modifiers & STATIC) != 0;
    }

    public static boolean isStrict(int modifiers) {
        return (modifiers & STRICT) != 0;
    }

    public static boolean isSynchronized(int modifiers) {
        return (modifiers & SYNCHRONIZED) != 0;
    }

    public static boolean isTransient(int modifiers) {
        return (modifiers & TRANSIENT) != 0;
    }

    public static boolean isVolatile(int modifiers) {
        return (modifiers & VOLATILE) != 0;
    }

    /**
     * Clears every bit set in flags and keeps the rest. For example, clearFlags(0x19, 0x8) gives
     * 0x11.
     */
    public static int clearFlags(int orig, int flags) {
        return orig & ~flags;
    }

    public static int clearAccess(int modifiers) {
        return clearFlags(modifiers, PRIVATE | PROTECTED | PUBLIC);
    }

    /**
     * The other two access bits are cleared before PRIVATE is set, so the result has exactly one
     * access bit. For example, setPrivate(0x9) is (0x9 & ~0x5) | 0x2 = 0xA.
     */
    public static int setPrivate(int modifiers) {
        return (modifiers & ~(PUBLIC | PROTECTED)) | PRIVATE;
    }

    public static int setProtected(int modifiers) {
        return (modifiers & ~(PUBLIC | PRIVATE)) | PROTECTED;
    }

    public static int setPublic(int modifiers) {
        return (modifiers & ~(PRIVATE | PROTECTED)) | PUBLIC;
    }

    public static String modifierToString(int modifiers) {
        return Modifier.toString(modifiers);
    }
}
