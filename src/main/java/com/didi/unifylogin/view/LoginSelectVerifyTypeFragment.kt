/*
 * Shows a list of verification methods taken from the verifyInfoResponse held in LoginStore, and
 * moves the login flow to another state when a row is tapped. initView inflates the layout, fills
 * the top title view, binds the list adapter and shows or hides a problem link based on the stored
 * customer service phone. initListener makes that link open a bottom sheet. The inner adapter maps
 * each item's type code to an icon, and on click asks the presenter to transform to the matching
 * state and sends an analytics event. The list reflects whatever the store holds when the view is
 * created.
 */
package com.didi.unifylogin.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.net.pojo.response.GetVerifyInfoResponse
import com.didi.unifylogin.base.presenter.ILoginBasePresenter
import com.didi.unifylogin.base.presenter.LoginBasePresenter
import com.didi.unifylogin.base.view.AbsLoginBaseFragment
import com.didi.unifylogin.base.view.FragmentBgStyle
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.CustomerBottomSheetFragment
import com.didi.unifylogin.utils.LoginOmegaUtil
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.ViewUtil
import com.didi.unifylogin.utils.customview.LoginTopInfoView

class LoginSelectVerifyTypeFragment : AbsLoginBaseFragment<ILoginBasePresenter>() {
    private var topView: LoginTopInfoView? = null
    private var verifyTypeRv: RecyclerView? = null
    private var problemTv: TextView? = null

    /**
     * The adapter's click handlers call transform on this presenter to leave this screen.
     */
    override fun bindPresenter(): ILoginBasePresenter {
        return LoginBasePresenter(this, context)
    }

    override fun getFragmentBgStyle(): FragmentBgStyle {
        return FragmentBgStyle.LOGIN_STYLE
    }

    override fun getNowState(): LoginState {
        return LoginState.STATE_LOGIN_SELECT_VERIFY_TYPE
    }

    /**
     * If the inflater is null, the view and all three view fields stay null, the safe calls below
     * skip their work, and null is returned.
     */
    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val view =
            inflater?.inflate(R.layout.login_unify_fragment_login_select_verify_type, container, false)

        verifyTypeRv = view?.findViewById(R.id.rv_verify_type)
        problemTv = view?.findViewById(R.id.tv_select_verify_type_problem)
        topView = view?.findViewById(R.id.cod_top_info_view)

        LoginStore.getInstance().apply {
            verifyInfoResponse.apply {
                topView?.setTitle(title)
                topView?.setSubTitle(subTitle)
                // The labelled context is the fragment's, since inside the apply blocks the
                // receiver is the response object.
                topView?.setSubTitleStyle(this@LoginSelectVerifyTypeFragment.context, 2, 20F)
                verifyTypeRv?.apply {
                    // Inside this apply, context resolves to the RecyclerView's own context.
                    layoutManager = LinearLayoutManager(context)
                    // The adapter keeps this list as given, so the row count equals its size.
                    adapter = VerifyTypeAdapter(list)
                }
            }

        }

        val customerServicePhone = LoginStore.getInstance().customerServicePhone

        // A null or empty phone hides the link, so its click handler can never fire.
        if (customerServicePhone.isNullOrEmpty()) {
            problemTv?.visibility = View.GONE
        }else{
            problemTv?.visibility = View.VISIBLE
        }

        return view
    }

    override fun initListener() {
        super.initListener()
        problemTv?.setOnClickListener {
            // The event is sent on every tap, even when the view is no longer alive and no dialog
            // is shown.
            LoginOmegaUtil("pub_passport_mfa_unable_verify_ck").send()
            if (isViewAlive) {
                // Exceptions from show, such as committing after the activity state is saved, are
                // printed instead of crashing the app.
                try {
                    val dialog = CustomerBottomSheetFragment()
                    dialog.show(activity!!.supportFragmentManager, null)
                }catch (e:Exception){
                   e.printStackTrace()
                }
            }
        }
    }


    /**
     * Declared inner so rows can use the fragment's context and presenter.
     */
    inner class VerifyTypeAdapter(private val data: List<GetVerifyInfoResponse.VerifyCommentBean>) :
        RecyclerView.Adapter<VerifyTypeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerifyTypeViewHolder {
            return VerifyTypeViewHolder(
                LayoutInflater.from(context).inflate(R.layout.login_unify_item_verify_type, parent, false)
            )
        }

        override fun onBindViewHolder(holder: VerifyTypeViewHolder, position: Int) {
            val bean = data[position]
            holder.info.text = bean.content
            // Types 6, 8 and 1 each load their own icon. Any other type makes the icon invisible,
            // which keeps its space in the row layout.
            when (bean.type) {
                //订单信息验证
                6 -> {
                    ViewUtil.loadImg(
                        context,
                        "https://cdn.example/static/dpubimg/_ujy8cplUfs9yhHs_Ovy0_login_unify_icon_verify_order.png",
                        holder.icon
                    )
                }
                //设备号验证
                8 -> {
                    ViewUtil.loadImg(
                        context,
                        "https://cdn.example/static/dpubimg/Ku5tcOXFchZInZnUMaTOh_login_unify_icon_verify_qrcode.png",
                        holder.icon
                    )
                }
                //实名验证
                1 -> {
                    ViewUtil.loadImg(
                        context,
                        "https://cdn.example/static/dpubimg/zjoJ0K0JoeL00HHMdavAa_login_unify_icon_verify_idcard.png",
                        holder.icon
                    )
                }
                else->  holder.icon.visibility= View.INVISIBLE
            }
            // The listener captures this row's bean. Tapping a row whose type is not 6, 8 or 1
            // does nothing and sends no event.
            holder.itemView.setOnClickListener {
                when (bean.type) {
                    //订单信息验证
                    6 -> {
                        presenter.transform(LoginState.STATE_PERSON_ORDER_VERIFY)
                        LoginOmegaUtil("pub_passport_mfa_ck")
                            .add("verify_type", "payment")
                            .send()
                    }
                    //设备号验证
                    8 -> {
                        // For example, a row with type 8 moves to STATE_QR_CODE_VERIFY, then logs
                        // verify_type as device_lock.
                        presenter.transform(LoginState.STATE_QR_CODE_VERIFY)
                        LoginOmegaUtil("pub_passport_mfa_ck")
                            .add("verify_type", "device_lock")
                            .send()
                    }
                    //实名验证
                    1 -> {
                        presenter.transform(LoginState.STATE_MULTI_IDENTITY)
                        LoginOmegaUtil("pub_passport_mfa_ck")
                            .add("verify_type", "name")
                            .send()
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    /**
     * The non-null assertions make a row layout missing either id fail when the holder is created,
     * not later during binding.
     */
    inner class VerifyTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.iv_verify_icon)!!
        val info: TextView = itemView.findViewById<TextView>(R.id.tv_verify_info)!!
    }


}
