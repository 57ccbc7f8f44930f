/*
 * Shows the identity-verification methods a user can pick in the login flow, and sends analytics
 * events for what is shown and tapped. The list reaches the screen in one of two ways.
 * refreshResponse takes a full server response with title, help text and help link. refreshTypes
 * takes a bare list and uses the messenger's stored help link. updateView picks between fetching
 * through the presenter and reusing messenger's list, based on the scene. A static CallbackManager
 * callback, registered in onCreate and cleared in onDestroy, continues the flow after identity
 * verification succeeds.
 */
package com.didi.unifylogin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.net.LoginScene
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.view.AbsLoginBaseFragment
import com.didi.unifylogin.base.view.FragmentBgStyle
import com.didi.unifylogin.callback.CallbackManager
import com.didi.unifylogin.presenter.SelectVerifyTypePresenter
import com.didi.unifylogin.presenter.ability.ISelectVerifyTypePresenter
import com.didi.unifylogin.utils.CertificationController
import com.didi.unifylogin.utils.LangLoginUtil
import com.didi.unifylogin.utils.LoginOmegaUtil
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.LoginWebUtil
import com.didi.unifylogin.utils.phone.PhoneUtils
import com.didi.unifylogin.view.ability.ISelectVerifyTypeView

/**
 * 选择身份验证方式页面
 */
class SelectVerifyTypeFragment : AbsLoginBaseFragment<ISelectVerifyTypePresenter>(), ISelectVerifyTypeView {

    override fun getNowState(): LoginState {
        return LoginState.STATE_SELECT_VERIFY_TYPE
    }

    private var verifyTypeRv: RecyclerView? = null
    private var problemTv: TextView? = null
    private var userPhoneLayout: View? = null
    private var verifyTitle: TextView? = null
    private var verifySubtitle: TextView? = null
    private var userPhone: TextView? = null
    /**
     * Set when the user opens the help page in the set-phone scene; onResume consumes it once to
     * refetch the types on return.
     */
    private var forceRefresh: Boolean = false

    override fun getFragmentBgStyle(): FragmentBgStyle {
        return FragmentBgStyle.INFO_STYLE
    }


    override fun initListener() {
        super.initListener()
        // The scene is read at click time, so the event name and the refresh flag follow the
        // messenger's current scene, not the scene at setup.
        problemTv?.setOnClickListener {
            if(messenger.scene == LoginScene.SCENE_MULTI_FACTOR) {
                LoginOmegaUtil("pub_passport_mfa_unable_verify_ck").send()
            } else {
                LoginOmegaUtil("pub_change_number_problem_ck").send()
            }
            if (messenger.scene == LoginScene.SCENE_SET_PHONE) {
                forceRefresh = true
            }
            // Opens the help link that refreshResponse stored in messenger.
            LoginWebUtil.showWebView(baseActivity, messenger.helpLink, null, null, false)
        }
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        // Every lookup below is null-safe, so a null inflater makes this method return null
        // without throwing.
        val root = inflater?.inflate(R.layout.login_unify_fragment_select_verify_type, container, false)
        verifyTypeRv = root?.findViewById(R.id.rv_verify_type)
        problemTv = root?.findViewById(R.id.tv_select_verify_type_problem)
        userPhoneLayout = root?.findViewById(R.id.verify_login_user_phone_layout)
        verifyTitle = root?.findViewById(R.id.text)
        verifySubtitle = root?.findViewById(R.id.verify_subtitle)
        userPhone = root?.findViewById(R.id.verify_login_user_phone)

        // 当是换绑手机号的是时候，将用户输入的手机号 显示一下
        if(messenger.scene == LoginScene.SCENE_SET_PHONE) {
            userPhoneLayout?.visibility = View.VISIBLE
        } else {
            userPhoneLayout?.visibility = View.GONE
        }

        verifyTypeRv?.run {
            layoutManager = LinearLayoutManager(context)
        }
        // The masked number is set in every scene, even when its layout is hidden.
        userPhone?.text = PhoneUtils.hideMiddleDigital(messenger.getCell())
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册刷新风险验证方式 回调
        CallbackManager.verifyIdentityCallback = (object : CallbackManager.VerifyIdentityCallback {
            override fun onSuccess() {
                CertificationController.isAlreadyCheck()
                // The multi-factor scene reloads the common verification types; every other scene
                // moves the flow on to the new-phone state.
                when (messenger.getScene()) {
                    LoginScene.SCENE_MULTI_FACTOR -> presenter.getCommonVerifyTypes()
                    else -> presenter.transform(LoginState.STATE_NEW_PHONE)
                }
            }
        })
    }

    override fun onDestroy() {
        // Cleared before super so the static slot no longer points at this destroyed fragment and
        // its presenter.
        CallbackManager.verifyIdentityCallback = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (this.forceRefresh) {
            // Reset before fetching so each return from the help page triggers only one reload.
            forceRefresh = false
            presenter.getVerifyTypes()
        }
    }

