/*
 * Shows user experience comments in a RecyclerView, with one ExpCommentItemView per row.
 * setCommentList replaces the backing list and redraws every row, and each bind gives the row its
 * entry and, if one has been set, the shared like click listener.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry
import com.didi.sdk.util.collection.CollectionUtil

import java.util.ArrayList

class ExpCommentAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var commentList: ArrayList<ExpCommentItemEntry>? = ArrayList()
    private var onItemGreatListener: ExpCommentView.OnItemGreatClickListener? = null


    override fun getItemCount(): Int {
        return CollectionUtil.size(commentList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ExpCommentItemHolder.
        val viewHolder = holder as ExpCommentItemHolder
        viewHolder.let {
            val itemView: ExpCommentItemView = it.expCommentItemView

            // With a null list no data is set. Otherwise the position comes from getItemCount, so
            // it stays inside the list.
            commentList?.let { list ->
                itemView.setData(list[position])
            }

            // The listener reaches a row only if it was set before that row was bound.
            onItemGreatListener?.let { listener ->
                itemView.setOnItemGreatClickListener(listener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = ExpCommentItemView(context)
        return ExpCommentItemHolder(itemView)

    }

    inner class ExpCommentItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var expCommentItemView: ExpCommentItemView = itemView as ExpCommentItemView
    }

    fun setCommentList(comments: ArrayList<ExpCommentItemEntry>?) {
        this.commentList = comments
        // Keeps the caller's list itself rather than a copy, and rebinds all rows.
        notifyDataSetChanged()
    }

    fun setOnItemGreatClickListener(listener: ExpCommentView.OnItemGreatClickListener) {
        this.onItemGreatListener = listener
    }

    /**
     * A row's id is simply its position, so row 3 has id 3.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
