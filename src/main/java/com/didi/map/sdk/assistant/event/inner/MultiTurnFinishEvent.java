/*
 * Library-internal marker event, delivered to VoiceManager.onMultiTurnFinishEvent through the
 * index.
 */
package com.didi.map.sdk.assistant.event.inner;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MultiTurnFinishEvent {

}
