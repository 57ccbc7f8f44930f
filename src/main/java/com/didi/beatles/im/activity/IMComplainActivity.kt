/*
 * Shows a complaint form for chat messages: the user picks one or more complaint types as tags,
 * accepts the rules with a checkbox, may type a remark, and submits everything through the IM
 * message model. The launcher puts three serializable extras on the intent, and onActivityCreate
 * reads them back under the same keys. initView must run before initListener and initRichText
 * because both use the lateinit views it assigns. The submit button is enabled only while a type
 * is checked and the rules box is ticked. After a successful submit a toast is shown and a
 * main-looper handler finishes the screen three seconds later, while trace events are reported on
 * page show, submit tap and rule-link tap whenever submit data is present.
 */
package com.didi.beatles.im.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.api.entity.IMBaseResponse
import com.didi.beatles.im.api.entity.IMComplainMsgInfo
import com.didi.beatles.im.api.entity.IMComplainSubmitData
import com.didi.beatles.im.api.entity.IMComplainTypeResponse
import com.didi.beatles.im.api.entity.IMRichInfo
import com.didi.beatles.im.common.IMBaseActivity
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.net.IMNetCallback
import com.didi.beatles.im.omega.IMTraceUtil
import com.didi.beatles.im.utils.IMUriUtils
import com.didi.beatles.im.views.IMTipsToast
import com.didi.beatles.im.views.titlebar.CommonTitleBar
import com.didi.beatles.im.views.widget.taglayout.MultipleTagLayout
import com.didi.beatles.im.views.widget.taglayout.TagAdapter
import com.didichuxing.security.safecollector.WsgSecInfo

import java.io.IOException

/**
 * Holds the form state in three flags and three nullable beans taken from the intent; each bean
 * may be null if its extra is missing or has another type.
 */
class IMComplainActivity : IMBaseActivity() {

    private lateinit var mEditComplain: EditText
    private lateinit var mComplainType: TextView
    private lateinit var mEditSizeTotal: TextView
    private lateinit var mTextMsgCount: TextView
    private lateinit var mTagLayout: MultipleTagLayout
    private lateinit var mRuleCheckBox: CheckBox
    private lateinit var mRuleContent: TextView
    private lateinit var mSubmitButton: TextView

    /**
     * Mirrors the rules checkbox; together with mCheckTypePair it is the only input to
     * changeSubmitButtonStatus.
     */
    private var mCheckRulePair = false
    /**
     * True while at least one complaint-type tag is checked.
     */
    private var mCheckTypePair = false
    /**
     * Blocks repeated submits while a request is pending. It is cleared only on failure, so after
     * a success further taps are ignored until the delayed finish.
     */
    private var mSubmitting = false

