/*
 * Header view for an address list section. It inflates a layout with an icon or spacer, title
 * text, a clear action, a search-record switch, a no-result row and a wrong-address row, and
 * exposes setters that toggle each of them. setTitleIcon and setTitleContent read isRec, titleType
 * and isEn at call time, so owners set those flags first. Taps on the clear text and on the switch
 * go to the listener given to setOnItemActionListener, as onLoadMore and onSwitchChanged.
 */
package com.sdk.address.address.bottom

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.sdk.address.R
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.address.util.UrlUtil
import com.sdk.address.util.setColor

class BottomAddressRvTitleView : FrameLayout {

    /** titleview样式有很多，有的有icon,有的只有文字 */
    var titleType = 0

    var isRec = false

    private var actionListener: OnItemActionListener? = null

    private lateinit var titleStub: View

    private lateinit var titleIcon: ImageView

    private lateinit var titleTv: TextView

    private lateinit var clearTv: TextView

    private lateinit var titleContainer: LinearLayout

    var supportHistory = false

    private lateinit var searchRecordView: SearchRecordSwitchView

    private lateinit var titleLayout: ConstraintLayout

    private lateinit var searchRecordNoResult: LinearLayout

    private lateinit var selectWrongAddress: LinearLayout

    var isEn = false

    /**
     * This is true only for VISIBLE, so an INVISIBLE switch also counts as not visible.
     */
    val searchRecordVisible: Boolean
        get() = searchRecordView.visibility == VISIBLE

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_address_rv_title_view, this)
        titleStub = findViewById<View>(R.id.poi_one_address_rv_title_stub)!!

        titleIcon = findViewById<ImageView>(R.id.poi_one_address_rv_title_iv)!!
        titleTv = findViewById<TextView>(R.id.poi_one_address_rv_title_tv)!!
        clearTv = findViewById<TextView>(R.id.poi_one_address_rv_title_clear_tv)!!
        titleContainer = findViewById<LinearLayout>(R.id.poi_one_address_rv_title_container)!!
        searchRecordView = findViewById<SearchRecordSwitchView>(R.id.poi_one_address_title_search_record_view)!!
        titleLayout = findViewById<ConstraintLayout>(R.id.poi_one_address_rv_title_layout)!!
        searchRecordNoResult = findViewById<LinearLayout>(R.id.poi_one_address_title_search_record_no_result)!!
        selectWrongAddress = findViewById<LinearLayout>(R.id.poi_one_address_title_select_wrong_address)!!

        // The listener is read at click time, so a listener set later still receives the taps.
        // While it is null, taps do nothing.
        clearTv.setOnClickListener {
            actionListener?.onLoadMore()
        }
        searchRecordView.setOnSwitchListener(OnClickListener {
            actionListener?.onSwitchChanged(searchRecordView)
        })
    }

    fun setOnItemActionListener(listener: OnItemActionListener?) {
        actionListener = listener
    }

    /**
     * icon 是否展示
     */
    private fun setTitleIconVisible(isShow: Boolean) {
        // The stub and the icon are mutually exclusive: exactly one of them is shown.
        titleStub.visibility = if (isShow) View.GONE else View.VISIBLE
        titleIcon.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置title icon的内容
     */
    fun setTitleIcon(url: String?) {
        // For non-rec titles the icon is hidden and the url is ignored.
        if (isRec) {
            setTitleIconVisible(true)
            // The departure-pickup type gets the green placeholder and error icon, and every other
            // type gets the default icon. In both cases the url is resized to 48x48 and loaded
            // with the application context.
            if (titleType == RecSplitType.DEPARTURE_PICKUP.type) {
                Glide.with(context.applicationContext)
                    .load(UrlUtil.resizeImageUrl(url, 48, 48))
                    .placeholder(R.drawable.poi_one_address_nearby_location_icon_green)
                    .error(R.drawable.poi_one_address_nearby_location_icon_green)
                    .into(titleIcon)
            } else {
                Glide.with(context.applicationContext)
                    .load(UrlUtil.resizeImageUrl(url, 48, 48))
                    .placeholder(R.drawable.poi_one_address_nearby_location_icon)
                    .error(R.drawable.poi_one_address_nearby_location_icon)
                    .into(titleIcon)
            }

        } else {
            setTitleIconVisible(false)
        }
    }

    fun setTitleContent(charSequence: CharSequence) {
        // English titles may wrap to two lines, while other languages are cut to one.
        titleTv.maxLines = if (isEn) 2 else 1
        titleTv.text = charSequence
    }

    fun setClearVisible(isShow: Boolean) {
        clearTv.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 更新搜索记录
     */
    fun updateSearchRecord(isShow: Boolean, isOpen: Boolean) {
        searchRecordView.visibility = if (isShow) VISIBLE else GONE
        // The switch state is set even when the view is hidden, so it is already correct when it
        // is shown again.
        searchRecordView.setSwitchBtn(isOpen)
    }

    fun setDefaultTitle(isShow: Boolean) {
        // Passing true hides the main title layout. In both cases the wrong-address row is hidden.
        titleLayout.visibility = if (isShow) GONE else VISIBLE
        selectWrongAddress.visibility = GONE
    }

    fun setWrongAddressTitle(isShow: Boolean) {
        // Passing true swaps the title layout for the wrong-address row, and passing false swaps
        // it back.
        titleLayout.visibility = if (isShow) GONE else VISIBLE
        selectWrongAddress.visibility = if (isShow) VISIBLE else GONE
    }

    fun setNoResultVisible(isShow: Boolean) {
        searchRecordNoResult.visibility = if (isShow) VISIBLE else GONE
    }

    fun setBackgroundColor(color: String?) {
        // This recolours the title layout's existing background, which must be a GradientDrawable
        // or the cast throws.
        val drawable = titleLayout.background as GradientDrawable
        if (color.isNullOrEmpty()) {
            drawable.setColor(color)
        } else {
            drawable.setColor(color)
        }
    }
}
