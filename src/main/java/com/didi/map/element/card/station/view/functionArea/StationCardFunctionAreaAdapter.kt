/*
 * Lists a station's function areas from StationItemData entries, binding each into a
 * StationCardFunctionAreaItemViewHolder. A row click sends the entry's functionArea to the
 * OnItemClickListener. It then moves the selected flag to that row and refreshes the rows whose
 * look changes. setSelectedByPosition makes the same move without the callback. The list is kept
 * by reference and the flags are written into the caller's objects, so the holder's next bind
 * draws the new state.
 */
package com.didi.map.element.card.station.view.functionArea

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.map.element.card.station.view.confirm.StationItemData
import com.didi.map.element.draw.R
import com.sdk.poibase.model.poi.StationV3FunctionArea

import java.util.ArrayList

class StationCardFunctionAreaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list yields zero rows.
     */
    private var mItemData: ArrayList<StationItemData?>? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int = mItemData?.size ?: 0

    /**
     * No notify call happens here; the caller refreshes the view after replacing the list.
     */
    fun setData(recommendData: ArrayList<StationItemData?>?) {
        mItemData = recommendData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StationCardFunctionAreaItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StationCardFunctionAreaItemViewHolder) {
            // The listener below closes over this item and position, so each bind installs a
            // listener for the current values.
            val itemData = mItemData?.get(position)
            holder.setItem(itemData)
            holder.setMarginBottom(holder.itemView.resources.getDimension(R.dimen.map_station_address_search_common_item_bottom_Margin))
            holder.setOnItemClickListener(View.OnClickListener {
                // No validity check applies here, and a null item reports a null area.
                val functionArea = itemData?.functionArea
                // The callback runs before the flags change, so the listener still sees the
                // previous selection in the list.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener?.onItemClick(functionArea)
                }
                mItemData?.let {
                    if (it != null && it.size > position - 1) {

                        // Example: with rows 0 to 2 and row 0 selected, clicking row 2 clears row
                        // 0 and refreshes rows 0 and 2, while row 1 is not refreshed.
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
     * Gets the clicked row's functionArea, which is null when the item or its area is null.
     */
    interface OnItemClickListener {
        fun onItemClick(functionArea: StationV3FunctionArea?)
    }

    /**
     * Selects without calling the listener. Positions at or past the list size are ignored. The
     * refreshed row is the item's own index, so item 2 refreshes adapter row 2.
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
     * Returns the natural height of a new, unbound row measured with UNSPECIFIED specs; the row is
     * never attached to recyclerView.
     */
    fun calculateItemHeight(recyclerView: RecyclerView, viewType: Int): Int {
        val viewHolder = onCreateViewHolder(recyclerView, 0)
        viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return viewHolder.itemView.measuredHeight
    }
}
