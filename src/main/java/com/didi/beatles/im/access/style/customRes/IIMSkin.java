/*
 * Marker interface with no methods; implementers share only the type.
 */
package com.didi.beatles.im.access.style.customRes;

public interface IIMSkin {
}
