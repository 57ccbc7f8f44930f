package com.sdk.address.address.bottom

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView + HeaderAndFooter 适配器的工具方法。
 *
 * 所有方法内部均检查 `adapter is HeaderAndFooterRecyclerViewAdapter`，
 * 非 Header/Footer 适配器下不做处理（位置方法直接返回原始位置）。
 */
object RecyclerViewUtils {
    /**
     * 将 [view] 从 RecyclerView 中移除，再交由适配器处理。
     */
    fun detachView(recyclerView: RecyclerView, view: View?) {
        val adapter = recyclerView.getAdapter()
        if (adapter != null && adapter is HeaderAndFooterRecyclerViewAdapter) {
            // The view leaves the RecyclerView before the adapter is told, so it is not a child of
            // both.
            recyclerView.removeView(view)
            adapter.setFooterView(view)
            adapter.detachFromAdapter(view)
        }
    }

    /**
     * 获取 Header 修正后的 adapterPosition。
     * 此方法将原始 position 减去 headerCount，还原为真实数据索引。
     */
    fun getHeaderAdjustedAdapterPosition(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder): Int {
        val adapter = recyclerView.getAdapter()
        if (adapter != null && adapter is HeaderAndFooterRecyclerViewAdapter) {
            val headerCount = adapter.getHeaderCount()
            // Maps a list position to a data index, e.g. headerCount 1 and position 3 give index
            // 2; the header row itself gives -1.
            if (headerCount > 0) return holder.getAdapterPosition() - headerCount
        }
        // Without a header-aware adapter or with no headers, the position is returned unchanged.
        return holder.getAdapterPosition()
    }

    /**
     * 获取 Header 修正后的 layoutPosition。
     * 与 [getHeaderAdjustedAdapterPosition] 类似，修正 layout 阶段的位置偏移（减去 headerCount）。
     */
    fun getHeaderAdjustedLayoutPosition(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder): Int {
        val adapter = recyclerView.getAdapter()
        if (adapter != null && adapter is HeaderAndFooterRecyclerViewAdapter) {
            val headerCount = adapter.getHeaderCount()
            // Same offset as the adapter variant, but for the position from the last layout pass.
            if (headerCount > 0) return holder.getLayoutPosition() - headerCount
        }
        return holder.getLayoutPosition()
    }

    /**
     * 存在 Footer 时，移除当前 Footer View。
     */
    fun removeFooter(recyclerView: RecyclerView) {
        val adapter = recyclerView.getAdapter()
        if (adapter != null && adapter is HeaderAndFooterRecyclerViewAdapter) {
            // Clears the adapter's current footer; nothing happens when no footer is set.
            if (adapter.getFooterCount() > 0) adapter.detachFromAdapter(adapter.footerView)
        }
    }

    /**
     * 将 [footerView] 交给适配器的 Footer 处理。
     */
    fun addFooter(recyclerView: RecyclerView, footerView: View) {
        val adapter = recyclerView.getAdapter()
        if (adapter != null && adapter is HeaderAndFooterRecyclerViewAdapter) {
            adapter.setFooterView(footerView)
        }
    }

    /** 与 [removeFooter] 对称，存在 Header 时移除当前 Header View */
    fun removeHeader(recyclerView: RecyclerView) {
        val adapter = recyclerView.getAdapter()
        if (adapter != null && adapter is HeaderAndFooterRecyclerViewAdapter) {
            // Mirrors removeFooter, clearing the adapter's current header.
            if (adapter.getHeaderCount() > 0) adapter.detachFromAdapter(adapter.headerView)
        }
    }

    /**
     * 添加 Header View。
     * 允许多次调用，若已存在 Header（`headerCount > 0`）则跳过。
     */
    fun addHeader(recyclerView: RecyclerView, view: View?) {
        val adapter = recyclerView.getAdapter()
        if (adapter != null && adapter is HeaderAndFooterRecyclerViewAdapter) {
            // Only the first header is added; later calls are ignored while one exists.
            if (adapter.getHeaderCount() == 0) adapter.addHeaderView(view)
        }
    }
}
