/*
 * Page identifiers, each carrying the string value for its page.
 */
package com.didi.map.element.card.gallery.model

enum class DepartureLiveGalleryPageId(val pageId: String) {
    HOMEPAGE("homepage"),
    PICKUPCONFIRM("pickupconfirm"),
    HOMEPAGE_V8("homepage_v8"),
    PICKWAIT("pickwait")
}
