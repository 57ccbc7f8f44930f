package com.sdk.address.address.confirm.departure.card.noamal

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.poibase.model.RpcPoi

/**
 * The departure guide card's list: the current departure as its head row, then the recommended
 * points; a tapped point is reported and becomes the selected one.
 */
class DepartureGuideRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(address: RpcPoi?)
    }

    private var itemClickListener: OnItemClickListener? = null
    private var headAddress: RpcPoi? = null
    private var poiAddresses: ArrayList<PoiAddress> = ArrayList()
    private var recommendPoi = false
    private var lang: String? = ""

    /**
     * Keeps the caller's list; the card sets the adapter on the list again to show it.
     */
    fun setData(headAddress: RpcPoi?, addresses: ArrayList<PoiAddress>?, recommendPoi: Boolean, lang: String?) {
        this.headAddress = headAddress
        this.poiAddresses = addresses ?: ArrayList()
        this.recommendPoi = recommendPoi
        this.lang = lang
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        itemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int = poiAddresses.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEAD else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEAD) DepartureHeadViewHolder(parent) else DepartureItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DepartureHeadViewHolder) {
            holder.setItem(headAddress, recommendPoi, poiAddresses.isEmpty(), lang)
            return
        }
        if (holder !is DepartureItemViewHolder) {
            return
        }
        val index = position - 1
        val address = poiAddresses.getOrNull(index)
        holder.setItem(address, lang)
        // The last row gets its own bottom margin.
        val margin = if (index == poiAddresses.size - 1) {
            holder.itemView.resources.getDimension(R.dimen.poi_one_address_search_last_item_bottomMargin)
        } else {
            holder.itemView.resources.getDimension(R.dimen.poi_one_address_search_common_item_bottom_Margin)
        }
        holder.setMarginBottom(margin)
        holder.setOnItemClickListener(View.OnClickListener {
            itemClickListener?.onItemClick(address?.rpcPoi)
            setSelectedByPosition(index)
        })
    }

    /**
     * 设置选中指定位置的推荐点（不含首行）
     */
    fun setSelectedByPosition(position: Int) {
        if (position >= poiAddresses.size) {
            return
        }
        for (i in poiAddresses.indices) {
            val selected = i == position
            if (poiAddresses[i].isSelected != selected || selected) {
                poiAddresses[i].isSelected = selected
                notifyItemChanged(i + 1)
            }
        }
    }

    companion object {
        private const val TYPE_HEAD = 0
        private const val TYPE_ITEM = 1
    }
}
