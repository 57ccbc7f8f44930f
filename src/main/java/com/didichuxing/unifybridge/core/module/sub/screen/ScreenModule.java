/*
 * Empty final class with no members, state or behavior.
 */
package com.didichuxing.unifybridge.core.module.sub.screen;

public final class ScreenModule {
}
