/*
 * Feeds a RecyclerView with a list of RpcPoi addresses. It picks an English or default item layout
 * and passes display flags to each BottomAddressItemViewHolder when binding. updateAddresses
 * replaces the list and the settings together and redraws everything. It copies the given items
 * into the adapter's own list rather than keeping the caller's list. removeAddress and clearAll
 * also delete the matching stored entries from PoiSelectorDataManger by poi_id. When the list ends
 * up empty, they report the adapter's own adapterIndex through the listener's onPageSelected.
 */
package com.sdk.address.address.bottom

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.storage.PoiSelectorDataManger
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

class BottomAddressAdapter(context: Context, private val adapterIndex: Int) : RecyclerView.Adapter<BottomAddressItemViewHolder>() {

    var isRec = true

    var addresses = ArrayList<RpcPoi>()

    private var trackParameter: RpcRecSug.TrackParameterForChild? = null

    var isEnglish = false

    var selectParam: PoiSelectParam<*, *>? = null

    var hidden = false

    var enabled = true

    var visibleFlag = true

    var poiType = -1

    var actionListener: OnItemActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomAddressItemViewHolder {
        // The layout is chosen only when a holder is created, so a later change to isEnglish
        // reaches only holders created after it.
        val holder = if (isEnglish) {
            BottomAddressItemViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.poi_one_address_poi_select_address_en_item, parent, false))
        } else {
            BottomAddressItemViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.poi_one_address_poi_select_address_item, parent, false))
        }
        return holder
    }

    override fun onBindViewHolder(holder: BottomAddressItemViewHolder, position: Int) {
        // The flags are pushed on every bind because RecyclerView reuses holders, and a reused
        // holder still carries the last item's settings.
        holder.setReportEnabled(visibleFlag)
        holder.setDeleteEnabled(enabled)
        holder.bind(addresses[position], selectParam, isEnglish, isRec, trackParameter, position, poiType)
        holder.setOnItemActionListener(actionListener)
        holder.setHidePoiTag(hidden)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    fun updateAddresses(
        isRec: Boolean,
        addresses: ArrayList<RpcPoi>,
        trackParameter: RpcRecSug.TrackParameterForChild?,
        lang: String?,
        selectParam: PoiSelectParam<*, *>?,
        poiType: Int = -1
    ) {
        this.isRec = isRec
        this.addresses.clear()
        this.addresses.addAll(addresses)
        this.trackParameter = trackParameter
        // Only the exact tag "en-US" selects English, so "en", "en-GB" or null all give false.
        this.isEnglish = lang == "en-US"
        this.selectParam = selectParam
        this.poiType = poiType
        notifyDataSetChanged()
    }

    /**
     * 删除单条地址
     */
    fun removeAddress(address: RpcPoi?) {
        if (address == null) {
            return
        }
        // indexOf matches by equals, so the first equal element is the one removed and animated
        // out. If nothing matches, the list is left untouched.
        addresses.indexOf(address).let {
            if (it != -1) {
                addresses.remove(address)
                notifyItemRemoved(it)
            }
        }

        // The stored entry is deleted even when the address was not in the list, as long as it has
        // a non-empty poi_id.
        if (TextUtils.isEmpty(address.base_info.poi_id).not()) {
            PoiSelectorDataManger.getInstance().deletePoiItem(address.base_info.poi_id)
        }

        // This runs whenever the list is empty after the call, including when the address was not
        // found in an already empty list.
        if (addresses.isEmpty()) {
            // 全部删除
            actionListener?.onPageSelected(adapterIndex)
        }
    }

    /**
     * 删除所有地址
     */
    fun clearAll() {
        // Stored entries are deleted before the list is cleared, because clearing first would
        // leave nothing to iterate.
        addresses.forEach {
            if (TextUtils.isEmpty(it.base_info.poi_id).not()) {
                PoiSelectorDataManger.getInstance().deletePoiItem(it.base_info.poi_id)
            }
        }
        addresses.clear()
        notifyDataSetChanged()
        // The page callback always fires, even if the list was already empty.
        actionListener?.onPageSelected(adapterIndex)
    }

    fun isEnterConfirmDropOff(poi: RpcPoi?): Boolean {
        // Returns true only when hidden is set, extend_info is present and its flag equals 1. For
        // example, hidden=false gives false whatever the flag is.
        val result = if (hidden && poi?.extend_info != null) {
            poi.extend_info.enableEnterConfirmDropOffPage == 1
        } else {
            false
        }
        return result
    }

}
