/*
 * Adapter for the recommended start-point list, holding PoiAddress items that each carry an
 * isSelected flag. setRecommendData only swaps the list reference, and the card layout re-sets the
 * adapter to show the new data. A tap reports the item's RpcPoi to the listener and then makes
 * that item the only selected one. setSelectedByPosition applies the same single-selection rule
 * programmatically.
 */
package com.sdk.address.address.confirm.departure.card.special

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.confirm.departure.card.noamal.DepartureItemViewHolder
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.poibase.model.RpcPoi

class DepartureSpecialRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(address: RpcPoi?)
    }

    private var itemClickListener: OnItemClickListener? = null

    private var poiAddresses: ArrayList<PoiAddress>? = null

    private var lang: String? = ""

    /**
     * Inflates a throwaway holder (viewType is ignored; 0 is passed) and measures it without
     * constraints, so the result is the item's natural height.
     */
    fun calculateItemHeight(recyclerView: RecyclerView, viewType: Int): Int {
        val itemView = onCreateViewHolder(recyclerView, 0).itemView
        itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return itemView.measuredHeight
    }

    /**
     * Stores the list reference without notifying, so callers must re-set the adapter or notify
     * for rows to refresh.
     */
    fun setRecommendData(address: ArrayList<PoiAddress>?, lang: String?) {
        poiAddresses = address
        this.lang = lang
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        itemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return if (poiAddresses != null) poiAddresses!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DepartureItemViewHolder) {
            // position and address are captured by the click listener at bind time.
            val address = poiAddresses?.get(position)
            holder.setItem(address, lang)
            // Only the last row gets the larger bottom margin, e.g. with 3 items, position 2 uses
            // the last-item dimension.
            val margin: Float = if (position == itemCount - 1) {
                holder.itemView.resources.getDimension(R.dimen.poi_one_address_search_last_item_bottomMargin)
            } else {
                holder.itemView.resources.getDimension(R.dimen.poi_one_address_search_common_item_bottom_Margin)
            }
            holder.setMarginBottom(margin)
            holder.setOnItemClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (itemClickListener != null) {
                        itemClickListener!!.onItemClick(address?.rpcPoi)
                    }
                    //更新selected状态
                    if (poiAddresses != null && poiAddresses!!.size > position - 1) {
                        // Clears every other selected row and always marks the tapped row. Only
                        // rows whose state changed are redrawn, e.g. with row 0 selected, tapping
                        // row 2 notifies rows 0 and 2.
                        val size = poiAddresses!!.size
                        for (i in 0 until size) {
                            if (i != position) {
                                if (poiAddresses!![i].isSelected) {
                                    poiAddresses!![i].isSelected = false
                                    notifyItemChanged(i)
                                }
                            } else {
                                poiAddresses!![i].isSelected = true
                                notifyItemChanged(i)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DepartureItemViewHolder(parent)
    }


    /**
     * 设置选中指定位置的地点
     */
    fun setSelectedByPosition(position: Int) {
        // A position at or past the end changes nothing. A negative position matches no row, so it
        // only clears existing selections.
        if (poiAddresses == null) {
            return
        }
        if (position >= poiAddresses!!.size) {
            return
        }
        val size = poiAddresses!!.size
        for (i in 0 until size) {
            if (i != position) {
                if (poiAddresses!![i].isSelected) {
                    poiAddresses!![i].isSelected = false
                    notifyItemChanged(i)
                }
            } else {
                poiAddresses!![i].isSelected = true
                notifyItemChanged(i)
            }
        }
    }
}
