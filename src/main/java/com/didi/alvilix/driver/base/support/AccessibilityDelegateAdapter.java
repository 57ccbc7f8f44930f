/*
 * Wraps another delegate but replaces every hook except getAccessibilityNodeProvider with a no-op
 * or a fixed result, so the host view emits no events and requests from child views go no further.
 */
package com.didi.alvilix.driver.base.support;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Swallows accessibility events and actions; only the node provider is taken from the wrapped delegate.
 */
public class AccessibilityDelegateAdapter extends View.AccessibilityDelegate {


  public final View.AccessibilityDelegate delegate;

  public AccessibilityDelegateAdapter(View.AccessibilityDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void sendAccessibilityEvent(View host, int eventType) {
  }

  @Override
  public boolean performAccessibilityAction(View host, int action, Bundle args) {
    // Returning true tells the caller the action was handled, although nothing runs.
    return true;
  }

  @Override
  public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    return false;
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
  }

  @Override
  public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
  }

  @Override
  public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
    // Returning false stops a child's event from being sent further up the view tree.
    return false;
  }

  @Override
  public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
  }

  @Override
  public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
  }


  @Override
  public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
    // The only call that reaches the wrapped delegate, so delegate must be non-null by the time
    // this runs.
    return this.delegate.getAccessibilityNodeProvider(host);
  }
}
