/*
 * Single-method interface for types that expose one value as a plain Object.
 */
package com.brirara.android;

interface ValueHolder {

    Object getValue();
}
