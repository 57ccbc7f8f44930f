/*
 * Renders one stop row (start, end or way point) of a route editor list, with a city label or city
 * search field beside an address field. The adapter calls bind with a snapshot of the whole list,
 * the row position and the select params. bind then runs initView, which looks up the views, fills
 * them from the row's WayPointDataPair and sets the background, icon, hint and drag or delete
 * controls from the row's place among the editable rows. Text edits, city clicks and delete taps
 * go out through CityAndAddressHolderListener. Outside callers push results back with setRpcPoi
 * and setRpcCity, which write into the same shared dataPair.
 */
package com.sdk.address.waypointV6.widget

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.util.ToastHelper
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.address.R
import com.sdk.address.util.CityCacheManager
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.waypointV6.listener.CityAndAddressHolderListener
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.city.RpcCity

import java.util.ArrayList

import kotlin.jvm.JvmField

/**
 * Description 途经点城市名与输入框view holder
 *
 * Address types: 1 = start, 2 = end, 5 = way point.
 */
class WayPointCityAndAddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Every lateinit view below is assigned only in initView, so any method touching them must run
     * after bind.
     */
    private lateinit var selectCityTextView: TextView

    private lateinit var searchCityEditText: EditText

    private lateinit var searchAddressEditText: WayPointEditTextErasableV6

    private lateinit var cityAndAddressContainer: CardView

    private lateinit var cityDropView: ImageView

    private lateinit var wayPointAddButton: LinearLayout

    private lateinit var imageView: ImageView

    private lateinit var dividerView: View

    private lateinit var dragImageView: ImageView

    private lateinit var deleteButton: ImageView

    /**
     * Receives delete, click and text change callbacks. While it is null, those events are
     * dropped.
     */
    private var listener: CityAndAddressHolderListener? = null

    /**
     * Latches after the first initView, so setCanShowClear(true) is applied once per holder even
     * though bind runs on every rebind.
     */
    private var canShowClear = false

    /**
     * When true, updateLayout hides the add button even for a lone row.
     */
    private var isShowing = false

    /**
     * One-shot flag. setAddressText sets it false for programmatic text, the address watcher skips
     * the listener for that single change, then resets it to true.
     */
    private var enableQuery = true

    private var enableCityQuery = true

    /**
     * Points at the same object held in the adapter's list, so writes here, such as addressType in
     * updateLayout, change the caller's data too.
     */
    @JvmField
    var dataPair = WayPointDataPair()

    /**
     * A private copy of the list passed to bind. It is used for row counts, the non-editable count
     * and tracking, and is only refreshed by the next bind.
     */
    private val dataList = ArrayList<WayPointDataPair>()

    private var isCityShown = true

    /**
     * Must be set by bind before initView, because updateLayout reads wayPointMaxNum and
     * restrainWaypointAction from it.
     */
    private lateinit var param: PoiSelectParam<*, *>

    /**
     * Holds the value last computed by getBaseInfo.
     */
    private var baseInfo: RpcPoiBaseInfo? = RpcPoiBaseInfo()

    /**
     * Order matters here. The watchers are attached before setRpcPoi, but setRpcPoi passes
     * isEnableQuery=false, so the pre-filled text does not reach the listener. updateHint runs
     * after updateLayout, so its hint replaces the one set in updateIconAndHint.
     */
    private fun initView() {
        imageView = itemView.findViewById<ImageView>(R.id.way_point_search_address_item_image_view)!!
        dividerView = itemView.findViewById<View>(R.id.way_point_view_divider_line)!!
        selectCityTextView = itemView.findViewById<TextView>(R.id.way_point_text_select_city)!!
        cityDropView = itemView.findViewById<ImageView>(R.id.way_point_city_drop_view)!!
        searchCityEditText = itemView.findViewById<EditText>(R.id.way_point_edit_search_city)!!
        searchAddressEditText = itemView.findViewById<WayPointEditTextErasableV6>(R.id.way_point_edit_search_address)!!
        wayPointAddButton = itemView.findViewById<LinearLayout>(R.id.way_point_inner_add_button)!!
        dragImageView = itemView.findViewById<ImageView>(R.id.way_point_move_iv)!!
        deleteButton = itemView.findViewById<ImageView>(R.id.way_point_item_delete_iv)!!
        cityAndAddressContainer = itemView.findViewById<CardView>(R.id.way_point_city_address_holder_container)!!

        searchAddressEditText.addTextChangedListener(mAddressTextWatcher)
        searchCityEditText.addTextChangedListener(mCityTextWatcher)
        // Re-applies the pair's own values. This puts its display name in the address field and,
        // if its city differs from rpcCity, updates the city label.
        setRpcPoi(dataPair.originRpcPoi, dataPair.op, dataPair.rpcPoi)
        // Uses the stored city name when one exists. Otherwise it falls back to the device's
        // reverse geocoded city.
        dataPair.rpcCity?.let {
            setCityName(it.name)
        } ?: loadCurrentCity()
        updateLayout(adapterPosition, dataList.size, countNonEditable())
        updateContentDescription()

        updateHint()
        setDragging(false)
        deleteButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener?.onItemRemoved(adapterPosition, this@WayPointCityAndAddressHolder)
                }
            }
        )
        // Runs only on the first bind of this holder.
        if (!canShowClear) {
            searchAddressEditText.setCanShowClear(true)
            canShowClear = true
        }
    }

    /**
     * Shown numbers are 1-based, so a way point at adapter position 0 gets the way point hint
     * followed by 1. Types other than 1, 2 and 5 leave the hint unchanged.
     */
    fun updateHint() {
        when (dataPair.addressType) {
            1 -> {
                searchAddressEditText.hint =
                    itemView.resources.getText(R.string.poi_one_address_way_point_start_hint)
            }
            2 -> {
                searchAddressEditText.hint =
                    itemView.resources.getText(R.string.poi_one_address_way_point_end_hint)
            }
            5 -> {
                searchAddressEditText.hint =
                    itemView.resources.getString(R.string.poi_one_address_way_point_hint) + (getItemIndex() + 1)
            }
        }
    }

    /**
     * Only way point rows get the numbered description, for example position 2 gives the delete
     * text followed by 3.
     */
    fun updateContentDescription() {
        if (dataPair.addressType == 5) {
            val descriptionStr =
                itemView.resources.getString(R.string.way_point_delete_content_description) + (getItemIndex() + 1)
            imageView.contentDescription = descriptionStr
        }
    }

    /**
     * index is the row position, count the list size and un_editable_count the number of rows with
     * isEnableEdit false. The last row always becomes type 2 (end) and every other row becomes
     * type 5. This overwrites the type in the shared pair before the icon and hint are chosen.
     */
    fun updateLayout(index: Int, count: Int, un_editable_count: Int) {
        updateEditState(dataPair.isEnableEdit, dataPair.isHasPass)
        if (index == count - 1) {
            dataPair.addressType = 2
        } else {
            dataPair.addressType = 5
        }
        updateIconAndHint(dataPair)
        // A lone row can never be dragged or deleted. It shows the add button unless it is marked
        // showing, the way point limit is 0 or way point actions are restrained.
        if (index == 0 && count == 1) {
            if (isShowing || param.wayPointMaxNum == 0 || param.restrainWaypointAction) {
                wayPointAddButton.visibility = View.GONE
            } else {
                wayPointAddButton.visibility = View.VISIBLE
            }
            dragImageView.visibility = View.GONE
            deleteButton.visibility = View.GONE
            cityAndAddressContainer.background =
                itemView.resources
                    .getDrawable(R.drawable.way_point_address_holder_single_bg)
        } else {
            wayPointAddButton.visibility = View.GONE
            //不可编辑
            if (!dataPair.isEnableEdit) {
                cityAndAddressContainer.background = itemView.resources.getDrawable(R.drawable.transparent)
                dragImageView.visibility = View.GONE
                deleteButton.visibility = View.GONE
            } else {
                // Drag and delete appear only when more than one editable row exists. Example:
                // count 3 with 2 non-editable gives 3 > 3, false, so drag is gone and delete stays
                // INVISIBLE to keep its space.
                if (count > un_editable_count + 1) {
                    dragImageView.visibility = View.VISIBLE
                    deleteButton.visibility = View.VISIBLE
                } else {
                    dragImageView.visibility = View.GONE
                    deleteButton.visibility = View.INVISIBLE
                }
                // Rounded backgrounds are chosen by position within the editable block only.
                // Example: index 2, count 4, 1 non-editable gives index1 1 and count1 3, so the
                // middle "normal" background. When count1 is above 3, no background is set here.
                val index1 = index - un_editable_count
                val count1 = count - un_editable_count
                when (count1) {
                    1 -> {
                        cityAndAddressContainer.background =
                            itemView.resources
                                .getDrawable(R.drawable.way_point_address_holder_single_bg)
                    }
                    2 -> {
                        when (index1) {
                            0 -> {
                                cityAndAddressContainer.background =
                                    itemView.resources
                                        .getDrawable(R.drawable.way_point_address_holder_top_bg)
                            }
                            1 -> {
                                cityAndAddressContainer.background =
                                    itemView.resources
                                        .getDrawable(R.drawable.way_point_address_holder_bottom_bg)
                            }
                        }
                    }
                    3 -> {
                        when (index1) {
                            0 -> {
                                cityAndAddressContainer.background =
                                    itemView.resources
                                        .getDrawable(R.drawable.way_point_address_holder_top_bg)
                            }
                            1 -> {
                                cityAndAddressContainer.background =
                                    itemView.resources
                                        .getDrawable(R.drawable.way_point_address_holder_normal_bg)
                            }
                            2 -> {
                                cityAndAddressContainer.background =
                                    itemView.resources
                                        .getDrawable(R.drawable.way_point_address_holder_bottom_bg)
                            }
                        }
                    }
                }
            }
        }
    }

    fun requestAddressFocus() {
        searchAddressEditText.requestFocus()
    }

    fun setSourceType(sourceType: String?) {
        dataPair.sourceType = sourceType
    }

    /**
     * isEnableQuery=false makes the address watcher skip the listener for exactly this setText
     * call.
     */
    fun setAddressText(addressName: String?, isEnableQuery: Boolean) {
        enableQuery = isEnableQuery
        searchAddressEditText.setText(addressName)
    }

    fun setListener(listener: CityAndAddressHolderListener?) {
        this.listener = listener
    }

    /**
     * The city label shows the name after PoiSelectUtils.removeCitySuffix, while dataPair keeps
     * the full RpcCity.
     */
    fun setCityName(cityName: String?) {
        selectCityTextView.text = PoiSelectUtils.removeCitySuffix(itemView.context, cityName)
    }

    fun setShowing(isShow: Boolean) {
        isShowing = isShow
    }

    /**
     * Swaps the city search field back to the static label with its drop arrow. showCitySearch
     * does the reverse.
     */
    fun showCityView() {
        selectCityTextView.visibility = View.VISIBLE
        cityDropView.visibility = View.VISIBLE
        searchCityEditText.visibility = View.GONE
    }

    fun setDragging(dragging: Boolean) {
        // Raises the card to elevation 8 while it is being dragged and flattens it to 0 otherwise.
        cityAndAddressContainer.cardElevation = if (dragging) 8f else 0f
    }

    /**
     * Only way point rows are marked important for accessibility. Start and end dots are skipped
     * by screen readers.
     */
    fun updateIconAndHint(dataPair: WayPointDataPair?) {
        if (dataPair != null) {
            when (dataPair.addressType) {
                1 -> {
                    imageView.setImageResource(R.drawable.poi_select_report_green_dot)
                    searchAddressEditText.hint =
                        itemView.resources.getText(R.string.base_one_address_from)
                    imageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
                5 -> {
                    searchAddressEditText.hint = itemView.resources.getText(R.string.base_one_address_to)
                    // Only positions 0 and 1 have way point icons, so a type 5 row at any other
                    // position keeps the image it already had.
                    if (adapterPosition == 0) {
                        imageView.setImageResource(R.drawable.poi_one_address_way_point_first_icon)
                    } else if (adapterPosition == 1) {
                        imageView.setImageResource(R.drawable.poi_one_address_way_point_second_icon)
                    }
                    imageView.contentDescription =
                        itemView.context.getString(R.string.way_point_delete_content_description)
                    imageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                }
                2 -> {
                    searchAddressEditText.hint = itemView.resources.getText(R.string.base_one_address_to)
                    imageView.setImageResource(R.drawable.poi_select_report_orange_dot)
                    imageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
                else -> {
                    imageView.setImageResource(R.drawable.poi_select_report_green_dot)
                    imageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            }
        }
    }

    /**
     * Does nothing when rpcCity is null or the same city as the current one, so re-picking the
     * same city keeps the typed address.
     */
    fun setRpcCity(rpcCity: RpcCity?, isClearAddress: Boolean) {
        PoiBaseBamaiLog.info("WayPointAddressHolder", "setRpcCity--rpcCity==" + (rpcCity ?: "city is empty"))
        if (rpcCity != null && !PoiSelectorCommonUtil.isSameCity(rpcCity, dataPair.rpcCity)) {
            setCityName(rpcCity.name)
            dataPair.rpcCity = rpcCity
            showCityView()
            // A real city change clears the chosen place, which no longer belongs to the new city,
            // and notifies the listener as if the row was clicked.
            if (isClearAddress) {
                setRpcPoi(null, null, null)
                listener?.onHolderClick(this)
            }
        }
    }

    /**
     * All three fields are overwritten, so passing nulls clears the row's selection.
     */
    fun setRpcPoi(originPoi: RpcPoi?, op: String?, rpcPoi: RpcPoi?) {
        PoiBaseBamaiLog.info("WayPointAddressHolder", "setRpcPoi--rpcPoi==" + (rpcPoi ?: "poi is empty"))
        dataPair.rpcPoi = rpcPoi
        dataPair.op = op
        dataPair.originRpcPoi = originPoi
        if (rpcPoi?.base_info != null) {
            setAddressText(rpcPoi.base_info.displayname, false)
            // Passes false here so setRpcCity cannot call back into setRpcPoi and clear the place
            // just set.
            setRpcCity(PoiSelectUtils.baseInfoToCity(rpcPoi.base_info), false)
        } else {
            setAddressText("", false)
        }
    }

    fun showCitySearch() {
        selectCityTextView.visibility = View.GONE
        cityDropView.visibility = View.GONE
        searchCityEditText.visibility = View.VISIBLE
        searchCityEditText.requestFocus()
    }

    /**
     * Focus is requested first so the select-all applies to the field the user is about to type
     * into.
     */
    fun selectAllAddress() {
        searchAddressEditText.requestFocus()
        Selection.selectAll(searchAddressEditText.text)
    }

    /**
     * Opens the soft keyboard on the address field after a delay in milliseconds from
     * PoiSelectApollo.getInputShowDelayTime(100), once the view is ready for input.
     */
    fun showKeyboardDelayed() {
        itemView.postDelayed(
            { PoiSelectUtils.showSoftInput2(itemView.context, getSearchAddressEditText()) },
            PoiSelectApollo.getInputShowDelayTime(100).toLong()
        )
    }

    /**
     * The list is copied, but dataPair is the caller's element at position, not a copy. A missing
     * city is derived from the place's base info before the views are filled.
     */
    fun bind(dataList: java.util.ArrayList<WayPointDataPair>, position: Int, param: PoiSelectParam<*, *>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        this.dataPair = dataList[position]
        this.param = param
        dataPair.run {
            if (rpcCity == null) {
                dataPair.rpcCity = dataPair.rpcPoi?.let { PoiSelectUtils.baseInfoToCity(it.base_info) }
            }
        }
        initView()
    }

    fun showCityIfEnabled() {
        if (isCityShown) {
            showCityView()
        }
    }

    /**
     * Returns false, with a toast naming the row, when the field has text or a place is stored and
     * the text does not equal the place's display name. Example: typed "abc" with no place gives
     * false, an empty field with no place gives true, and an empty field with a place named "X"
     * gives false.
     */
    fun validateInput(): Boolean {
        if (searchAddressEditText.text != null && searchAddressEditText.text?.isNotEmpty() == true || dataPair.rpcPoi != null) {
            // String?.equals treats two nulls as equal, so a null text against a missing display
            // name counts as a match.
            if (!searchAddressEditText.text?.toString().equals(dataPair.rpcPoi?.base_info?.displayname)) {
                WayPointTrackV6.trackHalfwayFinish(dataList, param)
                // The end row gets its own message. Otherwise the first way point gets the first
                // message and every later row gets the second.
                val text: String =
                    if (dataPair.addressType == 2) {
                        itemView.context.resources.getString(R.string.way_point_toast_input_place_end)
                    } else if (getItemIndex() == 0) {
                        itemView.context.resources.getString(R.string.way_point_toast_input_place_way_point1)
                    } else {
                        itemView.context.resources.getString(R.string.way_point_toast_input_place_way_point2)
                    }
                ToastHelper.showShortInfo(itemView.context, text)
                return false
            }
            return true
        }
        return true
    }

    fun clearAddressFocus() {
        searchAddressEditText.clearFocus()
    }

    /**
     * This watcher is on the address field and forwards to onCityTextChanged. The guard drops
     * changes made through setAddressText(_, false).
     */
    private val mAddressTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(text: Editable) {
            if (enableQuery) {
                listener?.onCityTextChanged(text, this@WayPointCityAndAddressHolder)
            }
            enableQuery = true
        }
    }
    /**
     * This watcher is on the city search field and forwards to onAddressTextChanged.
     */
    private val mCityTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(text: Editable) {
            if (enableCityQuery) {
                listener?.onAddressTextChanged(text, this@WayPointCityAndAddressHolder)
            }
            enableCityQuery = true
        }
    }

    /**
     * Uses the last reverse geocode result. The cached city's name wins when city_id is found,
     * otherwise the result's own city_name is used. With no result, the label is left unchanged.
     */
    fun loadCurrentCity() {
        val didiLocationManager =
            DIDILocationManager.getInstance(imageView.context)
        val result = didiLocationManager.reverseGeoResult
        result?.run {
            val city = CityCacheManager.instance.queryCity(imageView.context, city_id)
            city?.run {
                setCityName(name)
            } ?: setCityName(city_name)
        }
    }

    fun getAddressType(): Int {
        return dataPair.addressType
    }

    /**
     * This is the adapter position, so it can be RecyclerView.NO_POSITION while the holder is
     * detached or pending layout.
     */
    fun getItemIndex(): Int {
        return adapterPosition
    }

    fun getWayPointAddButton(): LinearLayout {
        return wayPointAddButton
    }

    fun getSearchAddressEditText(): WayPointEditTextErasableV6 {
        return searchAddressEditText
    }

    fun getSearchCityEditText(): EditText {
        return searchCityEditText
    }

    /**
     * Prefers the place's base info when it is present and valid. Otherwise it builds one from the
     * row's city, which may be null if no city is set. The result is also stored in baseInfo.
     */
    fun getBaseInfo(): RpcPoiBaseInfo? {
        baseInfo = if (dataPair.rpcPoi != null && dataPair.rpcPoi!!.isBaseInfoValid()) {
            dataPair.rpcPoi!!.base_info
        } else {
            PoiSelectUtils.cityToBaseInfo(dataPair.rpcCity, itemView.context)
        }
        return baseInfo
    }

    /**
     * Counts rows in the snapshot whose isEnableEdit is false. updateLayout uses this to offset
     * positions into the editable block.
     */
    fun countNonEditable(): Int {
        val list = java.util.ArrayList<WayPointDataPair>()
        for (it in dataList) {
            if (!it.isEnableEdit) list.add(it)
        }
        return list.size
    }

    fun getDataList(): java.util.ArrayList<WayPointDataPair> {
        return dataList
    }

    /**
     * An editable row gets normal colors, focusable text, the city drop arrow and the city click
     * handler.
     */
    fun updateEditState(enableEdit: Boolean, hasPass: Boolean) {
        if (enableEdit) {
            cityDropView.visibility = View.VISIBLE
            searchAddressEditText.isFocusable = true
            searchAddressEditText.isFocusableInTouchMode = true
            searchAddressEditText.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.way_point_text_normal_color_v6
                )
            )
            selectCityTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.way_point_text_normal_color_v6
                )
            )
            dividerView.visibility = View.VISIBLE
            selectCityTextView.visibility = View.VISIBLE
            selectCityTextView.setOnClickListener(cityClickListener)
            searchAddressEditText.setOnClickListener(null)
        } else {
            cityDropView.visibility = View.GONE
            searchAddressEditText.isFocusable = false
            searchAddressEditText.isFocusableInTouchMode = false
            searchAddressEditText.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.way_point_text_disable_color
                )
            )
            selectCityTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.way_point_text_disable_color
                )
            )
            if (dataPair.rpcCity == null || dataPair.rpcCity != null && dataPair.rpcCity!!.cityId < 0
            ) {
                dividerView.visibility = View.GONE
                selectCityTextView.visibility = View.GONE
            }
            // For rows already passed, taps on the address or city show a toast saying the stop
            // cannot be changed.
            if (hasPass) {
                searchAddressEditText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ToastHelper.showShortInfo(
                            itemView.context,
                            itemView.context.getString(R.string.waypoints_change_failure_passby)
                        )
                    }
                })
                selectCityTextView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ToastHelper.showShortInfo(
                            itemView.context,
                            itemView.context.getString(R.string.waypoints_change_failure_passby)
                        )
                    }
                })
            }
        }
    }

    fun hasAddressFocus(): Boolean {
        return searchAddressEditText.hasFocus()
    }

    /**
     * Tapping the city label records the switch for tracking with the current city, then opens the
     * inline city search field.
     */
    private val cityClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            WayPointTrackV6.trackCitySwitch(param, dataPair.rpcCity)
            showCitySearch()
        }
    }

    companion object {
        const val TAG = "WayPointAddressHolder"
        const val DEFAULT_VALUE = 0
    }
}
