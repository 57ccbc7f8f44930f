/*
 * Renders a system message card with an optional picture, built from the message's JSON content.
 * onInflatView inflates the layout and onFindViewById caches its child views in nullable fields.
 * onSetUpView parses the content into an IMOrderStatusChangeBody, or uses a default body if
 * parsing returns null, and passes it to setBody. setBody fills the icon, title, text block and
 * street image, reports a show event, and then builds the button row. Image and anchor clicks go
 * through startUri, which ignores fast double clicks. Button clicks go through each rich info's
 * span listener, which reports a click event before opening the link.
 */
package com.didi.beatles.im.views.messageCard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.beatles.im.R
import com.didi.beatles.im.access.card.HighlightHelper
import com.didi.beatles.im.access.style.custom.msgcard.IMMsgCardCusView
import com.didi.beatles.im.adapter.MessageAdapter
import com.didi.beatles.im.api.entity.IMCommonLinkBody
import com.didi.beatles.im.api.entity.IMOrderStatusChangeBody
import com.didi.beatles.im.api.entity.IMRichInfo
import com.didi.beatles.im.common.util.IMUtils
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.omega.IMTraceUtil
import com.didi.beatles.im.resource.IMResource
import com.didi.beatles.im.utils.IMCommonUtil
import com.didi.beatles.im.utils.IMJsonUtil
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.utils.IMViewUtil
import com.didi.beatles.im.utils.imageloader.BtsImageLoader
import com.didi.beatles.im.views.imageView.IMRoundedImageView
import com.didi.beatles.im.views.widget.richinfo.IMClickSpanListener

/**
 * 系统消息带图变样卡
 */
