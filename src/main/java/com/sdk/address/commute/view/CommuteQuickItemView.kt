/*
 * Builds one settings row from a layout and styled attributes: a title, an optional summary, an
 * optional explain icon, and either a content text with an arrow (normal type) or a switch (switch
 * type). The init block sets the row's initial state, and showNormalTypeView2 and
 * showSwitchTypeView2 can change it later by toggling visibility and click wiring. Several setters
 * check the current visibility of their target view, so call order matters. The content listener,
 * the content text and the switch state only take effect while their view is shown. Clicks on the
 * explain icon and the switch go through this view's onClick to listeners that are stored earlier.
 */
package com.sdk.address.commute.view

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sdk.address.R
import com.sdk.address.util.LogUtils
import com.sdk.address.util.UiUtils

class CommuteQuickItemView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnClickListener {

    private val summaryView: TextView
    private val contentView: TextView
    private val arrowView: View
    /**
     * The switch's on/off state is held only in its selected flag.
     */
    private val switchView: View
    private val contentHotArea: View

    /**
     * Listeners are read at click time, so they can be set before or after the row type is chosen.
     */
    private var explainIconListener: OnClickListener? = null
    private var switchListener: IClickSwitchListener? = null

    init {
        // Only horizontal padding is forced to 15dp; top and bottom padding keep whatever the
        // attributes or style gave.
        val padding: Int = UiUtils.dip2px(context, 15f)
        setPadding(padding, paddingTop, padding, paddingBottom)
        View.inflate(context, R.layout.commute_view_quick_item, this)
        val titleView: TextView = findViewById<TextView>(R.id.quick_item_title_view)!!
        val explainIconView: View = findViewById<View>(R.id.quick_item_explain_icon_view)!!
        summaryView = findViewById<TextView>(R.id.quick_item_summary_view)!!
        contentView = findViewById<TextView>(R.id.quick_item_content_view)!!
        arrowView = findViewById<View>(R.id.quick_item_arrow_view)!!
        switchView = findViewById<View>(R.id.quick_item_switch_view)!!
        contentHotArea = findViewById<View>(R.id.quick_item_content_hot_area)!!

        val array: TypedArray = context.obtainStyledAttributes(attrs,
            R.styleable.CommuteQuickItemView
        )
        val titleStr: String? = array.getString(R.styleable.CommuteQuickItemView_item_title)  //标题
        val summaryStr: String? = array.getString(R.styleable.CommuteQuickItemView_item_summary)  //摘要
        val itemType: Int = array.getInt(R.styleable.CommuteQuickItemView_item_type, TYPE_NORMAL)  //item类型
        val explainVisible: Boolean = array.getBoolean(
            R.styleable.CommuteQuickItemView_item_explain_visible,
            false
        )
        array.recycle()

        titleView.text = titleStr
        // A null or empty summary attribute leaves the summary view at its layout visibility.
        if (!TextUtils.isEmpty(summaryStr)) {
            summaryView.text = summaryStr
            summaryView.visibility = VISIBLE
        }
        // The icon only receives clicks when the attribute is true, so its listener is never
        // reached otherwise.
        if (explainVisible) {
            explainIconView.visibility = VISIBLE
            explainIconView.setOnClickListener(this)
        }
        // Any item_type value other than 1 or 2 falls back to the normal layout.
        when (itemType) {
            TYPE_NORMAL -> showNormalTypeView2() //默认为通用类型
            TYPE_SWITCH -> showSwitchTypeView2()
            else -> showNormalTypeView2()
        }
    }

    //对外暴露的获取开关状态的接口
    fun getSwitchStatus(): Boolean {
        // Returns the last value applied through setSwitchStatus, because a click does not change
        // the selected flag by itself.
        return switchView.isSelected
    }

    //显示通用类型
    fun showNormalTypeView2() {
        LogUtils.log(TAG, "showNormalTypeView()")
        contentHotArea.visibility = VISIBLE
        contentView.visibility = VISIBLE
        arrowView.visibility = VISIBLE
        switchView.visibility = GONE
        // Detaching the switch listener keeps a hidden switch from reaching onClick.
        switchView.setOnClickListener(null)
    }

    //显示开关类型
    fun showSwitchTypeView2() {
        LogUtils.log(TAG, "showSwitchTypeView()")
        contentHotArea.visibility = GONE
        contentView.visibility = GONE
        arrowView.visibility = GONE
        switchView.visibility = VISIBLE
        switchView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val clickId: Int? = v?.id
        val explainIconViewId: Int = R.id.quick_item_explain_icon_view
        val switchId: Int = R.id.quick_item_switch_view
        if (clickId != null && clickId == explainIconViewId) {
            if (explainIconListener != null) {
                explainIconListener?.onClick(v)
            }
        } else if (clickId != null && clickId == switchId) {
            if (switchListener != null) {
                // Passes the requested new state without changing the switch: if it is unselected,
                // the listener gets true and the switch stays unselected until
                // setSwitchStatus(true) is called.
                switchListener?.onSwitchChanged(!switchView.isSelected)
            }
        }
    }

    //对外暴露的设置content方法
    fun setContentStr(content: CharSequence?) {
        LogUtils.log(TAG, "setContentStr() content== $content")
        // In switch mode the text is dropped and not kept, so a later change to normal mode shows
        // the old text.
        if (contentView.visibility == VISIBLE) {
            contentView.text = content
        }
    }

    //设置contentView的点击事件
    fun setOnClickContentListener(clickListener: IClickContentListener) {
        // Registers nothing in switch mode, and a later change to normal mode does not add it, so
        // call this after the type is settled.
        if (contentHotArea.visibility == VISIBLE) {
            contentHotArea.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    // A null content text is reported as an empty string.
                    clickListener.onContentClicked(contentView.text?.toString() ?: "")
                }
            })
        }
    }

    //对外暴露的设置explain icon点击监听的接口
    fun setOnClickExplainIconListener(onClickListener: OnClickListener) {
        explainIconListener = onClickListener
    }

    //对外暴露的设置switch点击监听的接口
    fun setOnClickSwitchListener(onClickListener: IClickSwitchListener) {
        switchListener = onClickListener
    }

    //对外暴露的设置summary内容的接口
    fun setSummaryStr(summary: CharSequence?) {
        LogUtils.log(TAG, "setSummaryStr() summary== $summary")
        // Null and empty both hide the summary and leave its old text in place.
        if (TextUtils.isEmpty(summary)) {
            summaryView.visibility = GONE
            return
        }
        summaryView.text = summary
        summaryView.visibility = VISIBLE
    }

    //对外暴露的显示开关状态的接口
    fun setSwitchStatus(switchStatus: Boolean) {
        LogUtils.log(TAG, "setSwitchStatus() switch== $switchStatus")
        // Ignored while the switch is hidden, so set the type before restoring the state.
        if (switchView.visibility == VISIBLE) {
            switchView.isSelected = switchStatus
        }
    }

    //item content view的点击回调
    interface IClickContentListener {
        fun onContentClicked(content: String)
    }

    //开关view的点击回调
    interface IClickSwitchListener {
        fun onSwitchChanged(switchStatus: Boolean)
    }

    companion object {
        const val TAG = "CommuteQuickItemView"
        /**
         * These values must match the item_type attribute values used in layouts.
         */
        const val TYPE_NORMAL = 1
        const val TYPE_SWITCH = 2
    }
}
