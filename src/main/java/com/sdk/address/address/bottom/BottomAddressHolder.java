/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.sdk.address.address.bottom;

public final class BottomAddressHolder {
}
