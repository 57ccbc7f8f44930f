/*
 * Shows a popup list with one row per SmsOption, labelled with its buttonText; tapping a row
 * closes the popup and passes that row's index to callBack. setData must supply the array first.
 * initView then wires the close button and builds the adapter from the array and the current
 * callBack. Each bound row's click handler uses the values the adapter captured.
 */
package com.didi.sdk.safety.onealarm

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.view.SimplePopupBase
import sdk.didi.com.safety.R

class SmsOptionDialog: SimplePopupBase() {
    private lateinit var list: RecyclerView
    private lateinit var close: ImageView
    /**
     * Receives the index of the tapped row within the array given to setData; when null, a tap
     * only closes the popup.
     */
    var callBack: ((Int) -> Unit)? = null
    private lateinit var smsOption: Array<SmsOption>
    override fun getLayout(): Int {
        return R.layout.sms_option_dialog_layout
    }

    override fun initView() {
        if (!::smsOption.isInitialized) {
            // Re-created by the system without setData; there is nothing to show.
            dismissAllowingStateLoss()
            return
        }
        close = mRootView.findViewById<ImageView>(R.id.sms_option_close)!!
        close.setOnClickListener {
            dismissAllowingStateLoss()
        }

        list = mRootView.findViewById<RecyclerView>(R.id.sms_option_list)!!
        list.apply {
            // smsOption and callBack are read once here, so setData must run before initView or
            // the dialog closes itself; a callBack assigned after this is not seen.
            adapter = SmsOptionListAdapter(list.context, smsOption, callBack)
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            val decoration = DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL)
            decoration.setDrawable(ContextCompat.getDrawable(list.context, R.drawable.sms_option_item_divide)!!)
            addItemDecoration(decoration)
        }
    }

    fun setData(smsOption: Array<SmsOption>){
        this.smsOption = smsOption
    }

    inner class SmsOptionListAdapter(val context: Context,
                                     private val smsOption: Array<SmsOption>,
                                     private val callBack: ((Int) -> Unit)?):
        RecyclerView.Adapter<SmsOptionHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmsOptionHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.sms_option_item_view, parent, false)
            return SmsOptionHolder(view)
        }

        /**
         * Row count is the array length, so an empty array leaves just the close button.
         */
        override fun getItemCount(): Int = smsOption.size

        override fun onBindViewHolder(holder: SmsOptionHolder, position: Int) {
            holder?.smsOptionItem?.text = smsOption[position].buttonText
            // The listener captures the position from bind time. With three options, tapping the
            // second calls callBack(1) after the dismiss is requested.
            holder?.itemView?.setOnClickListener {
                dismissAllowingStateLoss()
                callBack?.invoke(position)
            }
        }

    }
    class SmsOptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * The getter runs findViewById on every access rather than caching the view. The !! throws
         * if the item layout lacks sms_option_item_text.
         */
        val smsOptionItem: TextView
            get() = itemView.findViewById<TextView>(R.id.sms_option_item_text)!!
    }
}
