package com.sdk.address.address.confirm.search.card

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.poibase.model.RpcPoi

/**
 * The destination guide card's list: the current address as its head row (when there is one),
 * then the recommended destinations; a tapped destination is reported and becomes the selected
 * one. Rows take the colours and backgrounds of the card style.
 */
class SearchGuideRecyclerAdapter : RecyclerView.Adapter<SearchItemViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(address: RpcPoi?)
    }

    private var itemClickListener: OnItemClickListener? = null
    private var headAddress: PoiAddress? = null
    private var poiAddresses: ArrayList<PoiAddress> = ArrayList()
    private var lang: String? = ""
    private var cardStyle: SearchCardStyle = DefaultSearchCardStyle()

    /**
     * Keeps the caller's list; the card sets the adapter on the list again to show it.
     */
    fun setData(headAddress: RpcPoi?, addresses: ArrayList<PoiAddress>?, isDrag: Boolean, lang: String?) {
        this.headAddress = headAddress?.let { PoiAddress(it, false) }
        this.poiAddresses = addresses ?: ArrayList()
        this.lang = lang
    }

    /** Shows another current address in the head row, keeping the destinations. */
    fun updateAddress(address: RpcPoi?) {
        headAddress = address?.let { PoiAddress(it, false) }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        itemClickListener = onItemClickListener
    }

    fun setSearchCardStyle(searchCardStyle: SearchCardStyle) {
        cardStyle = searchCardStyle
        notifyDataSetChanged()
    }

    private fun headCount(): Int = if (headAddress != null) 1 else 0

    override fun getItemCount(): Int = headCount() + poiAddresses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchItemViewHolder {
        return SearchItemViewHolder(parent, cardStyle)
    }

    override fun onBindViewHolder(holder: SearchItemViewHolder, position: Int) {
        holder.cardStyle = cardStyle
        if (position < headCount()) {
            holder.setItem(headAddress, lang)
            holder.setOnItemClickListener(null)
            return
        }
        val index = position - headCount()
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
     * 设置选中指定位置的推荐终点（不含首行）；-1 清除选中
     */
    fun setSelectedByPosition(position: Int) {
        if (position >= poiAddresses.size) {
            return
        }
        for (i in poiAddresses.indices) {
            val selected = i == position
            if (poiAddresses[i].isSelected != selected || selected) {
                poiAddresses[i].isSelected = selected
                notifyItemChanged(headCount() + i)
            }
        }
    }
}
