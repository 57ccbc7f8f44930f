/*
 * Declares an empty final class with no members or behavior.
 */
package com.didi.hummerx.device.component;

public final class ComponentSlotA {
}
