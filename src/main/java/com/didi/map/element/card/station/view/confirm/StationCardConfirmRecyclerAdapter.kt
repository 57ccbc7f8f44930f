/*
 * Backs a RecyclerView with a list of StationItemData, binding each entry into a
 * StationCardConfirmItemViewHolder. setData keeps the caller's list reference, so selection
 * changes are written straight into the caller's objects. A click on a row whose poi is not
 * invalid first reports that RpcPoi to the OnItemClickListener. It then moves the selected flag to
 * that row and refreshes the rows whose flag changed. setSelectedByPosition makes the same
 * selection move without calling the listener.
 */
package com.didi.map.element.card.station.view.confirm

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.map.element.draw.R
import com.didi.map.element.utils.MapFlowOmegaUtils
import com.didi.sdk.util.ToastHelper
import com.sdk.poibase.model.RpcPoi

import java.util.ArrayList

class StationCardConfirmRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list means zero rows; the isSelected flags of its items are changed in place by
     * clicks and by setSelectedByPosition.
     */
    private var mItemData: ArrayList<StationItemData?>? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    override fun getItemCount(): Int = mItemData?.size ?: 0

    /**
     * Only stores the reference and calls no notify method, so a caller that swaps the list after
     * the view is shown must refresh it itself.
     */
    fun setData(recommendData: ArrayList<StationItemData?>?) {
        mItemData = recommendData
    }

    /**
     * Every view type gets the same holder type, and calculateItemHeight creates its sample row
     * through this method too.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StationCardConfirmItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StationCardConfirmItemViewHolder) {
            // The click listener below closes over this item and this position, so each bind
            // installs a listener for the current values.
            val poiAddress = mItemData?.get(position)
            holder.setItem(poiAddress)
            // Each bind sets the bottom margin again from the shared dimension resource.
            holder.setMarginBottom(holder.itemView.resources.getDimension(R.dimen.map_station_address_search_common_item_bottom_Margin))
            holder.setOnItemClickListener(View.OnClickListener {
                // When the item's poi is invalid (a grey point), the click shows the toast text (if any)
                // and logs the event, then returns. The listener is not called and the selection
                // stays as it was.
                if (poiAddress?.rpcPoi?.isInvalid() == true) {
                    if (!TextUtils.isEmpty(poiAddress?.rpcPoi?.extend_info?.startClickToastInfo)) {
                        if (holder.itemView?.context != null) {
                            ToastHelper.showShortInfo(
                                holder.itemView.context,
                                poiAddress?.rpcPoi?.extend_info?.startClickToastInfo
                            )
                        }
                    }
                    // 置灰丢点记录埋点
                    MapFlowOmegaUtils.map_mp_pt_pickupconfirm_gray_point_ck(poiAddress?.rpcPoi)
                    return@OnClickListener
                }
                // The listener runs before the flags move, so while it runs the list still holds
                // the previous selection.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener?.onItemClick(poiAddress?.rpcPoi)
                }
                mItemData?.let {
                    if (it != null && it.size > position - 1) {

                        // The clicked index is set selected and always refreshed, while another
                        // index is refreshed only if it was selected. Example: with rows 0 to 3
                        // and row 1 selected, clicking row 3 clears row 1 and refreshes rows 1 and
                        // 3, leaving rows 0 and 2 untouched.
                        for (index in it.indices) {
                            if (index != position) {
                                if (it!!.get(index)!!.isSelected) {
                                    it!!.get(index)!!.isSelected = false
                                    notifyItemChanged(index)
                                }
                            } else {
                                it!!.get(index)!!.isSelected = true
                                notifyItemChanged(index)
                            }
                        }
                    }
                }
            })
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Receives the clicked row's RpcPoi, which is null when the item or its poi is null.
     */
    interface OnItemClickListener {
        fun onItemClick(address: RpcPoi?)
    }

    /**
     * Selects without calling the click listener. A position at or past the list size does
     * nothing. Refreshed rows match the item indices, so item 0 refreshes adapter row 0.
     */
    fun setSelectedByPosition(position: Int) {
        mItemData?.let {
            if (position >= it.size)
                return;
            for (index in it.indices) {
                if (index != position) {
                    if (it!!.get(index)!!.isSelected) {
                        it!!.get(index)!!.isSelected = false
                        notifyItemChanged(index)
                    }
                } else {
                    it!!.get(index)!!.isSelected = true
                    notifyItemChanged(index)
                }
            }

        }
    }

    /**
     * Inflates a new holder against recyclerView without binding or attaching it, measures it with
     * UNSPECIFIED specs in both directions and returns the natural height of the empty row layout.
     */
    fun calculateItemHeight(recyclerView: RecyclerView, viewType: Int): Int {
        val viewHolder = onCreateViewHolder(recyclerView, 0)
        viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return viewHolder.itemView.measuredHeight
    }
}
