/*
 * Callback that a result view invokes on close; DidipayPasswordView's implementation posts the
 * pay-completion event.
 */
package com.didi.didipay.pay.view;

public interface IResultView {
    void close();
}
