/*
 * Holds the data for one dialog button: its text, colours as strings, style, click action and
 * close behaviour. The style drives the derived colours in styleBackgroundColor and
 * defaultTextColor. applyStyleDefaults copies those values into textColor, textList and
 * shadowColor, overwriting whatever was stored. The constructors differ only in when they call it.
 * Stored fields are not recomputed when style changes later unless applyStyleDefaults is called
 * again.
 */
package com.didi.skeleton.dialog

import android.view.Gravity

class SKDialogActionModel {
    var title: String? = null
    var backgroundColor: String? = null
    var textColor: String? = null
    var textList: List<String>? = null
    var shadowColor: String? = null

    var attributedTitle: CharSequence? = null
    var subtitle: String? = null

    var highlightTitle: String? = null

    /**
     * 按钮样式
     */
    var style: SKDialogActionStyle = SKDialogActionStyle.TEXT

    // 自定义字体大小
    var textSize: Float = 16f
    var maxLines: Int = 1
    var gravity: Int = Gravity.CENTER

    /**
     * 为 false 时点击后执行关闭回调
     */
    var closeAfterAction: Boolean? = false
    // 按钮点击事件
    var actionBlock: (() -> Unit)? = null

    /**
     * TEXT style falls through to a fully transparent background.
     */
    val styleBackgroundColor: String
        get() = when (style) {
            SKDialogActionStyle.STRONG -> "#FF6435"
            SKDialogActionStyle.WEAK -> "#F5F7FA"
            else -> "#00FFFFFF" // 透明
        }

    val defaultTextColor: String
        get() = when (style) {
            SKDialogActionStyle.STRONG -> "#FFFFFF"
            SKDialogActionStyle.WEAK -> "#626B75"
            else -> {
                // textHighlight is read at call time, so for TEXT style it decides between the
                // orange highlight and the dark grey default.
                if (textHighlight) "#FF6435" else "#444444"
            }
        }

    // 文本高亮属性
    var textHighlight: Boolean = false

    constructor()

    constructor(actionBlock: (() -> Unit)? = null) {
        this.actionBlock = actionBlock
    }

    constructor(title: String?, actionStyle: SKDialogActionStyle = SKDialogActionStyle.TEXT, actionBlock: (() -> Unit)? = null) {
        this.title = title
        this.style = actionStyle
        this.actionBlock = actionBlock
        applyStyleDefaults()
    }

    constructor(title: String?, isTextHighLight: Boolean = false, actionStyle: SKDialogActionStyle = SKDialogActionStyle.TEXT, actionBlock: (() -> Unit)? = null) {
        this.title = title
        this.style = actionStyle
        this.textHighlight = isTextHighLight
        this.actionBlock = actionBlock

        // textColor has not been assigned yet in this constructor, so this branch runs and fills
        // in the style defaults.
        if (textColor.isNullOrEmpty()) {
            applyStyleDefaults()
        }
    }

    constructor(title: String?, titleColor: String? = null, actionStyle: SKDialogActionStyle = SKDialogActionStyle.TEXT, actionBlock: (() -> Unit)? = null) {
        this.title = title
        this.textColor = titleColor
        this.style = actionStyle
        this.actionBlock = actionBlock

        // When a titleColor is supplied the defaults are skipped entirely, leaving textList and
        // shadowColor null. createButton then falls back to styleBackgroundColor for the fill and
        // to a transparent shadow.
        if (titleColor.isNullOrEmpty()) {
            applyStyleDefaults()
        }
    }

    /**
     * A single-entry list makes createButton use a solid fill rather than a gradient.
     */
    fun createTextList(): List<String> = listOf(styleBackgroundColor)

    fun applyStyleDefaults() {
        this.textColor = this.defaultTextColor
        this.textList = this.createTextList()

        // TEXT style leaves shadowColor untouched.
        when (style) {
            SKDialogActionStyle.STRONG -> {
                this.shadowColor = "#80FFBAA5"
            }

            SKDialogActionStyle.WEAK -> {
                this.shadowColor = "#ffffff"
            }

            else -> {}
        }
    }
}
