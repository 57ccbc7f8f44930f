/*
 * Builds the body of a bottom popup from an SKDialogModel: an optional banner image or custom top
 * view, an optional close icon, title, subtitle, an optional custom message view and a group of
 * action buttons. bindModel fills every part once and ends by calling refreshButtons, which can
 * also be called alone later to swap the buttons and recompute their margins. The background
 * depends on whether anything sits above the content. Closes are reported through the callback
 * from setCloseCallback, with true for the close icon and false for a button action.
 */
package com.didi.skeleton.dialog.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.util.Utils
import com.mivalio.alvilix.driver.ui.widget.RoundImageView
import com.didi.skeleton.R
import com.didi.skeleton.button.UIHelper
import com.didi.skeleton.dialog.CloseType
import com.didi.skeleton.dialog.SKDialogActionModel
import com.didi.skeleton.dialog.SKDialogActionStyle
import com.didi.skeleton.dialog.SKDialogActionTotalStyle
import com.didi.skeleton.dialog.SKDialogModel
import com.didi.skeleton.util.addChildView
import com.didi.skeleton.util.createGradientDrawable
import com.didi.skeleton.util.intDpToPxFloat
import com.didi.skeleton.util.intDpToPx
import com.didi.skeleton.util.isNotEmptyCollection
import com.didi.skeleton.util.isNotEmptyText
import com.didi.skeleton.util.isNull
import com.didi.skeleton.util.loadImage
import com.didi.skeleton.util.setMarginBottom
import com.didi.skeleton.util.setMarginLeft
import com.didi.skeleton.util.setMarginRight
import com.didi.skeleton.util.setMarginTop
import com.didi.skeleton.util.setPaddingDp
import com.didi.skeleton.util.setVisibleOrGone

class SKCommonBottomPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated with attachToRoot set to true, so the lookups below find its children
     * inside this view.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.sk_layout_bottom_popup_view, this, true)

    private val topBannerView: RoundImageView = rootView.findViewById<RoundImageView>(R.id.iv_top_banner)!!
    private val closeView: ImageView = rootView.findViewById<ImageView>(R.id.iv_close)!!
    private val contentLayout: ConstraintLayout = rootView.findViewById<ConstraintLayout>(R.id.cl_content)!!
    private val titleView: AppCompatTextView = rootView.findViewById<AppCompatTextView>(R.id.tv_content_title)!!
    private val subtitleView: AppCompatTextView = rootView.findViewById<AppCompatTextView>(R.id.tv_content_subtitle)!!
    private val contentContainer: LinearLayoutCompat = rootView.findViewById<LinearLayoutCompat>(R.id.ll_content)!!
    private val topViewContainer: LinearLayoutCompat = rootView.findViewById<LinearLayoutCompat>(R.id.ll_top_view)!!
    private val buttonsContainer: LinearLayoutCompat = rootView.findViewById<LinearLayoutCompat>(R.id.ll_buttons_container)!!
    private val allContentLayout: ConstraintLayout = rootView.findViewById<ConstraintLayout>(R.id.cl_all_content)!!
    private val contentWithButtonLayout: ConstraintLayout = rootView.findViewById<ConstraintLayout>(R.id.cl_content_with_button)!!

    private var dialogModel: SKDialogModel? = null
    /**
     * Set by the host through setCloseCallback. It receives true when the close icon is tapped and
     * false after a button action.
     */
    private var closeCallback: ((Boolean) -> Unit)? = null

    /**
     * Compares by identity and returns false when no model has been bound yet.
     */
    private fun isVerticalButtonStyle(): Boolean {
        return dialogModel?.actionTotalStyle === SKDialogActionTotalStyle.VERTICAL
    }

    fun bindModel(model: SKDialogModel) {
        dialogModel = model
        val url = model.imageUrl
        when {
            // A non-empty URL wins. A placeHolderImage of -1 is treated as no placeholder, so with
            // neither present the banner is hidden.
            url.isNotEmptyText() -> topBannerView.loadImage(url, model.placeHolderImage, scaleType = 1)
            model.placeHolderImage != -1 -> topBannerView.setImageResource(model.placeHolderImage)
            else -> topBannerView.visibility = View.GONE
        }

        val topView = model.customTopView
        if (topView.isNull()) {
            topViewContainer.visibility = View.GONE
        } else {
            topViewContainer.visibility = View.VISIBLE
            topViewContainer.addChildView(
                topView, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                )
            )
        }
        // With nothing above the content, the content area itself is the top of the popup, so the
        // gradient gets 18dp corners. Otherwise the banner or top view takes the top edge and the
        // gradient below it has square corners.
        if (topBannerView.visibility != VISIBLE && topViewContainer.visibility != VISIBLE) {
            if (model.bgColors.isNotEmptyCollection()) {
                contentLayout.setBackgroundColor(Color.TRANSPARENT)
                contentWithButtonLayout.background =
                    model.bgColors
                        .createGradientDrawable(intDpToPxFloat(18))
                        ?.apply { orientation = GradientDrawable.Orientation.TOP_BOTTOM }
            } else {
                // Without bgColors the popup uses the default background drawable on both layouts.
                allContentLayout.background =
                    AppCompatResources.getDrawable(context, R.drawable.sk_bottom_popup_bg)
                contentWithButtonLayout.background =
                    AppCompatResources.getDrawable(context, R.drawable.sk_bottom_popup_bg)
            }
        } else {
            if (model.bgColors.isNotEmptyCollection()) {
                contentLayout.setBackgroundColor(Color.TRANSPARENT)
                contentWithButtonLayout.background =
                    model.bgColors.createGradientDrawable(0f)
                        ?.apply { orientation = GradientDrawable.Orientation.TOP_BOTTOM }
            } else {
                // Under a banner or top view the outer layout takes the transparent variant and
                // the content area becomes plain white.
                allContentLayout.background =
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.sk_bottom_popup_bg_transparent
                    )
                contentWithButtonLayout.setBackgroundColor(Color.WHITE)
            }
        }
        if (model.isHiddenClose == true) {
            closeView.setVisibleOrGone(false)
        } else {
            closeView.setVisibleOrGone(true)
            closeView.setPaddingDp(intDpToPx(2))
            // On a tap the close action's block runs first, then totalCloseBlock with CLOSE, then
            // closeCallback with true. The fast double click guard stops all three from firing
            // twice.
            closeView.setOnClickListener {
                if (Utils.isFastDoubleClick()) return@setOnClickListener
                model.closeActionModel?.actionBlock?.invoke()
                model.totalCloseBlock?.invoke(CloseType.CLOSE)
                closeCallback?.invoke(true)
            }
        }
        titleView.setMarginTop(model.contentTopOffset.toInt())
        UIHelper.bindText(titleView, model.title, model.titleAttr)
        titleView.setOnClickListener {
            if (Utils.isFastDoubleClick()) return@setOnClickListener
            model.titleBlock?.invoke()
        }
        // Falls back to left alignment when the model gives no textAlignment.
        subtitleView.gravity = model.textAlignment ?: Gravity.LEFT
        UIHelper.bindText(subtitleView, model.subTitle, model.subTitleAttr)
        val customMsgView = model.customMessageView

        // With no custom message, the buttons get a 30dp top margin to stand apart from the
        // subtitle. With a message view between them, the margin drops to 0.
        if (customMsgView.isNull()) {
            contentContainer.visibility = View.GONE
            buttonsContainer.setMarginTop(intDpToPx(30))
        } else {
            contentContainer.visibility = View.VISIBLE
            contentContainer.addChildView(
                customMsgView, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                )
            )
            buttonsContainer.setMarginTop(0)
        }

        refreshButtons(model.actionModels)
    }

    fun refreshButtons(buttons: List<SKDialogActionModel>?) {
        // Writes the list back into the bound model so it matches what is shown. When bindModel
        // has not run, dialogModel is null, this write is skipped and the button group is built
        // with a null total style.
        dialogModel?.actionModels = buttons
        buttonsContainer.removeAllViews()
        if (buttons.isNullOrEmpty()) {
            buttonsContainer.visibility = View.GONE
            return
        }
        buttonsContainer.visibility = View.VISIBLE
        // The button group calls closeCallback with false after an action, which tells the host
        // the close came from a button and not the close icon.
        val buttonGroup = UIHelper.createButtonGroup(
            context, buttons,
            dialogModel?.actionTotalStyle
        ) { closeCallback?.invoke(false) }
        buttonsContainer.addView(buttonGroup)

        // Margins apply only when at least one button is not a plain text button
        if (buttons.any { model -> model.style != SKDialogActionStyle.TEXT }) {
            buttonsContainer.setMarginLeft(intDpToPx(20))
            buttonsContainer.setMarginRight(intDpToPx(20))
            // The bottom margin is dropped only for a vertical layout of exactly two buttons whose
            // second is TEXT. For example, a vertical non-text button followed by a TEXT button
            // gets 0, while the same pair laid out horizontally gets 20dp.
            if (!isVerticalButtonStyle() || buttons.size != 2 || buttons.elementAtOrNull(1)?.style != SKDialogActionStyle.TEXT) {
                buttonsContainer.setMarginBottom(intDpToPx(20))
            } else {
                buttonsContainer.setMarginBottom(0)
            }
        } else {
            // When every button is TEXT style, all side and bottom margins are reset to 0, so a
            // previous non-text layout leaves no margins behind.
            buttonsContainer.setMarginBottom(0)
            buttonsContainer.setMarginLeft(0)
            buttonsContainer.setMarginRight(0)
        }
    }

    fun setCloseCallback(callback: (Boolean) -> Unit) {
        closeCallback = callback
    }
}
