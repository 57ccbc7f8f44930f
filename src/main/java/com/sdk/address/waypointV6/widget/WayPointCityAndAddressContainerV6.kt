/*
 * Shows one editable route point as a 40dp row: a marker icon, a city label that can swap to a
 * city-search field, and an address field. The constructor copies the city toggle and stop limit
 * from the param, fills in a city from the POI when none is set, and then inflates and binds the
 * views. Typing in either field reaches the CityAndAddressItemListener through two TextWatchers,
 * unless a one-shot flag was cleared for a text change made by code. setRpcPoi and setRpcCity keep
 * wayPointData and the shown text in step, and searchTargetAddress reads back from the same data.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sdk.address.R
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.util.UiUtils
import com.sdk.address.waypointV6.listener.CityAndAddressItemListener
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.address.widget.ShadowRelativeLayout2
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.city.RpcCity

import java.util.HashMap

/**
 * 城市、地址的容器
 *
 */
class WayPointCityAndAddressContainerV6(
    context: Context,
    pair: WayPointDataPair,
    param: PoiSelectParam<*, *>
) : RelativeLayout(context) {

    companion object {
        const val TAG = "WayPoint-AddressContainer"
    }

    private lateinit var cityAndAddressLinerLayout: WayPointCityAndAddressLinerLayoutV6
    private lateinit var mImageView: ImageView
    private lateinit var mTextSelectCityView: TextView
    private lateinit var mCityDropView: ImageView
    lateinit var searchAddressEditTextErasable: WayPointEditTextErasableV6
        private set
    lateinit var searchCityEditTextErasable: EditText
        private set
    private var cityAndAddressItemListener: CityAndAddressItemListener? = null
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * One-shot flag for the address watcher: setAddressText sets it before calling setText, the
     * watcher skips the listener call if it is false, and then it is always set back to true, so
     * only that single change is silent.
     */
    private var addressQueryEnabled = true
    /**
     * Same one-shot pattern as addressQueryEnabled, but for the city-search watcher.
     */
    private var cityQueryEnabled = true

    @JvmField
    var wayPointData: WayPointDataPair = WayPointDataPair()

    lateinit var mButtonWayPointAdd: ShadowRelativeLayout2
        private set
    private lateinit var divideView: View
    private lateinit var rightDividerView: View
    private var isShowCity = true
    /**
     * Stays at the default of 2 only until init replaces it with param.wayPointMaxNum;
     * updateAddButtonVisibility compares the row count against it.
     */
    private var wayPointLimitCount = 2
    /**
     * Every read rebuilds the value: it uses the POI's base_info when that is valid, otherwise it
     * converts the current city to base info. The result is stored in the backing field, so the
     * initial empty object is never returned.
     */
    var searchTargetAddress: RpcPoiBaseInfo? = RpcPoiBaseInfo()
        get() {
            val rpcPoi: RpcPoi? = wayPointData.rpcPoi
            val baseInfo = if (rpcPoi != null && rpcPoi.isBaseInfoValid()) {
                rpcPoi.base_info
            } else {
                PoiSelectUtils.cityToBaseInfo(wayPointData.rpcCity, context)
            }
            field = baseInfo
            return field
        }
        private set

    /**
     * Attached to the city label only when setEditEnabled(true) runs; it records the switch for
     * tracking and then replaces the label with the city-search field.
     */
    private val cityClickListener = View.OnClickListener {
        val city = wayPointData.rpcCity
        WayPointTrackV6.trackCitySwitch(param, city)
        showCityEditText()
    }
    /**
     * This is the row's position among its parent's children, used for 1-based labels. The cast
     * means reading it fails when the row has no parent.
     */
    private val indexFromParent: Int
        get() = (parent as ViewGroup).indexOfChild(this)

    private val addressTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //do no thing
        }

        // A change made by code through setAddressText(..., false) is not reported, but the next
        // one typed by the user is.
        override fun afterTextChanged(text: Editable) {
            if (addressQueryEnabled) {
                cityAndAddressItemListener?.onItemAddressChanged(text, this@WayPointCityAndAddressContainerV6)
            }
            addressQueryEnabled = true
        }
    }

    private val cityTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //do no thing
        }

        override fun afterTextChanged(text: Editable) {
            if (cityQueryEnabled) {
                cityAndAddressItemListener?.onItemTextChanged(text, this@WayPointCityAndAddressContainerV6)
            }
            cityQueryEnabled = true
        }
    }
    val addressType: Int
        get() = wayPointData.addressType

    private fun setCityViewEditText(cityName: String?) {
        // The city suffix is removed before the name is shown, so the label holds a shortened city
        // name.
        mTextSelectCityView.text = PoiSelectUtils.removeCitySuffix(context, cityName)
    }

    /**
     * A null pair leaves the icon unchanged. For type 5, an editable stop gets the delete icon and
     * is exposed to accessibility because initViews makes that icon remove the row. Any other type
     * only gets a green dot, and its hint is not changed.
     */
    private fun setImageInView(dataPair: WayPointDataPair?) {
        if (dataPair != null) {
            // 1: 起点, 2: 终点, 5: 途经点
            when (dataPair.addressType) {
                1 -> {
                    mImageView.setImageResource(R.drawable.poi_select_report_green_dot)
                    searchAddressEditTextErasable.hint = this.resources.getText(R.string.base_one_address_from)
                    mImageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
                2 -> {
                    mImageView.setImageResource(R.drawable.poi_select_report_orange_dot)
                    searchAddressEditTextErasable.hint = this.resources.getText(R.string.base_one_address_to)
                    mImageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
                5 -> {
                    searchAddressEditTextErasable.hint = this.resources.getText(R.string.base_one_address_to)
                    if (dataPair.isEnableEdit) {
                        mImageView.setImageResource(R.drawable.way_point_delete)
                        mImageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        mImageView.contentDescription = context.getString(R.string.way_point_delete_content_description)
                    } else {
                        mImageView.setImageResource(R.drawable.poi_select_report_blue_dot)
                        mImageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    }
                }
                else -> {
                    mImageView.setImageResource(R.drawable.poi_select_report_green_dot)
                    mImageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            }
        }
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * The map is created on first use. A lookup that finds nothing is stored as null but is
     * treated as a miss, so it is searched again next time; clearViewCache drops every entry.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache?.set(id, view)
        }
        return view
    }

    /**
     * 是否显示城市view
     */
    fun showCityViewIfEnabled() {
        // When the city toggle from the param is off, this does nothing and leaves whatever
        // visibility the views already have.
        if (isShowCity) {
            mTextSelectCityView.visibility = VISIBLE
            mCityDropView.visibility = VISIBLE
            searchCityEditTextErasable.visibility = GONE
        }
    }

    /**
     * The disabled path greys both texts, hides the drop arrow and makes the address field
     * non-focusable. The enabled path only restores focusability and attaches the city click
     * listener, so the city label can be tapped only after this runs with true.
     */
    fun setEditEnabled(isEnableEdit: Boolean) {
        if (!isEnableEdit) {
            mCityDropView.visibility = GONE
            searchAddressEditTextErasable.isFocusable = false
            searchAddressEditTextErasable.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.way_point_text_disable_color
                )
            )
            mTextSelectCityView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.way_point_text_disable_color
                )
            )
            val city: RpcCity? = wayPointData.rpcCity
            // When no city is known, or its cityId is negative, the empty city label and its
            // divider are hidden instead of being shown greyed.
            if (city == null || city.cityId < 0) {
                divideView.visibility = GONE
                mTextSelectCityView.visibility = GONE
            }
        } else {
            searchAddressEditTextErasable.isFocusable = true
            mTextSelectCityView.setOnClickListener(cityClickListener)
        }
    }

    /**
     * This runs from init, which comes after the property initializers, so the watchers and
     * cityClickListener already exist here. The item listener is still null at this point, so the
     * setText for the initial POI below notifies no one.
     */
    fun initViews() {
        LayoutInflater.from(context).inflate(
            R.layout.way_point_search_city_and_address_item_v6,
            this
        )
        val height = UiUtils.dip2px(context, 40f)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        cityAndAddressLinerLayout =
            findViewById<WayPointCityAndAddressLinerLayoutV6>(R.id.way_point_city_address_liner_layout)!!
        cityAndAddressLinerLayout.setDrawLine(wayPointData.isEnableEdit)
        cityAndAddressLinerLayout.setAddressType(wayPointData.addressType)
        mImageView = findViewById<ImageView>(R.id.way_point_search_address_item_image_view)!!
        divideView = findViewById<View>(R.id.way_point_view_divider_line)!!
        mTextSelectCityView = findViewById<TextView>(R.id.way_point_text_select_city)!!
        mCityDropView = findViewById<ImageView>(R.id.way_point_city_drop_view)!!
        searchCityEditTextErasable = findViewById<EditText>(R.id.way_point_edit_search_city)!!
        searchAddressEditTextErasable = findViewById<WayPointEditTextErasableV6>(R.id.way_point_edit_search_address)!!
        mButtonWayPointAdd = findViewById<ShadowRelativeLayout2>(R.id.way_point_inner_add_button)!!
        rightDividerView = findViewById<View>(R.id.way_point_right_divider_line)!!
        val city: RpcCity? = wayPointData.rpcCity
        if (city != null) {
            setCityViewEditText(city.name)
        }
        searchAddressEditTextErasable.addTextChangedListener(addressTextWatcher)
        searchCityEditTextErasable.addTextChangedListener(cityTextWatcher)
        val rpcPoi = wayPointData.rpcPoi
        if (rpcPoi != null && rpcPoi.isBaseInfoValid()) {
            searchAddressEditTextErasable.setText(rpcPoi.base_info.displayname)
        }
        setEditEnabled(wayPointData.isEnableEdit)
        setImageInView(wayPointData)
        // Only an editable stop (type 5) reacts to a tap. The row removes itself from its parent
        // before notifying the listener, so the listener sees the parent without this row.
        mImageView.setOnClickListener {
            // 途经点可删除
            if (wayPointData.addressType == 5 && wayPointData.isEnableEdit) {
                (parent as ViewGroup).removeView(this)
                if (cityAndAddressItemListener != null) {
                    cityAndAddressItemListener?.onItemClick(this)
                }
            }
        }
    }

    /**
     * 更新【+】号按钮
     */
    fun updateAddButtonVisibility(index: Int, count: Int) {
        // The add button is shown only on the first row while the count is within the limit. With
        // a limit of 2: index 0 and count 2 shows it, index 0 and count 3 hides it, and index 1
        // always hides it.
        if (index == 0 && count <= wayPointLimitCount) {
            mButtonWayPointAdd.visibility = View.VISIBLE
        } else {
            mButtonWayPointAdd.visibility = View.GONE
        }
    }

    /**
     * 更新说明信息
     */
    fun updateDeleteDescription() {
        if (wayPointData.addressType == 5) {
            // The 1-based position is appended, so the row at child index 1 gets the delete
            // description followed by 2.
            mImageView.contentDescription = this.resources.getString(R.string.way_point_delete_content_description) + (indexFromParent + 1)
        }
    }

    /**
     * 更新地址hint
     */
    fun updateAddressHint() {
        // Start and end rows get fixed hints. A stop gets the stop hint plus its 1-based position,
        // so child index 2 reads the hint followed by 3. Other types keep their current hint.
        when (wayPointData.addressType) {
            1 -> {
                searchAddressEditTextErasable.hint = this.resources.getText(R.string.poi_one_address_way_point_start_hint)
            }
            2 -> {
                searchAddressEditTextErasable.hint = this.resources.getText(R.string.poi_one_address_way_point_end_hint)
            }
            5 -> {
                val index = indexFromParent
                searchAddressEditTextErasable.hint =
                    this.resources.getString(R.string.poi_one_address_way_point_hint) + (index + 1)
            }
            else -> {
            }
        }
    }

    fun requestAddressFocus() {
        searchAddressEditTextErasable.requestFocus()
    }

    /**
     * 设置地址文字
     */
    fun setAddressText(addressName: String?, isEnableQuery: Boolean) {
        // The flag must be set before setText, because setText triggers the watcher at once;
        // passing false keeps this change from reaching onItemAddressChanged.
        addressQueryEnabled = isEnableQuery
        searchAddressEditTextErasable.setText(addressName)
    }

    /**
     * 设置地址来源类型
     */
    fun setAddressSourceType(sourceType: String?) {
        wayPointData.sourceType = sourceType
    }

    fun setCityAndAddressItemListener(listener: CityAndAddressItemListener?) {
        cityAndAddressItemListener = listener
    }

    /**
     * 将城市更改后重新显示
     */
    fun showCityView() {
        mTextSelectCityView.visibility = VISIBLE
        mCityDropView.visibility = VISIBLE
        searchCityEditTextErasable.visibility = GONE
    }

    init {
        isShowCity = param.showSelectCity
        wayPointLimitCount = param.wayPointMaxNum
        wayPointData = pair
        // A city is derived from the POI only when the pair has none. This must happen before
        // initViews, which reads rpcCity to fill the label.
        if (pair.rpcCity == null) {
            val rpcPoi = pair.rpcPoi
            if (rpcPoi != null) {
                pair.rpcCity = PoiSelectUtils.baseInfoToCity(rpcPoi.base_info)
            }
        }
        initViews()
    }

    /**
     * 设置城市名称
     */
    fun setRpcCity(rpcCity: RpcCity?, isClearAddress: Boolean) {
        PoiBaseBamaiLog.info(TAG, "setRpcCity--rpcCity==" + (rpcCity ?: "city is empty"))
        // A null city, or one that isSameCity matches to the current city, is ignored, so
        // repeating a city neither redraws nor clears anything. Only a real change with
        // isClearAddress set empties the POI and the address text.
        if (rpcCity != null && !PoiSelectorCommonUtil.isSameCity(rpcCity, wayPointData.rpcCity)) {
            setCityViewEditText(rpcCity.name)
            wayPointData.rpcCity = rpcCity
            showCityView()
            if (isClearAddress) {
                setRpcPoi(null, null, null)
            }
        }
    }

    /**
     * 设置地址
     */
    fun setRpcPoi(originPoi: RpcPoi?, op: String?, poi: RpcPoi?) {
        // The data fields are stored first, even when the POI has no base_info.
        PoiBaseBamaiLog.info(TAG, "setRpcPoi--rpcPoi==" + (poi ?: "poi is empty"))
        wayPointData.rpcPoi = poi
        wayPointData.op = op
        wayPointData.originRpcPoi = originPoi
        // With base info present, the text is set silently and the cursor moves to its end. The
        // city is then updated with isClearAddress false, because true would call setRpcPoi(null,
        // ...) and wipe the POI just stored. Without base info, the field is emptied and the city
        // is left as it is.
        if (poi?.base_info != null) {
            setAddressText(poi.base_info.displayname, false)
            val editable = searchAddressEditTextErasable.text
            if (editable != null) {
                searchAddressEditTextErasable.setSelection(editable.length)
            }
            setRpcCity(PoiSelectUtils.baseInfoToCity(poi.base_info), false)
        } else {
            setAddressText("", false)
        }
    }

    /**
     * 查询搜索城市
     */
    fun showCityEditText() {
        // This is the reverse of showCityView: the label and arrow are hidden, and the search
        // field is shown and given focus so the user can type at once.
        mTextSelectCityView.visibility = GONE
        mCityDropView.visibility = GONE
        searchCityEditTextErasable.visibility = VISIBLE
        searchCityEditTextErasable.requestFocus()
    }

    /**
     * 选择全部文字
     */
    fun selectAllAddressText() {
        // Focus is requested first so the selection applies to the field the user is now in.
        searchAddressEditTextErasable.requestFocus()
        Selection.selectAll(searchAddressEditTextErasable.getText())
    }

    fun showSoftKeyboardDelayed() {
        // The keyboard is shown after a delay taken from PoiSelectApollo, which falls back to 100
        // ms, instead of at once in the same call.
        postDelayed(object : Runnable {
            override fun run() {
                PoiSelectUtils.showSoftInput2(
                    context,
                    searchAddressEditTextErasable
                )
            }
        }, PoiSelectApollo.getInputShowDelayTime(100).toLong())
    }
}
