/*
 * Declares an empty final class with no fields or methods.
 */
package com.didi.flp.v3;

public final class FlpMarkerA {
}