    private var mComplaintInfoBean: IMComplainTypeResponse.BodyBean.ComplaintInfoBean? = null
    private var mComplainMsgInfoBean: ArrayList<IMComplainMsgInfo>? = null
    private var mComplainData: IMComplainSubmitData? = null
    /**
     * Created on first use. onActivityDestroy clears its queue, which drops a pending delayed
     * finish if the screen is destroyed before the three seconds pass.
     */
    private val weakReferenceHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Message ids filled in onActivityCreate; they are used only in trace reports.
     */
    private val ids = ArrayList<String>()
    companion object {
        // Returns silently on a null context. A non-Activity context has no task to start into, so
        // FLAG_ACTIVITY_NEW_TASK is added in that case. The extra keys must match the ones read in
        // onActivityCreate.
        fun startActivity(context: Context?,
                          complainMsgInfoBean: ArrayList<IMComplainMsgInfo>,
                          complaintInfoBean: IMComplainTypeResponse.BodyBean.ComplaintInfoBean,
                          complainData: IMComplainSubmitData) {
            if (context == null) return
            val intent = Intent(context, IMComplainActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("complainMsgInfo", complainMsgInfoBean)
            intent.putExtra("complaintInfo", complaintInfoBean)
            intent.putExtra("complainDataInfo", complainData)
            context.startActivity(intent)
        }
    }

    /**
     * Enables the button only when both flags are true. The early returns skip resetting the
     * background when the state already matches. For example, a type is checked but the rules box
     * is not, so the button becomes disabled with the gray background.
     */
    private fun changeSubmitButtonStatus() {
        if (!mCheckTypePair || !mCheckRulePair) {
            if (!mSubmitButton.isEnabled) return
            mSubmitButton.isEnabled = false
            mSubmitButton.setBackgroundResource(R.drawable.im_complain_button_gray_bg)
            return
        }

        if (mSubmitButton.isEnabled) return

        mSubmitButton.isEnabled = true
        mSubmitButton.setBackgroundResource(R.drawable.im_complain_button_main_bg)
    }

    /**
     * Maps checked tag positions to type ids and skips positions outside type_list. For example,
     * checked positions [0, 2] with type ids [5, 7, 9] give ([5, 9], ["5", "9"]). The first list
     * is sent with the submit and the second goes to the trace, and the result is empty when
     * mComplaintInfoBean is null.
     */
    private fun getTypeCheckData(): Pair<MutableList<Int>, MutableList<String>> {
        val checkedList = mTagLayout.checkedList
        val numList = ArrayList<Int>()
        val list = ArrayList<String>()
        checkedList.forEach { index ->
            val num = index.toInt()
            mComplaintInfoBean?.type_list?.let { data ->
                if (data.size > num && num >= 0) {
                    numList.add(data[num].id)
                    list.add(data[num].id.toString())
                }
            }
        }
        return Pair(numList, list)
    }

    private fun initListener() {
        mTagLayout.setOnMultipleCheckedChangeListener(object : MultipleTagLayout.OnMultipleCheckedChangeListener {
            override fun onCheckedChanged(positionList: MutableList<Int>) {
                // An empty selection disables submit again.
                mCheckTypePair = positionList.size > 0
                changeSubmitButtonStatus()
            }

        })

        // 点击规则框
        mRuleCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            mCheckRulePair = isChecked
            changeSubmitButtonStatus()
        }

        mEditComplain.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Shows the current length and turns it red from 200 characters up.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length >= 200) {
                    mEditSizeTotal.setTextColor(ContextCompat.getColor(mEditComplain.context,
                            R.color.im_complain_red))
                } else {
                    mEditSizeTotal.setTextColor(ContextCompat.getColor(mEditComplain.context,
                            R.color.im_color_text_gray))
                }
                mEditSizeTotal.text = s.length.toString()
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        // The trace event below runs on every tap that passes the mSubmitting guard, before any
        // network result and whatever the outcome.
        mSubmitButton.setOnClickListener {
            if (mSubmitting) return@setOnClickListener
            val messageModule = IMManager.getInstance().messageModel
            // With no message model nothing is sent and the flag stays false, so the user can tap
            // again.
            mSubmitting = messageModule != null
            messageModule?.submitComplain(mComplainData, mEditComplain.text.toString().trim(), getTypeCheckData().first, mComplainMsgInfoBean,
                    object : IMNetCallback<IMBaseResponse>() {
                        // Clearing the flag lets the user retry after an error.
                        override fun failure(e: IOException?) {
                            mSubmitting = false
                            showTips(R.drawable.im_toast_warm, getString(R.string.im_pop_complain_submit_error))
                        }

                        // mSubmitting stays true here, so no second submit can start before the
                        // screen closes.
                        override fun success(response: IMBaseResponse) {
                            showTips(R.drawable.im_toast_succeed, getString(R.string.im_pop_complain_submit_success))
                            // 3秒后退出
                            weakReferenceHandler.postDelayed(object : Runnable {
                                override fun run() {
                                    finish()
                                }
                            }, 3000)
                        }

                    })
            mComplainData?.let {
                IMTraceUtil.addBusinessEvent("pub_ddim_complaint_confirm_ck")
                        .add("sid", it.sid)
                        .add("uid", IMContextInfoHelper.getUid())
                        .add("product", it.productId)
                        .add("msgs", IMTraceUtil.traceList(ids))
                        .add("select_type", IMTraceUtil.traceList(getTypeCheckData().second))
                        .add("remark", !TextUtils.isEmpty(mEditComplain.text.toString().trim()))
                        .report()
            }

        }
    }

    /**
     * Builds the two rich-text labels. The type label greys its part in parentheses, and the rules
     * text colours its part between 《 and 》 and links it to the rule URL. The span bounds come
     * from indexOf on the localized strings, so those strings must contain these bracket
     * characters.
     */
    private fun initRichText() {
        val bundleId = WsgSecInfo.n0(IMContextInfoHelper.getContext())!!
        val map = HashMap<String, Any>()
        // The query parameters are filled only when submit data exists; otherwise an empty map is
        // passed.
        mComplainData?.let {
            map["bundleidentifier"] = bundleId
            map["product"] = it.productId
            map["app"] = bundleId
            map["app_chan_id"] = IMContextInfoHelper.getAppChannel()
            map["session_id"] = it.sid
        }
        var ruleUrl = IMUriUtils.appendQueryParams(mComplaintInfoBean?.rules_cont?.link, map)
        val typeRichText = IMRichInfo()
        typeRichText.content = getString(R.string.im_pop_complain_type)
        typeRichText.contentColor = "#333333"

        val typeRichBean = IMRichInfo.Bean()
        typeRichBean.startPosition = typeRichText.content.indexOf("(", 0, false)
        typeRichBean.endPosition = typeRichText.content.indexOf(")", 0, false)
        typeRichBean.colorString = "#999999"
        typeRichText.beans = ArrayList()
        typeRichText.beans.add(typeRichBean)
        typeRichText.bindView(mComplainType, false)

        val rulesRichText = IMRichInfo()
        // The rule name is formatted into the reminder text, which is where the 《 》 span comes
        // from.
        rulesRichText.content = String.format(getString(R.string.im_pop_complain_submit_remind), getString(R.string.im_pop_complain_submit_remind_rule))
        rulesRichText.contentColor = "#333333"
        val ruleRichBean = IMRichInfo.Bean()
        ruleRichBean.startPosition = rulesRichText.content.indexOf("《", 0, false)
        ruleRichBean.endPosition = rulesRichText.content.indexOf("》", 0, false)
        ruleRichBean.colorString = "#FF7C46"
        ruleRichBean.link = ruleUrl // 链接关联你应该放的这里
        rulesRichText.beans = ArrayList()
        rulesRichText.beans.add(ruleRichBean)
        rulesRichText.bindView(mRuleContent, true)

        // Opens the tapped link; reports the click with it, but only when submit data exists.
        rulesRichText.setClickSpanListener{ _,
                                            link ->
            com.didi.beatles.im.utils.IMCommonUtil.startUriActivity(this, link)
            mComplainData?.let {
                IMTraceUtil.addBusinessEvent("pub_ddim_complaint_link_ck")
                        .add("sid", it.sid)
                        .add("uid", IMContextInfoHelper.getUid())
                        .add("product", it.productId)
                        .add("link", link)
                        .report()
            }
        }
        // Lets the link span inside the rules text receive taps.
        mRuleContent.isClickable = true
    }

    /**
     * Assigns every lateinit view, so it must run before any listener or rich-text setup uses
     * them.
     */
    private fun initView() {
        val titleView: CommonTitleBar = findViewById(R.id.complain_title_bar)!!
        titleView.setTitle(getString(R.string.im_pop_complain))
        titleView.setLeftBackListener { finish() }
        mTagLayout = findViewById(R.id.multiple_tag_layout)!!
        mRuleCheckBox = findViewById(R.id.complain_rule_ck)!!
        mSubmitButton = findViewById(R.id.complain_submit)!!
        mRuleContent = findViewById(R.id.complain_rule_content_tv)!!
        mEditComplain = findViewById(R.id.complain_edit)!!
        mComplainType = findViewById(R.id.complain_type_tv)!!
        mEditSizeTotal = findViewById(R.id.complain_edit_text_size)!!
        mTextMsgCount = findViewById(R.id.complain_type_msg_count_tv)!!
    }

    /**
     * The icon and text are set on the toast after show() is called.
     */
    internal fun showTips(iconResId: Int, text: String) {
        val context = IMContextInfoHelper.getContext()
        val toast = IMTipsToast.makeText(context, text, Toast.LENGTH_LONG)
        toast.show()
        IMTipsToast.setIcon(toast, iconResId)
        IMTipsToast.setText(toast, text)
    }

    /**
     * The order matters: the extras must be read first, because initRichText and the listeners use
     * the beans, and the views must be bound before listeners attach.
     */
    override fun onActivityCreate(bundle: Bundle?) {
        super.onActivityCreate(bundle)
        setContentView(R.layout.activity_im_complain)
        mComplaintInfoBean = intent.getSerializableExtra("complaintInfo") as? IMComplainTypeResponse.BodyBean.ComplaintInfoBean
        mComplainMsgInfoBean = intent.getSerializableExtra("complainMsgInfo") as? ArrayList<IMComplainMsgInfo>
        mComplainData = intent.getSerializableExtra("complainDataInfo") as? IMComplainSubmitData
        initView()
        initListener()
        initRichText()
        // Collects the message ids for tracing and shows how many messages are being reported.
        mComplainMsgInfoBean?.let { msgList ->
            msgList.forEach {
                ids.add(it.id)
            }
            mTextMsgCount.text = String.format(getString(R.string.im_pop_complain_msg_count), msgList.size)
        }
        // The adapter is set only for a non-empty type list. Without it no tag can be checked, so
        // mCheckTypePair never becomes true and submit stays disabled.
        mComplaintInfoBean?.let { info ->
            if (info.type_list.isNotEmpty()) {
                mTagLayout.setAdapter(TagCheckAdapter(info.type_list))
                info.type_list.forEach { item ->
                    types.add(item.id.toString())
                }
            }
        }
    }

    /**
     * Holds every offered type id for the page-show trace. Property initializers run at
     * construction, so this list exists before onActivityCreate fills it, even though it is
     * declared after that method.
     */
    private val types = ArrayList<String>()

    override fun onActivityDestroy() {
        super.onActivityDestroy()
        weakReferenceHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Reports every time the page becomes visible, including on return from a rule link.
     */
    override fun onResume() {
        super.onResume()
        mComplainData?.let {
            IMTraceUtil.addBusinessEvent("pub_ddim_complaint_page_sw")
                    .add("sid", it.sid)
                    .add("uid", IMContextInfoHelper.getUid())
                    .add("product", it.productId)
                    .add("msgs", IMTraceUtil.traceList(ids))
                    .add("type_list", IMTraceUtil.traceList(types))
                    .report()
        }
    }

    /**
     * Binds each type's label to a tag view and swaps its look when the layout selects or
     * deselects it.
     */
    class TagCheckAdapter (private val dataList:List<IMComplainTypeResponse.BodyBean.ComplaintInfoBean.TypeListBean> ): TagAdapter() {

        /**
         * Returns the measured text width plus left and right padding, truncated to whole pixels.
         */
        override fun getChildMiniWidth(childView: View): Int {
            val textView = childView.findViewById<TextView>(R.id.tv_tag_title)!!
            return (textView.paint.measureText(textView.text.toString()) + textView.paddingLeft + textView.paddingRight).toInt()
        }

        override fun getItemCount(): Int = dataList.size

        override fun onBindView(itemView: View, position: Int) {
            itemView.findViewById<TextView>(R.id.tv_tag_title)!!.text = dataList[position].type
        }

        override fun onCreateView(parent: ViewGroup): View = LayoutInflater.from(parent.context)
                .inflate(R.layout.tag_list_item_layout, parent, false)

        /**
         * A selected tag gets the palette colour, the selected background and a visible check
         * icon. A deselected tag gets black text, the normal background and the icon hidden with
         * GONE.
         */
        override fun onSelectView(itemView: View, isSelect: Boolean) {
            val textView = itemView.findViewById<TextView>(R.id.tv_tag_title)!!
            val imageView = itemView.findViewById<ImageView>(R.id.iv_tag_img)!!
            if (isSelect) {
                textView.setTextColor(ContextCompat.getColor(itemView.context, R.color.im_palette_first))
                textView.setBackgroundResource(R.drawable.im_complain_tag_select_bg)
                imageView.visibility = View.VISIBLE
            } else {
                textView.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                textView.setBackgroundResource(R.drawable.im_complain_tag_normal_bg)
                imageView.visibility = View.GONE
            }
        }

    }


}
