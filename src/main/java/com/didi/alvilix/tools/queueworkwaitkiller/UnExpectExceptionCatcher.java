/*
 * Callback interface that is given an unexpected Throwable.
 */
package com.didi.alvilix.tools.queueworkwaitkiller;

/**
 * @Description 未预料到的异常的回调
 */
public interface UnExpectExceptionCatcher {
  void onException(Throwable t);
}
