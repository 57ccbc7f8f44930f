/*
 * Draws a minibus map bubble from MinibusAddressMarkerData. setMarkerViewData stores the data and
 * calls show. show sets the left icon and address image, then styles the text, description and
 * arrow according to the content display type. Last, it measures the content at its natural size
 * and makes the shadow container 16 pixels wider and taller than the content.
 */
package com.didi.map.element.draw.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.map.element.draw.R
import com.didi.map.element.draw.model.MinibusAddressMarkerData
import com.didi.map.element.draw.model.MinibusAddressMarkerData.ContentDisplayType

class MinibusBubbleMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var bubbleShadowContainer: RelativeLayout? = null
    private var bubbleShadow: ImageView? = null
    private var bubbleContentContainer: RelativeLayout? = null

    private var signIcon: ImageView? = null
    private var addressDes: ImageView? = null

    private var content: TextView? = null
    private var desc: TextView? = null
    private var arrow: ImageView? = null

    private var stick: ImageView? = null

    /**
     * Last data given to setMarkerViewData; while it is null, show changes nothing.
     */
    private var markerData: MinibusAddressMarkerData? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.minibus_bubble_layout, this)

        bubbleShadowContainer = findViewById(R.id.bubble_shadow_container)
        bubbleShadow = findViewById(R.id.im_shadow)
        bubbleContentContainer = findViewById(R.id.layout_content)

        signIcon = findViewById(R.id.im_left_icon)
        addressDes = findViewById(R.id.im_text)

        content = findViewById(R.id.tv_text)
        desc = findViewById(R.id.tv_desc)
        arrow = findViewById(R.id.im_right_arrow)

        stick = findViewById(R.id.im_stick)
    }

    private fun show() {
        if (markerData != null) {
            // -1 means no icon resource
            if (-1 != markerData!!.sign) {
                // sign is used directly as a drawable resource id.
                signIcon?.setImageDrawable(resources.getDrawable(markerData!!.sign))
            } else {
                signIcon?.visibility = View.GONE
            }
            if (-1 != markerData!!.addressDes) {
                addressDes?.setImageDrawable(resources.getDrawable(markerData!!.addressDes))
            } else {
                addressDes?.visibility = View.GONE
            }

            when (markerData!!.type) {
                ContentDisplayType.CONTENT_COLOR_ADDRESS -> {
                    if (!TextUtils.isEmpty(markerData!!.content)) {
                        var content = markerData!!.content
                        // Text over 11 characters keeps its first 11 plus "...", so a 15-character
                        // name shows as 14 characters.
                        if (markerData!!.content.length > 11) {
                            content = content.subSequence(0, 11).toString() + "..."
                        }
                        this.content?.text = content
                        // Same gray as the desc text in the arrow case.
                        this.content?.setTextColor(Color.parseColor("#FF65686E"))
                    }
                    // Plain address case: text only, no arrow.
                    arrow?.visibility = View.GONE
                }
                ContentDisplayType.CONTENT_COLOR_ADDRESS_ARROW -> {

                    if (!TextUtils.isEmpty(markerData!!.content)) {
                        var content = markerData!!.content
                        if (markerData!!.content.length > 11) {
                            content = content.subSequence(0, 11).toString() + "..."
                        }
                        this.content?.text = content
                        this.content?.setTextColor(Color.parseColor("#FF65686E"))
                    }

                    // An empty desc falls back to the R.string.near text, so this line shows
                    // something instead of staying blank.
                    desc?.text = if (TextUtils.isEmpty(markerData!!.desc)) {
                        resources.getString(R.string.near)
                    } else {
                        markerData!!.desc
                    }
                    desc?.setTextColor(Color.parseColor("#FF65686E"))
                    desc?.visibility = View.VISIBLE

                    arrow?.setImageResource(R.drawable.minibus_address_arrow)
                    arrow?.visibility = View.VISIBLE
                }
                ContentDisplayType.CONTENT_COLOR_URL -> {

                    // The URL and hint cases show content as is, without the 11-character cut.
                    content?.text = markerData!!.content
                    content?.setTextColor(Color.parseColor("#FFFF6600"))

                    arrow?.setImageResource(R.drawable.minibus_url_arrow)
                    arrow?.visibility = View.VISIBLE
                }
                ContentDisplayType.CONTENT_COLOR_HINT -> {
                    content?.text = markerData!!.content
                    content?.setTextColor(Color.parseColor("#FF000000"))

                    arrow?.visibility = View.GONE
                }
                ContentDisplayType.CONTENT_NONE -> {
                    // Hides the text and arrow, leaving only the icon images.
                    content?.visibility = View.GONE
                    arrow?.visibility = View.GONE
                }
                else -> {

                }
            }

            // UNSPECIFIED on both axes lets the content take its natural size, independent of the
            // parent. This gives the shadow a size to follow before the normal layout pass runs.
            bubbleContentContainer?.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            val bubbleContentContainerWidth = bubbleContentContainer?.measuredWidth
            val bubbleContentContainerHeight = bubbleContentContainer?.measuredHeight

            bubbleShadowContainer?.let {
                val layoutParams = it.layoutParams
                // The container is 16 pixels larger than the content on each axis, e.g. content of
                // 200x60 gives a container of 216x76.
                layoutParams?.width = bubbleContentContainerWidth!! + 16
                layoutParams?.height = bubbleContentContainerHeight!! + 16
                // Assigning layoutParams again requests a new layout, so the new size takes
                // effect.
                it.layoutParams = layoutParams
                bubbleShadow?.run {
                    setImageResource(R.drawable.minibus_bubble_shadow_bg)
                    val shadowParams = this.layoutParams
                    shadowParams?.width = bubbleContentContainerWidth!! + 16
                    // Only the shadow image's width follows the content; its height wraps the
                    // shadow drawable.
                    shadowParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    this.layoutParams = shadowParams
                }
            }
        }
    }

    /**
     * Replaces the stored data and redraws at once; call it on the UI thread, since show changes
     * views.
     */
    fun setMarkerViewData(data: MinibusAddressMarkerData) {
        markerData = data
        show()
    }

}
