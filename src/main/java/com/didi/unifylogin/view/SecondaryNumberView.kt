/*
 * A full-cover overlay that shows an account and lets the user answer whether it is theirs,
 * reporting the choice through a callback. init inflates the layout into this view, caches every
 * child and gives the content and register button rounded backgrounds. setData fills the children
 * from an AllBizStatusData, picking either the avatar/name group or an alternative text group, and
 * binds the three buttons. The buttons read actionCallBack when clicked, so setActionCallBack may
 * be called before or after setData.
 */
package com.didi.unifylogin.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.one.unifylogin.login.R
import com.didi.sdk.util.DpUtil
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusData
import com.didi.unifylogin.utils.ViewUtil
import com.didi.unifylogin.utils.setTextVisible
import com.didi.unifylogin.utils.customview.LoginCustomButton
import com.didi.unifylogin.view.ability.SecondaryNumberActionCallBack

class SecondaryNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var contentView: View
    private lateinit var nameGroup: View
    private lateinit var otherGroup: View

    private lateinit var otherTitle: TextView
    private lateinit var otherDesc: TextView

    private lateinit var btnClose: ImageView
    private lateinit var topImage: View
    private lateinit var avatarImageView: ImageView
    private lateinit var title: TextView
    private lateinit var subTitle: TextView
    private lateinit var nickName: TextView
    private lateinit var realName: TextView
    private lateinit var btnNext: LoginCustomButton
    private lateinit var btnRegister: TextView

    private var actionCallBack: SecondaryNumberActionCallBack? = null

    init {
        // Inflating with this as root attaches the layout to this view and returns this view.
        // rootView is therefore the overlay itself, and its empty click listener below covers the
        // whole overlay.
        val rootView = LayoutInflater.from(context).inflate(R.layout.login_unify_secondary_number_view, this)
        // The !! and lateinit fields mean construction throws if the layout lacks any of these
        // ids.
        contentView = rootView.findViewById(R.id.login_home_content_view)!!
        nameGroup = rootView.findViewById(R.id.login_name_group)!!
        otherGroup = rootView.findViewById(R.id.other_group)!!

        otherTitle = rootView.findViewById(R.id.other_title)!!
        otherDesc = rootView.findViewById(R.id.other_desc)!!

        btnClose = rootView.findViewById(R.id.iv_top_close)!!
        topImage = rootView.findViewById(R.id.rl_login_top)!!
        avatarImageView = rootView.findViewById(R.id.iv_photo)!!
        title = rootView.findViewById(R.id.tv_top_title)!!
        subTitle = rootView.findViewById(R.id.tv_top_subtitle)!!
        nickName = rootView.findViewById(R.id.tv_name)!!
        realName = rootView.findViewById(R.id.tv_real_name)!!
        btnNext = rootView.findViewById(R.id.btn_next)!!
        btnRegister = rootView.findViewById(R.id.tv_register)!!

        // Consume clicks so they don't pass through to views underneath
        rootView.setOnClickListener {

        }

        setBackgroundResource(R.color.login_unify_color_secondary_number_bg)
        // The 8 dp radius converted to pixels, used for all four corners of both backgrounds
        // below.
        val radius = DpUtil.dp2px(context, 8).toFloat()
        // Fill and border get the same color value, so no separate outline shows.
        contentView.background = ViewUtil.getCornerDrawable(
            Color.parseColor("#F6F8FA"),
            Color.parseColor("#F6F8FA"), radius, radius, radius, radius
        )
        btnRegister.background = ViewUtil.getCornerDrawable(
            Color.parseColor("#F5F7F8"),
            Color.parseColor("#F5F7F8"), radius, radius, radius, radius
        )
    }


    fun setActionCallBack(callback: SecondaryNumberActionCallBack?) {
        this.actionCallBack = callback
    }

    @SuppressLint("CheckResult")
    fun setData(data: AllBizStatusData) {
        // Runs on every setData call. The empty onLoadCleared leaves the last loaded drawable in
        // place as the background when the request is cleared.
        Glide.with(context).asDrawable().load("https://images.example/static/login_unify_half_screen_top_image.png").into(object : CustomTarget<Drawable?>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                topImage.background = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })

        // The text group is chosen only when type is non-zero and subContent has text. For
        // example, type 1 with an empty subContent, or type 0 with any subContent, falls to the
        // avatar/name branch.
        if (data.type != 0 && !data.subContent.isNullOrEmpty()) {
            nameGroup.visibility = View.GONE
            otherGroup.visibility = View.VISIBLE

            otherTitle.setTextVisible(data.subTitle)

            otherDesc.text = ViewUtil.getTextWithBlank(data.subContent)
        } else {
            nameGroup.visibility = View.VISIBLE
            otherGroup.visibility = View.GONE

            // The bitmap is center-cropped, then wrapped in a circular rounded drawable. A null
            // bitmap returns early and leaves the image view unchanged.
            Glide.with(context).asBitmap().load(data.avatarUrl).centerCrop().into(object : BitmapImageViewTarget(avatarImageView) {
                override fun setResource(resource: Bitmap?) {
                    if (resource == null) {
                        return
                    }
                    val bitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
                    bitmapDrawable.isCircular = true
                    avatarImageView.setImageDrawable(bitmapDrawable)
                }

            })

            // The nickname and real name are formatted into mask strings rather than shown raw.
            nickName.text = context.getString(R.string.login_unify_second_nickname_mask, data.nickName)

            realName.setTextVisible(context.getString(R.string.login_unify_second_realname_mask, data.realName))
        }

        // Title and content are set in both branches, so they show whichever group is visible.
        title.text = data.title
        subTitle.text = data.content

        btnNext.setBtnText(data.btnContentAgree)
        btnRegister.text = data.btnContentDisagree

        // Each setData call replaces these listeners. A click does nothing while actionCallBack is
        // null.
        btnClose.setOnClickListener { actionCallBack?.closeClick() }
        btnNext.setOnClickListener { actionCallBack?.ownAccountClick() }
        btnRegister.setOnClickListener { actionCallBack?.otherAccountClick() }
    }
}
