/*
 * Holds a mutable pair of fractional anchor coordinates, defaulting to the centre (0.5, 0.5).
 */
package com.sdk.address.address.confirm.search.page.map

data class Anchor(
    var anchorU: Float = 0.5f,
    var anchorV: Float = 0.5f
)