@SuppressLint("ViewConstructor")
class IMSystemPicGuideView(context: Context, position: Int, adapter: MessageAdapter
) : IMBaseRenderView<IMMsgCardCusView>(context, position, adapter) {
    /**
     * 取图标按钮容器
     */
    private var mLinkBtnGroup: LinearLayout? = null
    /**
     * 标题图标
     */
    private var mTitleIcon: ImageView? = null
    /**
     * 标题 文
     */
    private var mTitleTv: TextView? = null
    /**
     * 标题下边文
     */
    private var mTextTv: TextView? = null
    /**
     * 标题上边文
     */
    private var mTextToTv: TextView? = null
    /**
     * 街景图片
     */
    private var mImageIv: IMRoundedImageView? = null
    /**
     * 街景图片右下角描点
     */
    private var mImageAnchorIv: IMRoundedImageView? = null
    /**
     * 按钮分割线
     */
    private var mDividerView: View? = null

    /**
     * 初始化底部按钮
     */
    private fun initLinkBtnGroup(body: IMOrderStatusChangeBody?) {
        // With no button group the divider and button row are hidden.
        if (body?.btnGroup == null) {
            mDividerView?.visibility = View.GONE
            mLinkBtnGroup?.visibility = View.GONE
            return
        }
        mDividerView?.visibility = View.VISIBLE
        mLinkBtnGroup?.visibility = View.VISIBLE
        // Clears buttons from an earlier bind, so calling this again replaces the row instead of
        // appending a second set.
        mLinkBtnGroup?.removeAllViews()
        // Null entries add nothing to the row, neither a button nor a separator.
        for (i in 0 until body.btnGroup!!.size) {
            val fl = LinearLayout(context)
            fl.setOrientation(LinearLayout.HORIZONTAL)
            fl.setGravity(Gravity.CENTER)
            val richInfo = body.btnGroup!![i]
            if (richInfo != null) {
                // 根据是否需要添加分割线
                if (i != 0) {
                    val line = View(context)
                    line.setBackgroundColor(Color.parseColor("#f5f5f5"))
                    mLinkBtnGroup?.addView(line, LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT))
                }
                var hasLeftIcon = false
                val img = ImageView(context)
                val txt = TextView(context)
                txt.setGravity(Gravity.CENTER)
                //是否可点击
                if (cusContext?.session != null && !cusContext?.session!!.sessionEnable && richInfo.clickType == 2) {
                    // Recolours the beans themselves, before bindView, so the bound text comes out
                    // grey.
                    for (richBean in richInfo.beans) {
                        richBean.colorString = "#C4C4C4"
                    }

                    if (!TextUtils.isEmpty(richInfo.leftIconDisabled)) {
                        BtsImageLoader.getInstance().loadInto(richInfo.leftIconDisabled, img)
                        hasLeftIcon = true
                    }

                    richInfo.bindView(txt, false)
                    IMLog.d(TAG, "[initLinkBtnGroup] button isClickable = false")
                } else {
                    if (!TextUtils.isEmpty(richInfo.leftIcon)) {
                        BtsImageLoader.getInstance().loadInto(richInfo.leftIcon, img)
                        hasLeftIcon = true
                    }

                    richInfo.bindView(txt, true)
                    txt.isClickable = true
                }
                // The ImageView is added only when an icon URL was loaded. It is 16dp square with
                // a 4dp gap before the text.
                if (hasLeftIcon) {
                    val layoutParams = LinearLayout.LayoutParams(IMViewUtil.dp2px(context, 16f), IMViewUtil.dp2px(context, 16f))
                    layoutParams.rightMargin = IMViewUtil.dp2px(context, 4f)
                    fl.addView(img, layoutParams)
                }
                fl.addView(txt, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
                // Zero width with weight 1 makes the buttons share the row equally; with three
                // buttons each takes a third.
                mLinkBtnGroup?.addView(fl, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
                richInfo.setClickSpanListener(object : IMClickSpanListener {
                    override fun spanClicked(view: View, uri: String) {
                        // 打点
                        IMTraceUtil.addBusinessEvent("pub_ddim_notice_card_ck").add("activity_id", message?.activityId)
                                .add("btn_num", body.btnGroup?.size).add("peer_uid", message?.senderUid).add("product_id", message?.businessId)
                                .add("uniq_msg_id", message?.cloudUniqueMsgId).report()
                        IMCommonUtil.startNewUriActivity(context, uri, richInfo.extend)
                    }
                })
            }
        }
    }

    /**
     * Every view is either set or reset on each call, so values from the previous body do not
     * carry over. The one exception is the text block when format_type is neither 1 nor 2.
     */
    private fun setBody(body: IMOrderStatusChangeBody?) {
        // icon
        if (!TextUtils.isEmpty(body?.icon)) {
            IMViewUtil.show(mTitleIcon)
            BtsImageLoader.getInstance().loadInto(body?.icon, mTitleIcon)
        } else {
            IMViewUtil.hide(mTitleIcon)
        }
        // title
        if (!TextUtils.isEmpty(body?.title)) {
            mTitleTv?.text = body?.title
            mTitleTv?.visibility = View.VISIBLE
        } else {
            mTitleTv?.visibility = View.GONE
        }

        // tcolor
        if (!TextUtils.isEmpty(body?.tcolor) && body != null) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, for
            // example a name without a leading '#'.
            val tcolor = Color.parseColor(body.tcolor)
            mTitleTv?.setTextColor(tcolor)
        } else {
            // Without a tcolor, the title is reset to the default system title colour.
            mTitleTv?.setTextColor(IMResource.getColor(R.color.im_color_sys_msg_title))
        }

        // 标题下方文字
        if (body != null && body.format_type == 1) {
            mTextTv?.visibility = View.GONE
            mTextToTv?.setPadding(IMViewUtil.dp2px(context, 16f), IMViewUtil.dp2px(context, 7f),
                    IMViewUtil.dp2px(context, 18f), 0)
            mTextToTv?.setSingleLine(false)
            mTextToTv?.setMaxLines(Int.MAX_VALUE)
            if (!TextUtils.isEmpty(body.block.ext_text)) {
                val text = HighlightHelper.processIMHighlight(body.block.ext_text)
                mTextToTv?.text = text
            } else {
                mTextToTv?.text = body.block.text
            }
        } else if (body != null && body.format_type == 2) {

            mTextTv?.visibility = View.VISIBLE

            mTextToTv?.setPadding(IMViewUtil.dp2px(context, 18f), 0,
                    IMViewUtil.dp2px(context, 18f), 0)
            mTextToTv?.setSingleLine(true)
            mTextToTv?.ellipsize = TextUtils.TruncateAt.END
            mTextTv?.text = body.block.from
            mTextToTv?.text = body.block.to
        }

        // 街景
        val imageHasClicked = !TextUtils.isEmpty(body?.streetImage?.imageUrl)
        if (imageHasClicked) {
            mImageIv?.visibility = View.VISIBLE
            body?.streetImage?.let { street ->
                if (street.clickAction == 1 && !TextUtils.isEmpty(street.bottomRightAnchor)) {
                    mImageAnchorIv?.visibility = View.VISIBLE
                    BtsImageLoader.getInstance().loadInto(street.bottomRightAnchor, mImageAnchorIv)
                    mImageAnchorIv?.setOnClickListener {
                        val linkBody = body?.streetImage?.linkBody
                        startUri(linkBody, body?.extend)
                    }
                } else {
                    mImageAnchorIv?.visibility = View.GONE
                }
            }

            // im_picture_ic_image is passed as the placeholder for the street image.
            BtsImageLoader.getInstance().loadInto(body?.streetImage?.imageUrl, mImageIv,
                R.drawable.im_picture_ic_image)


            mImageIv?.setOnClickListener {
                val linkBody = body?.streetImage?.linkBody
                startUri(linkBody, body?.extend)
            }
        } else {
            mImageIv?.visibility = View.GONE
            mImageAnchorIv?.visibility = View.GONE
        }

        // 打点
        IMTraceUtil.addBusinessEvent("pub_ddim_notice_card_sw").add("activity_id", message?.activityId)
                .add("btn_num", body?.btnGroup?.size).add("has_pic", imageHasClicked).add("peer_uid", message?.senderUid)
                .add("product_id", message?.businessId).add("uniq_msg_id", message?.cloudUniqueMsgId).report()

        // Buttons are built last, after the show event has been reported.
        initLinkBtnGroup(body)
    }

    /**
     * Does nothing if the link body, its Android part or the link itself is null. A click that
     * isFastDoubleClick flags as a quick repeat is dropped, so a double tap opens one page.
     */
    private fun startUri(linkBody: IMCommonLinkBody?, extend: IMOrderStatusChangeBody.ExtendInfo?) {
        linkBody?.linkAndroid?.link?.let { uri ->
            if (!IMUtils.isFastDoubleClick()) {
                IMCommonUtil.startNewUriActivity(context, uri, extend)
            }
        }
    }

    override fun onFindViewById() {
        mLinkBtnGroup = findViewById(R.id.im_system_pic_guide_message_link_linear)
        mTitleIcon = findViewById(R.id.im_system_pic_guide_message_title_icon)
        mTitleTv = findViewById(R.id.im_system_pic_guide_message_title)
        mTextTv = findViewById(R.id.im_system_pic_guide_message_text)
        mTextToTv = findViewById(R.id.im_system_pic_guide_message_text_to)
        mImageIv = findViewById(R.id.im_system_pic_guide_message_image)
        mImageAnchorIv = findViewById(R.id.im_system_pic_guide_message_image_anchor)
        mDividerView = findViewById(R.id.divider)
    }

    override fun onInflatView(parent: ViewGroup?): View {
        return inflater.inflate(R.layout.im_message_sys_pic_guide_layout, parent, false)
    }

    /**
     * Logs the type of the parameter, but reads its content from the message field.
     */
    override fun onSetUpView(imMessage: IMMessage?) {
        IMLog.d(TAG, imMessage?.type.toString())
        var content = message.content
        // Turns each literal backslash-n pair into a real newline before parsing, so "a\\nb" is
        // shown on two lines.
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("\\n", "\n")
        }
        val body = IMJsonUtil.objectFromJson<IMOrderStatusChangeBody>(content, IMOrderStatusChangeBody::class.java)
        // A null parse result falls back to defaultBody, so setBody always receives a non-null
        // body from here.
        setBody(body ?: IMOrderStatusChangeBody().defaultBody)
    }

    /**
     * Left empty: the card has no update step, and its clicks are handled by the listeners set in
     * setBody.
     */
    override fun onUpdateView() {

    }

    /**
     * Left empty: there is no whole-card click action; only the image, the anchor and the buttons
     * respond.
     */
    override fun onViewClick() {

    }

    companion object {
        /**
         * Used as the log tag in onSetUpView and initLinkBtnGroup.
         */
        const val TAG = "IMSystemPicGuideView"
    }
}
