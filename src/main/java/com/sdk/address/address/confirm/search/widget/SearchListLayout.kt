/*
 * Switches one inflated layout between four states: loading, no result, network error, and a
 * result list in a TouchListView. Each show method sets all four views, making one visible and
 * hiding the rest, so calling them in any order leaves one state on screen. Result data goes to a
 * SearchSelectAddressAdapter created in init and bound to the list, which is why
 * setOnItemSelectedListener and showResults can rely on the adapter existing.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.sdk.address.R
import com.sdk.address.widget.TouchListView
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

class SearchListLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * lateinit is safe to read from public methods because init calls initAdapter before any of
     * them can run.
     */
    private lateinit var mContentListAdapter: SearchSelectAddressAdapter
    private var listView: TouchListView
    private var poiSelectParam: PoiSelectParam<*, *>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.search_list_layout, this)
        listView = findViewById<TouchListView>(R.id.list_content)!!
        initAdapter()
    }

    private fun initAdapter() {
        mContentListAdapter = SearchSelectAddressAdapter(context)
        listView.adapter = mContentListAdapter
    }

    /**
     * A null or empty message keeps the error text already in the layout; each call replaces the
     * retry click handler with the new callback.
     */
    fun showErrorView(errorMessage: String?, callback: () -> Unit) {
        if (!errorMessage.isNullOrEmpty()) {
            findViewById<TextView>(R.id.no_network_text)!!.setText(errorMessage)
        }
        findViewById<Group>(R.id.no_result_group)!!.visibility = View.GONE
        listView.visibility = View.GONE
        findViewById<Group>(R.id.no_network_group)!!.visibility = View.VISIBLE
        findViewById<SearchLoadingSpaceView>(R.id.loading_view)!!.visibility = View.GONE
        findViewById<TextView>(R.id.no_network_try_text)!!.setOnClickListener {
            callback()
        }
    }

    /**
     * Hides the list, error group and loading view so that only the no-result group shows.
     */
    fun showEmptyView() {
        listView.visibility = View.GONE
        findViewById<Group>(R.id.no_network_group)!!.visibility = View.GONE
        findViewById<Group>(R.id.no_result_group)!!.visibility = View.VISIBLE
        findViewById<SearchLoadingSpaceView>(R.id.loading_view)!!.visibility = View.GONE
    }

    fun showLoadingView() {
        findViewById<SearchLoadingSpaceView>(R.id.loading_view)!!.visibility = View.VISIBLE
        findViewById<Group>(R.id.no_result_group)!!.visibility = View.GONE
        listView.visibility = View.GONE
        findViewById<Group>(R.id.no_network_group)!!.visibility = View.GONE
    }

    fun showResults(isRec: Boolean, trackParameterForChild: RpcRecSug.TrackParameterForChild, addresses: ArrayList<RpcPoi>, lang: String?) {
        findViewById<Group>(R.id.no_result_group)!!.visibility = View.GONE
        findViewById<Group>(R.id.no_network_group)!!.visibility = View.GONE
        findViewById<SearchLoadingSpaceView>(R.id.loading_view)!!.visibility = View.GONE
        // The list takes this layout's measured height, which is 0 if the layout has not been
        // measured yet.
        listView.layoutParams.height = measuredHeight
        listView.visibility = View.VISIBLE
        // New data is set on the adapter and then notifyDataSetChanged makes the list redraw with
        // it.
        mContentListAdapter?.apply {
            setData(
                isRec,
                addresses,
                trackParameterForChild, lang
            )
        }
        mContentListAdapter.notifyDataSetChanged()
    }

    fun setOnItemSelectedListener(onItemSelectedListener: SearchSelectAddressAdapter.OnItemSelectedListener?) {
        // A null listener is ignored, so the adapter keeps any listener it had before.
        onItemSelectedListener?.let { mContentListAdapter?.setOnItemSelectedListener(it) }
    }

    fun setPoiSelectParam(mPoiSelectParam: PoiSelectParam<*, *>?) {
        this.poiSelectParam = mPoiSelectParam;

    }

}
