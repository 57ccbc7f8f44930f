package com.didi.cons.impl;

/**
 * Marks the universal cashier's screens (dispatch, payment, prepay). They are registered under
 * this type, and {@link com.didi.api.UniversalPayAPI} closes the live ones through it.
 */
public interface IUniversalTargetActivity {
}
