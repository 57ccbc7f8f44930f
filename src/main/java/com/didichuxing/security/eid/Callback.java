/*
 * Callback that delivers the eid result, which is declared non-null.
 */
package com.didichuxing.security.eid;

import androidx.annotation.NonNull;

/**
 * eid 回调
 */
public interface Callback {
  void onResult(@NonNull EidData eidData);
}
