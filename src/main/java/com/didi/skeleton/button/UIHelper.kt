/*
 * Builds dialog action buttons as shadowed text views and arranges them in a LinearLayoutCompat
 * group. createButtonGroup calls createButton once per model. It picks the orientation and
 * per-button weights from the total style, and gives each button negative margins equal to its
 * shadow extent so the drawn shadows do not push neighbours apart. createButton turns the model's
 * colour strings, shadow and text into an SKShadowTextView config and wires the click to the
 * model's action and the optional close callback. bindText and setTextGravity are shared helpers
 * for filling and aligning text.
 */
package com.didi.skeleton.button

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.didi.sdk.util.Utils
import com.didi.skeleton.R
import com.didi.skeleton.dialog.SKDialogActionModel
import com.didi.skeleton.dialog.SKDialogActionStyle
import com.didi.skeleton.dialog.SKDialogActionTotalStyle
import com.didi.skeleton.util.HighlightUtil
import com.didi.skeleton.util.dp
import com.didi.skeleton.util.dpFloat
import com.didi.skeleton.util.dpToPxFloat
import com.didi.skeleton.util.isNotEmptyText
import com.didi.skeleton.util.parseColorOrDefault
import com.didi.skeleton.util.parseColorOrDefaultString
import com.didi.skeleton.util.setVisibleOrGone
import com.didi.skeleton.util.validColorsOrDefault
import com.didi.skeleton.view.SKShadowTextView

object UIHelper {
    private const val WEIGHT_DEFAULT = 1f // 默认按等分
    private const val WEIGHT_LEFT = 3f // 白弱化按钮和深色强化按钮的权重
    private const val WEIGHT_RIGHT = 5f // 白弱化按钮和深色强化按钮的权重

    /**
     * 获取Shadow Text View
     */
    fun createButton(
        context: Context,
        buttonModel: SKDialogActionModel,
        shadowBlur: Float,
        shadowDy: Float,
        closeCallback: (() -> Unit)? = null
    ): SKShadowTextView {
        val shadowTextView = SKShadowTextView(context).apply {
            setConfig(SKShadowTextView.StvConfig().apply {

                // Zero or one entry in textList gives a solid fill, and two or more give a
                // gradient; with a null list the first entry is null, so the fill gets
                // styleBackgroundColor as its fallback.
                if ((buttonModel.textList?.size ?: 0) <= 1) {
                    contentColor = parseColorOrDefaultString(buttonModel.textList?.getOrNull(0), buttonModel.styleBackgroundColor)
                } else {
                    gradientColors = buttonModel.textList.validColorsOrDefault(buttonModel.styleBackgroundColor)
                }

                textColor = parseColorOrDefaultString(buttonModel.textColor, buttonModel.defaultTextColor)
                cornerRadius = 50.dpFloat
                maxLines = buttonModel.maxLines
                contentHeight = 50.dpFloat
                // backgroundColor is used as the border colour here, not the fill, and the border
                // is 0.5dp wide only when that string has text.
                borderColor = parseColorOrDefault(buttonModel.backgroundColor, 0)
                borderWidth = if (buttonModel.backgroundColor.isNotEmptyText()) dpToPxFloat(0.5f) else 0f
            })

            // A missing or unparseable shadowColor makes Color.parseColor throw, and the catch
            // then draws a transparent shadow that keeps the same blur.
            try {
                setShadowColor(Color.parseColor(buttonModel.shadowColor), shadowBlur)
            } catch (e: Exception) {
                setShadowColor(Color.TRANSPARENT, shadowBlur)
            }

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonModel.textSize)
            setShadowSides(15)
            setDy(shadowDy)
            // needVisibleGone is false so an empty title leaves the button visible instead of
            // hiding it.
            bindText(this, buttonModel.title, buttonModel.attributedTitle, false)
            setTextGravity(this, buttonModel.gravity)
            // Only the horizontal padding is replaced; the existing top and bottom padding are
            // kept.
            setPadding(20.dp, paddingTop, 20.dp, paddingBottom)

            // 点击事件
            setOnClickListener {
                // Returns early when Utils.isFastDoubleClick reports true, so neither the action
                // nor the close callback runs for that tap.
                if (Utils.isFastDoubleClick()) return@setOnClickListener
                buttonModel.actionBlock?.invoke()

                // The close callback runs only when closeAfterAction is exactly false, which is
                // the model's default; true or null keeps the dialog open after the action.
                if (buttonModel.closeAfterAction == false) {
                    closeCallback?.invoke()
                }
            }
        }

