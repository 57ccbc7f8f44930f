/*
 * Shows one saved-place row with a name from the XML attributes and either a "to set" prompt or
 * the saved address. Which of these appears depends on the last data passed to
 * updateViewWithData2. Only one of the two hot areas is visible and listening at a time, and
 * onClick maps that area to onSetClicked or onReviseClicked. Both calls carry the itemType given
 * to setCallback.
 */
package com.sdk.address.commute.view

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.sdk.util.SystemUtil
import com.sdk.address.R
import com.sdk.address.util.LogUtils
import com.sdk.address.util.UiUtils
import com.sdk.poibase.model.common.RpcCommonPoi

class HomeCompanyItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnClickListener {
    private val addressView: TextView
    private val menuView: View
    private val toSetView: View
    private val toSetHotArea: View
    private val reviseHotArea: View
    private var callback: IClickHomeCompanyItemCallback? = null
    /**
     * This value is not read here. It is passed back to the callback, and it stays 0 until
     * setCallback is called.
     */
    private var itemType: Int = 0

    companion object{
        const val TAG = "HomeCompanyItemView"
    }

    init {
        val padding: Int = UiUtils.dip2px(context, 15f)
        // Unlike the quick item, the padding is forced to 15dp on all four sides.
        setPadding(padding, padding, padding, padding)
        View.inflate(context, R.layout.commute_view_home_company_item, this)

        val nameView: TextView = findViewById<TextView>(R.id.home_company_item_name_view)!!
        menuView = findViewById<View>(R.id.home_company_item_menu_view)!!
        addressView = findViewById<TextView>(R.id.home_company_item_address_view)!!
        toSetView = findViewById<View>(R.id.home_company_item_to_set_view)!!
        toSetHotArea = findViewById<View>(R.id.home_company_item_to_set_hot_area)!!
        reviseHotArea = findViewById<View>(R.id.home_company_item_revise_hot_area)!!

        // Caps the address width at half the screen width, so on a 1080px-wide screen the address
        // is limited to 540px.
        val width: Int = (SystemUtil.getScreenWidth() * 0.5f).toInt()
        addressView.maxWidth = width

        val array: TypedArray = context.obtainStyledAttributes(attrs,
            R.styleable.HomeCompanyItemView
        )
        val nameStr: String? = array.getString(R.styleable.HomeCompanyItemView_item_name) //标题
        array.recycle()
        nameView.text = nameStr
    }

    //对外暴露的设置回调接口的方法
    fun setCallback(itemType: Int, listener: IClickHomeCompanyItemCallback) {
        // Can be called before or after data is bound, because onClick reads both fields when a
        // click happens.
        this.callback = listener
        this.itemType = itemType
    }

    //对外暴露的更新View数据的方法
    fun updateViewWithData2(data: RpcCommonPoi?) {
        LogUtils.log(TAG, "updateViewWithData() displayName== ${data?.displayName}")
        // Null data and a blank displayName both lead to the "to set" state, and the old address
        // text is cleared.
        if (data == null || TextUtils.isEmpty(data.displayName)) {
            addressView.text = null
            addressView.visibility = GONE
            toSetView.visibility = VISIBLE
            toSetHotArea.visibility = VISIBLE
            // Only the visible hot area keeps this view as its listener, so a hidden area cannot
            // fire a callback.
            toSetHotArea.setOnClickListener(this)
            reviseHotArea.visibility = GONE
            reviseHotArea.setOnClickListener(null)
            return
        }
        toSetView.visibility = GONE
        addressView.text = data.displayName
        addressView.visibility = VISIBLE
        reviseHotArea.visibility = VISIBLE
        reviseHotArea.setOnClickListener(this)
        toSetHotArea.visibility = GONE
        toSetHotArea.setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        val clickId: Int? = v?.id
        val toSetHotAreaId: Int = R.id.home_company_item_to_set_hot_area
        val reviseHotAreaId: Int = R.id.home_company_item_revise_hot_area
        if (clickId != null && clickId == toSetHotAreaId) {
            // If no callback has been set, the click is silently ignored.
            callback?.onSetClicked(itemType)
        } else if (clickId != null && clickId == reviseHotAreaId) {
            callback?.onReviseClicked(itemType)
        }
    }

    //item view的点击回调
    interface IClickHomeCompanyItemCallback {
        fun onSetClicked(itemType: Int)
        fun onReviseClicked(itemType: Int)
    }
}