    override fun refreshResponse(verifyTypesResponse: GetVerifyTypesResponse) {
        // 问题入口
        if (verifyTypesResponse.help.isNullOrEmpty() || verifyTypesResponse.helpLink.isNullOrEmpty()) {
            problemTv?.visibility = View.GONE
        } else {
            problemTv?.visibility = View.VISIBLE
            problemTv?.text = verifyTypesResponse.help
            LoginOmegaUtil("pub_passport_mfa_unable_verify_sw").send()
        }

        // Stored even when empty, so refreshTypes later hides the problem entry consistently.
        messenger.setHelpLink(verifyTypesResponse.helpLink)
        verifyTitle?.text = verifyTypesResponse.title
        verifySubtitle?.text = verifyTypesResponse.subTitle
        verifySubtitle?.visibility = View.VISIBLE
        // A null or empty list ends the flow with result -1 instead of showing an empty screen.
        if (verifyTypesResponse.verifyComments.isNullOrEmpty()) {
            // 此处做异常处理，如果没有验证方式，直接结束流程
            onFlowFinish(-1)
        } else {
            // Builds the exposure value from types 1 and 5 only. Types [1, 3, 5] give "face,sms,",
            // which is trimmed to "face,sms". With only type 2 the builder stays empty and no
            // event is sent.
            val stringBuilder = StringBuilder()
            for (data in verifyTypesResponse.verifyComments!!) {
                if(data.type == 1) // 人脸
                    stringBuilder.append("face,")
                if(data.type == 5) // 短信
                    stringBuilder.append("sms,")
            }
            if(stringBuilder.isNotEmpty()) {
                val verifyType = stringBuilder.substring(0, stringBuilder.length -1)
                LoginOmegaUtil("pub_passport_mfa_sw")
                        .add("verify_type", verifyType).send()
            }
            // The `!!` cannot fail here because this branch runs only when the list is non-empty.
            verifyTypeRv?.adapter = VerifyTypeAdapter(verifyTypesResponse.verifyComments!!)
        }
    }


    /**
     * 由 LoginFlow 主动触发的刷新
     */
    override fun refreshTypes(verifyTypes: List<GetVerifyTypesResponse.Data>) {
        // Used when only a list is available, so the title falls back to a fixed string and the
        // subtitle is hidden. The problem entry keeps whatever text was set earlier.
        verifyTypeRv?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = VerifyTypeAdapter(verifyTypes)
        }
        // 问题入口
        if (messenger.getHelpLink().isNullOrEmpty()) {
            problemTv?.visibility = View.GONE
        } else {
            problemTv?.visibility = View.VISIBLE
        }
        verifyTitle?.text = getString(R.string.login_unify_select_verify_type_title)
        verifySubtitle?.visibility = View.GONE
    }

    override fun updateView() {
        super.updateView()
        // Multi-factor asks the presenter for common types. Other scenes reuse messenger's list,
        // and when that list is null the view is left unchanged.
        when(messenger.getScene()) {
            LoginScene.SCENE_MULTI_FACTOR -> presenter.getCommonVerifyTypes()
            else -> {
                messenger.getVerifyTypes()?.let {
                    refreshTypes(it)
                }
            }
        }
    }

    inner class VerifyTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The `!!` makes binding fail immediately if the item layout lacks either view.
         */
        val info: TextView = itemView.findViewById<TextView>(R.id.tv_verify_info)!!
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.iv_verify_icon)!!
    }

    inner class VerifyTypeAdapter(private val data: List<GetVerifyTypesResponse.Data>) : RecyclerView.Adapter<VerifyTypeViewHolder>() {
        override fun getItemCount(): Int = data.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerifyTypeViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.login_unify_item_verify_type, parent, false)
            return VerifyTypeViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: VerifyTypeViewHolder, position: Int) {
            with(data[position]) {
                // Holders are recycled, so visibility is reset here; an earlier binding of an
                // unknown type may have hidden this row.
                holder.itemView.visibility = View.VISIBLE
                when (type) {
                    1 -> {
                        Glide.with(context).load("https://static.example/img/login_unify_icon_verify_face.png").into(holder.icon)
                        holder.info.text = LangLoginUtil.getString(context, R.string.login_unify_verify_face)
                    }
                    2 -> {
                        Glide.with(context).load("https://static.example/img/login_unify_icon_verify_bank_card.png").into(holder.icon)
                        holder.info.text = LangLoginUtil.getString(context, R.string.login_unify_verify_bank_card)
                    }
                    3 -> {
                        Glide.with(context).load("https://static.example/img/login_unify_icon_verify_order.png").into(holder.icon)
                        holder.info.text = LangLoginUtil.getString(context, R.string.login_unify_verify_order)
                    }
                    // Types 4 and 5 share one icon and label. Any other type hides the row with
                    // GONE, so it takes no space.
                    4, 5 -> {
                        Glide.with(context).load("https://static.example/img/login_unify_icon_verify_phone.png").into(holder.icon)
                        holder.info.text = LangLoginUtil.getString(context, R.string.login_unify_verify_phone)
                    }
                    else -> holder.itemView.visibility = View.GONE
                }
                // In multi-factor the item's server-supplied content overwrites the label chosen
                // above, including on hidden rows.
                if(messenger.scene == LoginScene.SCENE_MULTI_FACTOR) {//多因子需要动态文案
                    holder.info.text = content
                }
                holder.itemView.setOnClickListener {
                    if(messenger.scene == LoginScene.SCENE_MULTI_FACTOR) {
                        // Only types 1 and 5 get names and every other type logs an empty string;
                        // outside multi-factor the raw integer type is logged instead.
                        val eventValue = when(type) {
                            1 -> "face"
                            5 -> "sms"
                            else -> ""
                        }
                        LoginOmegaUtil("pub_passport_mfa_ck")
                                .add("verify_type", eventValue).send()
                    } else {
                        LoginOmegaUtil("pub_change_number_verify_ck")
                                .add("verify_type", type).send()
                    }
                    // Inside `with`, `this` is the bound data item, so the presenter receives the
                    // exact entry that was tapped.
                    presenter.toVerify(this)
                }
            }
        }
    }

    override fun bindPresenter(): ISelectVerifyTypePresenter {
        // Each fragment builds its own presenter, passing itself as the view so the presenter can
        // call back into refreshResponse and refreshTypes.
        return SelectVerifyTypePresenter(this, context)
    }

}