        return shadowTextView
    }

    /**
     * 获取按钮组
     */
    fun createButtonGroup(
        context: Context,
        buttons: List<SKDialogActionModel>?,
        actionTotalStyle: SKDialogActionTotalStyle? = SKDialogActionTotalStyle.HORIZONTAL,
        shadowBlur: Float = 16.dpFloat,
        shadowDy: Float = 8.dpFloat,
        closeCallback: (() -> Unit)? = null
    ): LinearLayoutCompat {
        // A null or empty list yields a bare group with no layout params and no children.
        if (buttons.isNullOrEmpty()) return LinearLayoutCompat(context)

        val buttonGroup = LinearLayoutCompat(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Any value other than VERTICAL, including null and RIGHT_BIGGER, lays the buttons out
            // horizontally.
            orientation = if (actionTotalStyle == SKDialogActionTotalStyle.VERTICAL) LinearLayoutCompat.VERTICAL else LinearLayoutCompat.HORIZONTAL
        }

        val isVertical = actionTotalStyle == SKDialogActionTotalStyle.VERTICAL
        // With the default 16dp blur and 8dp offset, top and bottom margins become minus 24dp and
        // side margins minus 16dp, in pixels truncated by toInt.
        val topMargin: Int = (shadowBlur + shadowDy).toInt()
        val horizontalMargin: Int = (shadowBlur).toInt()
        buttons.forEachIndexed { index, buttonModel ->
            val button = createButton(context, buttonModel, shadowBlur, shadowDy, closeCallback)
            // RIGHT_BIGGER uses zero width with weight 3 for the first button and 5 for every
            // later one, so a pair splits the width 3:5; the other styles give each button weight
            // 1.
            val buttonParams = if (actionTotalStyle == SKDialogActionTotalStyle.RIGHT_BIGGER) {
                LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    weight = if (index == 0) WEIGHT_LEFT else WEIGHT_RIGHT
                }
            } else {
                LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    this.weight = WEIGHT_DEFAULT // 设置为等分
                }
            }.apply { gravity = Gravity.CENTER }

            buttonParams.topMargin = -topMargin
            buttonParams.bottomMargin = -topMargin
            buttonParams.rightMargin = -horizontalMargin
            buttonParams.leftMargin = -horizontalMargin

            buttonGroup.addView(button, buttonParams)
        }

        // A vertical group that mixes text and non-text buttons shows no dividers; every other
        // case draws dividers between children, and an all-text group uses a different divider
        // drawable.
        val isAllTextStyle = buttons.all { it.style == SKDialogActionStyle.TEXT }
        val hasTextStyle = buttons.any { it.style == SKDialogActionStyle.TEXT }
        if (isVertical && hasTextStyle && !isAllTextStyle) {
            buttonGroup.showDividers = LinearLayoutCompat.SHOW_DIVIDER_NONE
        } else {
            buttonGroup.showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
        }

        if (isAllTextStyle) {
            buttonGroup.dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.sk_button_divider_line)
        } else {
            buttonGroup.dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.sk_button_divider_line_10dp)
        }

        return buttonGroup
    }

    fun setTextGravity(
        textView: TextView,
        textAlignment: Int = Gravity.LEFT
    ) {
        textView.gravity = textAlignment
    }

    fun bindText(
        view: AppCompatTextView,
        str: String?,
        attributedStr: CharSequence?,
        needVisibleGone: Boolean = true
    ) {
        // Attributed text takes priority over the plain title, which is passed through
        // HighlightUtil with the orange highlight colour; when both are empty the view is hidden
        // only if needVisibleGone is set.
        if (attributedStr.isNotEmptyText()) {
            view.text = attributedStr
        } else if (str.isNotEmptyText()) {
            view.text = HighlightUtil.highlightBracedColor(str, "#FF6435")
        } else {
            if (needVisibleGone) view.setVisibleOrGone(false)
        }
    }
}
