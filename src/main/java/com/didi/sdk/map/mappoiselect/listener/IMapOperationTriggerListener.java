/*
 * Listener whose three methods all default to doing nothing, so implementers override only the
 * ones they need.
 */
package com.didi.sdk.map.mappoiselect.listener;

public interface IMapOperationTriggerListener {

    default void onMapFromMin2Max() {}

    default void onMapOperationTrigger(int tripState) {}

    default void onMapOperationTriggerV8(int whence) {}
}
