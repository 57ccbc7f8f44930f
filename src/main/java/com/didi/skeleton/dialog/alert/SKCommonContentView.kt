/*
 * Builds the body of an alert dialog from an SKDialogModel: an optional icon, top banner, close
 * button, titles, subtitle, link hint, custom content view and a button group. initView must run
 * first. It stores the model that refreshButtons and isVerticalButtons later read, and it picks
 * backgrounds, paddings and margins from the visibility the banner and icon end up with after
 * loading. Close requests go through one shared callback: the close icon passes true and the
 * button group passes false. A text watcher on the subtitle adjusts its gravity after each text
 * change unless the model gives an explicit alignment.
 */
package com.didi.skeleton.dialog.alert

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.mivalio.alvilix.driver.ui.widget.RoundImageView
import com.didi.skeleton.R
import com.didi.skeleton.button.UIHelper
import com.didi.skeleton.dialog.CloseType
import com.didi.skeleton.dialog.SKDialogActionModel
import com.didi.skeleton.dialog.SKDialogActionStyle
import com.didi.skeleton.dialog.SKDialogActionTotalStyle
import com.didi.skeleton.dialog.SKDialogModel
import com.didi.skeleton.util.addChildView
import com.didi.skeleton.util.expandTouchArea
import com.didi.skeleton.util.intDpToPx
import com.didi.skeleton.util.isNotEmptyText
import com.didi.skeleton.util.isNull
import com.didi.skeleton.util.loadImage
import com.didi.skeleton.util.setMarginBottom
import com.didi.skeleton.util.setMarginLeft
import com.didi.skeleton.util.setMarginRight
import com.didi.skeleton.util.setMarginTop
import com.didi.skeleton.util.setOnSafeClickListener
import com.didi.skeleton.util.setVisibleOrGone
import com.didi.skeleton.view.SKDialogLinkHintView

/**
 * Inflates its layout into itself, so every child view below exists as soon as the constructor
 * finishes.
 */
class SKCommonContentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    //root
    private val rootV = LayoutInflater.from(context).inflate(R.layout.sk_layout_common_view, this, true)

    //icon_view
    val iconView = rootV.findViewById<RoundImageView>(R.id.iv_icon)!!

    //top_banner_view
    val topBannerView = rootV.findViewById<RoundImageView>(R.id.iv_top_banner)!!

    //close_view
    val closeView = rootV.findViewById<ImageView>(R.id.iv_close)!!

    /**
     * Receives a larger top padding in initView when only the icon, and no banner, is visible.
     */
    val contentView = rootV.findViewById<ConstraintLayout>(R.id.cl_content)!!

    //顶部大标题
    val topTitleView = rootV.findViewById<AppCompatTextView>(R.id.tv_top_content_title)!!

    //顶部小标题
    val topSubtitleView = rootV.findViewById<AppCompatTextView>(R.id.tv_top_content_subtitle)!!

    //标题
    val titleView = rootV.findViewById<AppCompatTextView>(R.id.tv_content_title)!!

    //副标题
    private val subtitleView = rootV.findViewById<AppCompatTextView>(R.id.tv_content_subtitle)!!

    //勾选View
    val linkHintView = rootV.findViewById<SKDialogLinkHintView>(R.id.cl_dialog_link_hint_view)!!

    //整个内容部分(不含btn)
    val allContentView = rootV.findViewById<ConstraintLayout>(R.id.cl_all_content)!!

    //自定义内容部分
    val contentLayout = rootV.findViewById<LinearLayoutCompat>(R.id.ll_content)!!

    /**
     * Gets the bottom-rounded background when a banner is shown, and the full dialog background
     * otherwise.
     */
    val contentWithButtonView = rootV.findViewById<ConstraintLayout>(R.id.cl_content_with_button)!!

    //分割线
    val bottomLine = rootV.findViewById<View>(R.id.bottom_line)!!

    //按钮容器
    val buttonsContainer = rootV.findViewById<LinearLayoutCompat>(R.id.ll_buttons_container)!!

    /**
     * Null until initView runs, so isVerticalButtons returns false before that and refreshButtons
     * then passes a null style.
     */
    private var dialogModel: SKDialogModel? = null


    /**
     * The flag is true when the close icon was tapped and false when the button group requests
     * closing.
     */
    private var closeCallback: ((Boolean) -> Unit)? = null

    init {
        // Registered once for the view's life, so it reads the current dialogModel on every change
        // instead of capturing one model.
        subtitleView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An explicit textAlignment wins; only without it does the subtitle switch
                // between left-aligned (wrapped to several lines) and centered (single line).
                if (dialogModel?.textAlignment == null) {
                    // For example, a subtitle that wraps to three lines becomes left-aligned,
                    // while a one-line subtitle stays centered.
                    if (subtitleView.lineCount > 1) {
                        subtitleView.gravity = Gravity.LEFT
                    } else {
                        subtitleView.gravity = Gravity.CENTER
                    }
                }
            }
        })
    }

    /**
     * Shows the hint in grey with the checkbox off when there is text. Otherwise it hides the view
     * and clears the click listener, so a reused view does not keep an earlier model's click
     * block.
     */
    private fun setHintTextView(model: SKDialogModel) {
        if (model.hintText.isNotEmptyText()) {
            linkHintView.setVisibleOrGone(true)
            linkHintView.setLinkHintText(model.hintText, "#757575", true)
            linkHintView.checkBox = false
            linkHintView.setLinkHintTextClickListener(model.hintClickBlock)
        } else {
            linkHintView.setVisibleOrGone(false)
            linkHintView.setLinkHintTextClickListener(null)
        }
    }

    /**
     * The model is stored first, so the subtitle watcher already sees its textAlignment when the
     * subtitle text is bound further down.
     */
    fun initView(model: SKDialogModel) {
        dialogModel = model
        //icon
        iconView.loadImage(model.icon, isEmptyGone = true)

        //top_banner_view
        val imageUrl = model.imageUrl
        val placeHolderImage = model.placeHolderImage
        // A non-empty URL wins. Without one, a placeholder resource other than -1 is shown
        // directly, and -1 hides the banner.
        if (imageUrl.isNotEmptyText()) {
            topBannerView.loadImage(imageUrl, placeHolder = placeHolderImage, isEmptyGone = true)
        } else if (placeHolderImage != -1) {
            topBannerView.setVisibleOrGone(true)
            topBannerView.setImageResource(placeHolderImage)
        } else {
            topBannerView.visibility = View.GONE
        }

        // The banner's visibility is read back after loading, since loadImage with isEmptyGone may
        // have hidden it.
        if (topBannerView.visibility == View.VISIBLE) {
            allContentView.background =
                    AppCompatResources.getDrawable(context, R.drawable.sk_alert_dialog_bg_transparent)

            contentWithButtonView.background =
                    AppCompatResources.getDrawable(context, R.drawable.sk_alert_dialog_bg_bottom)
        } else {
            allContentView.background = AppCompatResources.getDrawable(context, R.drawable.sk_alert_dialog_bg)
            contentWithButtonView.background =
                    AppCompatResources.getDrawable(context, R.drawable.sk_alert_dialog_bg)
        }

        // With no banner and a visible icon, the content gets 37dp top padding. With a banner and
        // an icon, the top title gets a 21dp top margin, and with a banner alone that margin is 0.
        // With neither banner nor icon, these values are left as they were.
        if (topBannerView.visibility == View.GONE && iconView.visibility == View.VISIBLE) {
            contentView.setPadding(contentView.paddingLeft, intDpToPx(37), contentView.paddingRight, contentView.paddingBottom)
        } else if (topBannerView.visibility == View.VISIBLE && iconView.visibility == View.VISIBLE) {
            topTitleView.setMarginTop(intDpToPx(21))
        } else if (topBannerView.visibility == View.VISIBLE && iconView.visibility == View.GONE) {
            topTitleView.setMarginTop(0)
        }

        // The top title and top subtitle are only used together with a banner; without one they
        // are always hidden.
        if (topBannerView.visibility == View.GONE) {
            topTitleView.visibility = View.GONE
            topSubtitleView.visibility = View.GONE
        } else {
            UIHelper.bindText(topTitleView, model.topContent?.title, model.topContent?.titleAttr)
            UIHelper.bindText(topSubtitleView, model.topContent?.subTitle, model.topContent?.subTitleAttr)
        }

        //close_view
        val hiddenClose = model.isHiddenClose
        // Only an explicit false shows the close icon; null or true hides it.
        if (hiddenClose != false) {
            closeView.setVisibleOrGone(false)
        } else {
            closeView.setVisibleOrGone(true)
            closeView.expandTouchArea(intDpToPx(2))
            // Runs the close action's own block first, then the model-wide close block with
            // CloseType.CLOSE, and finally notifies the owner with true.
            closeView.setOnSafeClickListener {
                model.closeActionModel?.actionBlock?.invoke()

                model.totalCloseBlock?.invoke(CloseType.CLOSE)

                closeCallback?.invoke(true)
            }
        }

        //title
        val titleText = model.title
        val titleAttr = model.titleAttr
        UIHelper.bindText(titleView, titleText, titleAttr)

        titleView.setOnSafeClickListener {
            model.titleBlock?.invoke()
        }

        //副标题
        val alignment2 = model.textAlignment
        // An explicit alignment is applied before the text is bound, and the watcher then leaves
        // it untouched.
        if (alignment2 != null) {
            subtitleView.gravity = alignment2
        }
        val subTitle = model.subTitle
        val subTitleAttr = model.subTitleAttr
        UIHelper.bindText(subtitleView, subTitle, subTitleAttr)

        //勾选View
        setHintTextView(model)

        //自定义内容
        val customMessageView = model.customMessageView
        // The custom view fills the content area and the buttons sit directly under it. Without a
        // custom view, a 20dp gap separates the buttons from the text.
        if (!customMessageView.isNull()) {
            contentLayout.visibility = View.VISIBLE
            contentLayout.addChildView(
                    customMessageView,
                    ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            )
            buttonsContainer.setMarginTop(0)
        } else {
            contentLayout.visibility = View.GONE
            buttonsContainer.setMarginTop(intDpToPx(20))
        }

        //buttons
        refreshButtons(model.actionModels)
    }

    /**
     * Reads the stored model, so the result reflects the last initView call.
     */
    fun isVerticalButtons(): Boolean {
        return dialogModel?.actionTotalStyle == SKDialogActionTotalStyle.VERTICAL
    }

    /**
     * Writes the list back into the model and clears old buttons first, so repeated calls replace
     * the group instead of stacking it. A null or empty list hides the container.
     */
    fun refreshButtons(buttons: List<SKDialogActionModel>?) {
        dialogModel?.actionModels = buttons
        buttonsContainer.removeAllViews()
        if (buttons?.isNotEmpty() != true) {
            buttonsContainer.visibility = View.GONE
        } else {
            buttonsContainer.visibility = View.VISIBLE
            val llButtonLayout = UIHelper.createButtonGroup(
                    context,
                    buttons,
                    dialogModel?.actionTotalStyle
            ) {
                // Button taps that close the dialog report false to the owner's close callback.
                closeCallback?.invoke(false)
            }
            buttonsContainer.addView(llButtonLayout)

            //设置底部是否有间距
            val isTextButton = buttons.any { it.style != SKDialogActionStyle.TEXT }
            if (isTextButton) {
                bottomLine.visibility = View.GONE
                buttonsContainer.setMarginLeft(intDpToPx(20))
                buttonsContainer.setMarginRight(intDpToPx(20))
                // Example: a vertical pair whose second button is TEXT drops the bottom margin to
                // 0, while any other mix keeps 20dp.
                val lastTextButton =
                        (isVerticalButtons() && buttons.size == 2 && buttons.getOrNull(1)?.style == SKDialogActionStyle.TEXT)
                if (lastTextButton) {
                    buttonsContainer.setMarginBottom(0)
                } else {
                    buttonsContainer.setMarginBottom(intDpToPx(20))
                }
            } else {
                // When every button is TEXT style, the divider line shows and the container runs
                // edge to edge with no margins.
                bottomLine.visibility = View.VISIBLE
                buttonsContainer.setMarginBottom(0)
                buttonsContainer.setMarginLeft(0)
                buttonsContainer.setMarginRight(0)
            }
        }
    }

    /**
     * Holds a single callback; a later call replaces the earlier one.
     */
    fun setCloseCallback(callback: (Boolean) -> Unit) {
        closeCallback = callback
    }
}
