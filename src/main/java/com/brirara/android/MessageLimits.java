/*
 * Declares a final class with an empty body and no members.
 */
package com.brirara.android;

public final class MessageLimits {}
