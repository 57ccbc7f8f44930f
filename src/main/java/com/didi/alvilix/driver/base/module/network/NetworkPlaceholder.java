/*
 * Declares an empty final class with no fields or methods.
 */
package com.didi.alvilix.driver.base.module.network;

public final class NetworkPlaceholder {
}
