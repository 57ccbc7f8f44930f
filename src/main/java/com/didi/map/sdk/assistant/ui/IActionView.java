/*
 * Empty marker interface for action views; it declares no methods.
 */
package com.didi.map.sdk.assistant.ui;

public interface IActionView {
}
