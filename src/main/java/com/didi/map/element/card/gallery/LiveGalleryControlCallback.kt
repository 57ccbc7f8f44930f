/*
 * Declares callbacks for closing, switching, clicking and confirming live gallery pictures.
 */
package com.didi.map.element.card.gallery

interface LiveGalleryControlCallback {
    fun livePicClosed()
    fun livePicSwitched(position: Int, poi: String)
    fun livePicClicked(position: Int, poi: String)
    fun livePicConfirmBtnClicked()
}
