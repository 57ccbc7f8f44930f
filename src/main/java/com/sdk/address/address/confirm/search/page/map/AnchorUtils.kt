/*
 * Computes where to anchor a second element, sized curWidth by curHeight, so that it sits against
 * one side of a main element whose anchor and pixel size are given. Each method first checks that
 * both main anchor fractions lie within 0..1. If either does not, it returns the centred default.
 * Otherwise the results are expressed in units of the current element's own size, so values below
 * 0 or above 1 push its anchor point outside its own bounds. All divisions are Float divisions, so
 * a zero size gives an infinite or NaN value rather than an exception.
 */
package com.sdk.address.address.confirm.search.page.map

class AnchorUtils {
    companion object {
        const val ZERO_PADDING = 0f
        const val ZERO_OFFSET_X = 0f
        const val ZERO_OFFSET_Y = 0f
        const val MARGIN = 4f

        fun getTopAnchor(
            mainAnchor: Anchor, mainWidth: Int, mainHeight: Int, curWidth: Int, curHeight: Int
        ): Anchor {
            var anchor = Anchor()
            // An out-of-range main anchor skips all scaling and yields (0.5, 0.5).
            if (mainAnchor.anchorU > 1 || mainAnchor.anchorU < 0
                || mainAnchor.anchorV > 1 || mainAnchor.anchorV < 0
            ) {
                return anchor
            }
            anchor = Anchor()
            val anchorU = mainAnchor.anchorU
            // The distance from the main anchor to the main element's bottom edge, plus MARGIN, is
            // measured in current heights and then negated. Example: anchorV 0.5, mainHeight 40,
            // curHeight 20 gives (40 - 20 + 4) / 20 = 1.2, so V = -1.2, and U is copied unchanged.
            val anchorYScale: Float =
                (mainHeight - mainAnchor.anchorV * mainHeight + MARGIN) / curHeight
            anchor.anchorU = mainAnchor.anchorU
            anchor.anchorV = -anchorYScale
            return anchor
        }

        fun getRightAnchor(
            mainAnchor: Anchor, mainWidth: Int, mainHeight: Int, curWidth: Int, curHeight: Int
        ): Anchor {
            var anchor = Anchor()
            if (mainAnchor.anchorU > 1 || mainAnchor.anchorU < 0
                || mainAnchor.anchorV > 1 || mainAnchor.anchorV < 0
            ) {
                return anchor
            }
            anchor = Anchor()
            // Example: mainWidth 40, anchorU 0.5, curWidth 20 gives 20 / 20 = 1, so U = 1 + 1 = 2.
            val anchorXScale: Float =
                (mainWidth * mainAnchor.anchorU + ZERO_PADDING) / curWidth
            // This is relative to mainHeight * anchorV, so anchorV 0 divides by zero. Example:
            // mainHeight 40, anchorV 0.5, curHeight 20 gives (20 - 20) / 20 = 0, so V stays 0.5.
            val anchorYScale: Float =
                (mainHeight * mainAnchor.anchorV - curHeight) / (mainHeight * mainAnchor.anchorV)
            anchor.anchorU = 1 + anchorXScale
            anchor.anchorV = mainAnchor.anchorV + anchorYScale
            return anchor
        }

        fun getLeftAnchor(
            mainAnchor: Anchor, mainWidth: Int, mainHeight: Int, curWidth: Int, curHeight: Int
        ): Anchor {
            var anchor = Anchor()
            if (mainAnchor.anchorU > 1 || mainAnchor.anchorU < 0
                || mainAnchor.anchorV > 1 || mainAnchor.anchorV < 0
            ) {
                return anchor
            }
            anchor = Anchor()
            // The width to the right of the main anchor is measured in current widths and then
            // negated. Example: mainWidth 40, anchorU 0.5, curWidth 20 gives 20 / 20 = 1, so U =
            // -1.
            val anchorXScale: Float =
                (mainWidth - mainAnchor.anchorU * mainWidth + ZERO_PADDING) / curWidth
            // This uses the same vertical formula as getRightAnchor, so left and right results
            // line up vertically.
            val anchorYScale: Float =
                (mainHeight * mainAnchor.anchorV - curHeight) / (mainHeight * mainAnchor.anchorV)
            anchor.anchorU = -anchorXScale
            anchor.anchorV = mainAnchor.anchorV + anchorYScale
            return anchor
        }

        fun getBottomAnchor(
            mainAnchor: Anchor, mainWidth: Int, mainHeight: Int, curWidth: Int, curHeight: Int
        ): Anchor {
            var anchor = Anchor()
            if (mainAnchor.anchorU > 1 || mainAnchor.anchorU < 0
                || mainAnchor.anchorV > 1 || mainAnchor.anchorV < 0
            ) {
                return anchor
            }
            anchor = Anchor()
            val anchorU = mainAnchor.anchorU
            // Example: mainHeight 40, anchorV 0.5, curHeight 20 gives 20 / 20 = 1, so V = 1 + 1 =
            // 2, and U is copied unchanged.
            val anchorYScale: Float =
                (mainHeight * mainAnchor.anchorV + ZERO_PADDING) / curHeight
            anchor.anchorU = mainAnchor.anchorU
            anchor.anchorV = 1 + anchorYScale
            return anchor
        }
    }
}
