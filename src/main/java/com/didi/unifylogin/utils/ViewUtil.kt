/*
 * Groups small view helpers: a markup parser that turns braced "key=value" segments into colored
 * text spans, a two-color gradient shape with per-corner radii, width setting, line joining, and
 * image loading through Glide that checks the Activity lifecycle first. getMultiPropertySpan
 * drives the span path. It finds each braced segment, asks generateConfig for the segment's text
 * and color, swaps the segment for the bare text while tracking offsets, and then passes the
 * rewritten buffer and the collected configs to dealPropertyConfig. The only shared state is the
 * compiled pattern, which is immutable and reused by every call.
 */
package com.didi.unifylogin.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.regex.Pattern

object ViewUtil {


    // Matches "{key=value ...}" segments inside the text
    private val regularPattern: Pattern = Pattern.compile("\\{([^}]*)\\}")

    /**
     * Returns the parsed color, or defaultColor when text is null, empty, or rejected by
     * Color.parseColor, which throws IllegalArgumentException on unknown formats.
     */
    private fun asColorWithDefault(
        text: String?,
        defaultColor: Int
    ): Int {
        var ans = defaultColor
        if (!text.isNullOrEmpty()) {
            try {
                ans = Color.parseColor(text)
            } catch (e: Exception) {
            }
        }
        return ans
    }



    private fun dealPropertyConfig(
        result: StringBuffer,
        configList: List<TextConfig>
    ): SpannableString {
        // Each config's start and end must already index the rewritten text, not the original;
        // getMultiPropertySpan adjusts them before this call.
        val spannableString = SpannableString(result)
        if (configList.size > 0) {
            for (i in configList.indices) {
                val config = configList[i]
                // Segments lacking text or color get no span; a color that fails to parse falls
                // back to the fixed default below.
                if (!config.text.isNullOrEmpty() && !config.color.isNullOrEmpty()) {
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            asColorWithDefault(
                                config.color,
                                -0x15A1E2
                            )
                        ), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return spannableString
    }

    /**
     * Splits the brace contents on single spaces into key=value tokens. A bare word is glued onto
     * the preceding text value, so text can contain spaces: "text=5 yuan color=#FF0000" yields
     * text "5 yuan" and color "#FF0000".
     */
    private fun generateConfig(
        text: String?,
        defaultPropertyConfig: TextConfig? = null
    ): TextConfig? {
        if (text.isNullOrEmpty()) {
            return null
        }
        val properties: MutableMap<String, String> = HashMap()
        var lastIsText = false
        val split = text.split(" ")
        for (item in split) {
            if (item.isNotEmpty()) {
                val keyValue = item.split("=")
                // Only the first two pieces count, so "a=b=c" stores "b" under "a"; a repeated key
                // overwrites the earlier value.
                if (keyValue.size > 1) {
                    properties[keyValue[0]] = keyValue[1]
                    lastIsText = keyValue[0] == "text"
                } else if (keyValue.size == 1) {
                    val oldText = properties["text"]
                    if (lastIsText && !oldText.isNullOrEmpty()) {
                        properties["text"] = properties["text"] + " " + keyValue[0]
                    } else {
                        properties["text"] = keyValue[0]
                        lastIsText = true
                    }
                }
            }
        }
        val config = TextConfig()
        config.text = properties["text"]
        // The caller's default color is used only when the segment gives no non-empty color.
        config.color =
            if (properties["color"].isNullOrEmpty()) defaultPropertyConfig?.color else properties["color"]
        return config
    }

    /**
     * The view must already have layout params; assigning them back makes the view request a new
     * layout, which changing the width field alone does not do.
     */
    @JvmStatic
    fun setWidth(view: View, width: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    /**
     * 获取一个左侧起点为不同颜色的shape，每个角可以有自己的半径
     */
    fun getCornerDrawable(
        @ColorInt startColor: Int, @ColorInt endColor: Int, topLeftRadius: Float,
        topRightRadius: Float, bottomRightRadius: Float, bottomLeftRadius: Float
    ): GradientDrawable {
        // Paints a horizontal gradient from startColor on the left to endColor on the right.
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(startColor, endColor)
        )
        // cornerRadii takes eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left; equal pairs give circular corners.
        val corners = floatArrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        )
        drawable.cornerRadii = corners
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return drawable
    }

    /**
     * Example: for "Pay {text=5 yuan color=#FF0000} now" the match spans 4..31 and is replaced by
     * "5 yuan". This gives "Pay 5 yuan now" with a span over 4..10, and moveLength becomes 21, so
     * any later match is shifted left by 21.
     */
    fun getMultiPropertySpan(
        text: String?,
        defaultPropertyConfig: TextConfig? = null
    ): CharSequence {
        if (text.isNullOrEmpty()) {
            return ""
        }
        val dataList: MutableList<TextConfig> = ArrayList<TextConfig>()
        val result = StringBuffer(text)
        val matcher = regularPattern.matcher(text)
        // Running count of characters removed so far; matcher offsets refer to the original text,
        // while replacements are made in result.
        var moveLength = 0
        while (matcher.find()) {
            val config = generateConfig(
                matcher.group(1),
                defaultPropertyConfig
            )
            if (config != null) {
                config.start = matcher.start() - moveLength
                config.end = matcher.end() - moveLength
                // A segment with no text is replaced by an empty string, so the braces vanish
                // entirely.
                if (config.text.isNullOrEmpty()) {
                    config.text = ""
                }
                result.replace(
                    config.start, config.end,
                    config.text!!
                )
                moveLength += (config.end - config.start - config.text!!.length)
                // From here end marks the inserted text instead of the removed segment.
                config.end = config.start + config.text!!.length
                dataList.add(config)
            }
        }
        return dealPropertyConfig(result, dataList)
    }

    /**
     * Joins entries with newlines and skips null or empty ones; ["a", null, "b"] gives "a\nb".
     */
    fun getTextWithBlank(data: List<String?>?): String {
        if (data.isNullOrEmpty()) {
            return ""
        }
        val builder = StringBuilder()
        for (i in data.indices) {
            val `val` = data[i]
            if (`val`.isNullOrEmpty()) {
                continue
            }
            builder.append(`val`)
            if (i != data.size - 1) {
                builder.append("\n")
            }
        }
        return builder.toString()
    }


    fun isDestroyed(activity: Activity?): Boolean {
        // A null activity counts as not destroyed, so loading proceeds.
        if (activity == null) return false
        return activity.isFinishing || activity.isDestroyed
    }

    fun loadImg(context: Context, url: String, view: ImageView) {
        // Glide rejects loads for a destroyed Activity, so the request is dropped here; other
        // Context types skip this check. DiskCacheStrategy.ALL caches both the source data and the
        // decoded result.
        if (context is Activity && isDestroyed(context)) {
            return
        }
        Glide.with(context).load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(view)
    }

}
