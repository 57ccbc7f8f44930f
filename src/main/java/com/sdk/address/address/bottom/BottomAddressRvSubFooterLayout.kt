/*
 * Footer view that inflates its layout into itself when constructed. It keeps references to the
 * map-select entrance container and the powered-by logo so that owners can toggle or fill them.
 * Both constructors call initViews, so the lateinit fields are set before any outside access.
 */
package com.sdk.address.address.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.sdk.address.R

class BottomAddressRvSubFooterLayout : FrameLayout {

    lateinit var mapSelectEntranceView: View

    lateinit var poweredByLogo: ImageView

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_address_rv_sub_footer_view, this)

        // The !! throws at construction if the inflated layout lacks this id.
        mapSelectEntranceView =
            findViewById<View>(R.id.poi_one_address_rv_sub_footer_map_select_entrance_container)!!

        poweredByLogo = findViewById<ImageView>(R.id.poi_one_address_rv_sub_footer_powered_by_logo)!!

    }

    companion object {
        private const val TAG = "BottomAddressRvSubFooterLayout"
    }

}
