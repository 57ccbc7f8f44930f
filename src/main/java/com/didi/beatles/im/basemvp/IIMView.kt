/*
 * Marker interface with no members, used as the presenter's view type.
 */
package com.didi.beatles.im.basemvp

interface IIMView
