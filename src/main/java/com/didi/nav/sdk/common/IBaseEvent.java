/*
 * Marker type with no members; it serves as the parameter type of the presenter's onEvent hook.
 */
package com.didi.nav.sdk.common;

public interface IBaseEvent {

}
