/*
 * Implemented by views that re-apply a stored height on request, as DidipayPasswordView does for
 * its dialog container.
 */
package com.didi.didipay.pay.view;

public interface IResetHeight {
    void resetHeight();
}
