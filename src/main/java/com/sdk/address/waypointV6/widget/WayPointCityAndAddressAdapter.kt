/*
 * RecyclerView adapter that shows a list of WayPointDataPair rows, each with a city field and an
 * address field, and forwards their focus, text and click events to a WayPointHeaderListener.
 * setData fills items and stores the PoiSelectParam; rows are not bound until a param has been
 * set. The adapter remembers, in holder, the row whose city or address field last gained focus,
 * and releaseHolder clears that row's address focus and forgets it. Address focus copies the row's
 * base info into param, so later city edits and poi selections work on that shared param. Adding
 * or removing rows changes items and then calls notifyDataSetChanged.
 */
package com.sdk.address.waypointV6.widget

import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sdk.address.R
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.waypointV6.listener.CityAndAddressHolderListener
import com.sdk.address.waypointV6.listener.WayPointHeaderListener
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair

class WayPointCityAndAddressAdapter : RecyclerView.Adapter<WayPointCityAndAddressHolder>() {

    /**
     * Ordered rows; setData replaces the whole list, the add button inserts at index 0 or 1, and
     * onItemRemoved deletes by position.
     */
    val items = ArrayList<WayPointDataPair>()
    private var param: PoiSelectParam<*, *>? = null
    /**
     * Row whose city or address field last gained focus; null until then and again after
     * releaseHolder.
     */
    var holder: WayPointCityAndAddressHolder? = null
    /**
     * Passed to setShowing on every bind, so a change shows up only on the next rebind.
     */
    var enabled = false
    var headerListener: WayPointHeaderListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WayPointCityAndAddressHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.way_point_search_city_and_address_holder, parent, false)
        return WayPointCityAndAddressHolder(itemView)
    }

    override fun onBindViewHolder(holder: WayPointCityAndAddressHolder, position: Int) {
        // While param is null, which is the case before setData, nothing is bound and no listeners
        // are attached.
        param?.let { param ->
            holder.setShowing(enabled)
            holder.bind(items, position, param)
            holder.setListener(listener)
            // Listeners are reassigned on every bind because holders are recycled; each closure
            // captures the holder bound at this position.
            holder.getSearchCityEditText().onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        this@WayPointCityAndAddressAdapter.holder = holder
                        headerListener?.onFocusChanged(true, holder.getSearchCityEditText())
                        // City focus records this row as current, then reports the focus change
                        // before the clear.
                        headerListener?.onClearClick()
                    } else {
                        holder.showCityIfEnabled()
                    }
                }
            }
            holder.getSearchAddressEditText().onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        // True when focus moves here from another holder (or from none)
                        val hasChanged = this@WayPointCityAndAddressAdapter.holder == null || this@WayPointCityAndAddressAdapter.holder != holder
                        this@WayPointCityAndAddressAdapter.holder = holder
                        // When the row has base info, it becomes both the search target and the
                        // way point destination, and its city_id is copied into param.
                        holder.getBaseInfo()?.apply {
                            this@WayPointCityAndAddressAdapter.param?.searchTargetAddress = this
                            this@WayPointCityAndAddressAdapter.param?.city_id = city_id
                            this@WayPointCityAndAddressAdapter.param?.wayPointDestPoi = this
                        }
                        val text = holder.getSearchAddressEditText().text
                        holder.getSearchAddressEditText().setClearIconVisible(!TextUtils.isEmpty(text))
                        // The text is selected 50 ms later, and onPoiSelected is called with an
                        // empty query, only when focus arrives from another row or from none;
                        // refocusing the same row leaves the cursor alone.
                        if (hasChanged) {
                            holder.getSearchAddressEditText().postDelayed(object : Runnable {
                                override fun run() {
                                    holder.getSearchAddressEditText().selectAll()
                                }
                            }, 50)
                            headerListener?.onPoiSelected(holder.dataPair.addressType, param, "")
                        }
                        headerListener?.onBackClick()
                    } else {
                        // When focus is lost, the clear icon is hidden and the field is handed
                        // back the row's stored pois through setRpcPoi.
                        holder.getSearchAddressEditText().setClearIconVisible(false)
                        holder.apply {
                            setRpcPoi(dataPair.originRpcPoi, dataPair.op, dataPair.rpcPoi)
                        }
                    }
                }
            }
            holder.getSearchAddressEditText().setEditTextActionListener(object : EditTextActionListener {
                override fun onEditTextClear() {
                    val text = holder.getSearchAddressEditText().text
                    WayPointTrackV6.trackClear(this@WayPointCityAndAddressAdapter.param, text.toString())
                }

                override fun setClearButtonVisible(isVisible: Boolean) {

                }
            })

            holder.getWayPointAddButton().setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The current row loses address focus before the list is changed under it.
                    releaseHolder()

                    WayPointTrackV6.trackHalfwayEntrance(this@WayPointCityAndAddressAdapter.param)

                    // 5 is the way point address type
                    val pair = WayPointDataPair().apply {
                        addressType = 5
                        rpcCity = items.first().rpcCity
                    }
                    // With one row [A] the new entry goes first, giving [new, A]; with [A, B, C]
                    // it goes second, giving [A, new, B, C].
                    if (itemCount == 1) {
                        items.add(0, pair)
                    } else {
                        items.add(1, pair)
                    }
                    notifyDataSetChanged()
                    // onCancelClick is posted 50 ms later, so it runs after the notify call above.
                    holder.itemView.postDelayed(object : Runnable {
                        override fun run() {
                            headerListener?.onCancelClick()
                        }
                    }, 50)
                }
            })
        }
    }

    private val listener = object : CityAndAddressHolderListener {
        override fun onCityTextChanged(text: Editable?, holder: WayPointCityAndAddressHolder) {
            // Only reacts while the tracked row has address focus; param is filled from the
            // tracked row's base info, but the address type reported below comes from the holder
            // argument.
            if (this@WayPointCityAndAddressAdapter.holder?.hasAddressFocus() == true) {
                this@WayPointCityAndAddressAdapter.holder?.getBaseInfo()?.let {
                    param?.searchTargetAddress = it
                    param?.city_id = it.city_id
                }
                param?.let { param ->
                    this@WayPointCityAndAddressAdapter.holder?.let { currentHolder ->
                        if (currentHolder.getSearchAddressEditText().text.isNullOrEmpty()) {
                            // An empty address field on the tracked row drops the previous way
                            // point destination before the header is told.
                            param.wayPointDestPoi = null
                        }
                        headerListener?.onPoiSelected(holder.dataPair.addressType, param, text?.toString() ?: "")
                    }
                }
            }
        }

        override fun onAddressTextChanged(text: Editable?, holder: WayPointCityAndAddressHolder) {
            headerListener?.onQueryChanged(holder.dataPair.addressType, text?.toString() ?: "")
        }

        override fun onHolderClick(holder: WayPointCityAndAddressHolder) {
            param?.let {
                headerListener?.onPoiSelected(holder.dataPair.addressType, it, "")
            }
        }

        override fun onItemRemoved(position: Int, holder: WayPointCityAndAddressHolder) {
            releaseHolder()
            // An out of range position skips the removal and the delayed onCityClick, but the full
            // refresh below still runs.
            if (position >= 0 && position < items.size) {
                items.removeAt(position)
                notifyItemRemoved(position)
                holder.itemView.postDelayed(object : Runnable {
                    override fun run() {
                        headerListener?.onCityClick()
                    }
                }, 50)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Must run before the list changes so that no stale row stays tracked as focused.
     */
    fun releaseHolder() {
        holder?.clearAddressFocus()
        holder = null
    }

    fun setData(wayPointDataPairList: ArrayList<WayPointDataPair>?, param: PoiSelectParam<*, *>) {
        items.clear()
        wayPointDataPairList?.let { dataPairList ->
            // A single way point entry gets a leading city entry built from its poi
            if (param.addressType == 5 && dataPairList.size == 1) {
                val cityDataPair = WayPointDataPair().apply {
                    addressType = 5
                    rpcCity = PoiSelectUtils.baseInfoToCity(dataPairList.first().rpcPoi?.base_info)
                }
                dataPairList.add(0, cityDataPair)
            }
            items.addAll(dataPairList)
        }
        // Stored after items is filled, so the refresh that follows binds the rows with this
        // param.
        this.param = param
        notifyDataSetChanged()
    }
}
