/*
 * Declares a public class with no fields or methods.
 */
package com.didi.sdk.numsecurity.api;

public class NumSecurityFactory {
}
