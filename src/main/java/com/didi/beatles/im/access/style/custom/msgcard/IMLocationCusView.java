/*
 * Abstract message-card view subtype that adds no members of its own.
 */
package com.didi.beatles.im.access.style.custom.msgcard;

public abstract class IMLocationCusView extends IMMsgCardCusView {

}
