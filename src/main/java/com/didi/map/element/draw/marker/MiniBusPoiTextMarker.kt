/*
 * Builds a collision-aware map marker option for a minibus station label. It inflates a layout,
 * sets the dot icon from the PoiType, and fills in the title and description. It then renders the
 * view to a bitmap and anchors that bitmap at the given coordinate. The title text is reshaped by
 * MiniBusStationMarkerTextRules.rule, which reports its line count through a one-element array;
 * titles with more than one line are left-aligned. The option is shown only between the given map
 * levels, and null is returned when the view cannot be turned into a bitmap.
 */
package com.didi.map.element.draw.marker

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.map.element.draw.R
import com.didi.map.element.draw.utils.MapElementDrawUtils
import kotlin.jvm.JvmStatic

class MiniBusPoiTextMarker {

    companion object {

        @JvmStatic
        fun genMarkerOption(
            context: Context,
            poiType: PoiType,
            text: String,
            desc: String?,
            latlng: LatLng,
            textZIndex: Int,
            minShowLevel: Int,
            maxShowLevel: Int,
            dotVisible: Boolean
        ): CollisionMarkerOption? {
            val aroundPOITxtMarker = LayoutInflater.from(context)
                .inflate(R.layout.map_v_minibus_station_text_marker, null, false) as LinearLayout
            aroundPOITxtMarker.orientation = LinearLayout.VERTICAL
            val dotImageView = aroundPOITxtMarker.findViewById<ImageView>(R.id.minibus_station_dot)!!
            dotImageView.setImageResource(poiType.resId)
            // INVISIBLE, unlike GONE, keeps the dot's space in the layout, so the bitmap size and
            // the anchor offset below stay the same whether or not the dot is shown.
            dotImageView.visibility = if (dotVisible) View.VISIBLE else View.INVISIBLE

            val titleTextView =
                aroundPOITxtMarker.findViewById<TextView>(R.id.minibus_marker_title)!! //指引点名称
            // The single-element array is an out-parameter that rule fills with the number of
            // lines it produced.
            val lineCount = intArrayOf(0)
            val ruledString: String = MiniBusStationMarkerTextRules.rule(text, lineCount)
            titleTextView.text = ruledString
            if (lineCount.first() > 1) {
                titleTextView.gravity = Gravity.LEFT
            } else {
                titleTextView.gravity = Gravity.CENTER
            }

            val descTextView =
                aroundPOITxtMarker.findViewById<TextView>(R.id.minibus_marker_desc)!! //指引点描述
            descTextView.text = desc

            val bitmap = MapElementDrawUtils.convertViewToBitmap(
                aroundPOITxtMarker
            )
            if (bitmap != null) {
                // Half the dot dimension in pixels, used below as the vertical anchor offset.
                val dotSize = context.resources.getDimensionPixelOffset(R.dimen.map_minibus_station_dot_size) / 2
                val markerOption = CollisionMarkerOption(latlng)
                markerOption.setCollisionEnabled(true)
                // Station kinds get a higher collision priority than the end point (100 against
                // 99).
                when(poiType) {
                    PoiType.SyncStationPoi-> markerOption.priority = 100
                    PoiType.StationPoi-> markerOption.priority = 100
                    PoiType.EndPoi-> markerOption.priority = 99
                    else->{}
                }
                markerOption.isVisible = true
                markerOption.setDisplayRegion(minShowLevel, maxShowLevel)
                // The x anchor of 0.5 centres the bitmap horizontally. The y anchor is a fraction
                // of the bitmap height: a 24 px dot gives dotSize 12, and with a 120 px bitmap
                // that is 0.1, placing the coordinate 12 px below the top edge.
                markerOption.addAnchor(
                    AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(
                            bitmap
                        ), 0.5f, dotSize.toFloat() * 1 / bitmap.height
                    )
                )
                markerOption.type = 256
                // The caller's textZIndex is used here, not PoiType.zIndex.
                markerOption.zIndex = textZIndex
                return markerOption
            }

            return null
        }
    }
}
