/*
 * Renders text that holds one inline <span style="..."> element: applySpan cuts out the tags,
 * keeps the inner text and styles it with the color and/or pixel font size read from the style
 * attribute. The three public setters choose which of the two properties may be applied. Input it
 * cannot handle, such as missing tags, no style attribute, neither wanted property present or
 * empty inner text, is shown as the raw string. Only the first opening span tag and the first
 * closing tag are used.
 */
package com.didi.payment.wallet.china.signlist.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SpanTextView extends AppCompatTextView {
    public static final String STYLE_ATTR = "style=";
    public static final String COLOR_KEY = "color:";
    public static final String FONT_SIZE_KEY = "font-size:";

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the value between "color:" and the next ";" in the attribute, so "
     * style=\"color:#FF0000;\"" gives #FF0000. A value that cannot be parsed keeps the current
     * text color.
     */
    public final int parseTextColor(String handleText) {
        int color = getCurrentTextColor();
        final String key = COLOR_KEY;
        int startIndex = handleText.indexOf(key) + key.length();
        int endIndex = handleText.indexOf(";", startIndex);
        if (startIndex > 0 && endIndex > 0) {
            String colorStr = handleText.substring(startIndex, endIndex);
            if (!TextUtils.isEmpty(colorStr)) {
                try {
                    color = Color.parseColor(colorStr.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return color;
    }

    /**
     * Reads the number between "font-size:" and "px;", so "font-size:18px;" gives 18. A bad number
     * keeps the current size, and the result is truncated to whole pixels for AbsoluteSizeSpan.
     */
    public final int parseTextSize(String handleText) {
        float size = getTextSize();
        final String key = FONT_SIZE_KEY;
        int startIndex = handleText.indexOf(key) + key.length();
        int endIndex = handleText.indexOf("px;", startIndex);
        if (startIndex > 0 && endIndex > 0) {
            String sizeStr = handleText.substring(startIndex, endIndex);
            if (!TextUtils.isEmpty(sizeStr)) {
                try {
                    size = Float.valueOf(sizeStr.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return (int)size;
    }

    public final void applySpan(String content, boolean parseColor, boolean parseSize) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String spanTag = "<span";
        int spanStartIndex = content.indexOf(spanTag);
        String styleStartTag = ">";
        int styleStartIndex = spanStartIndex + spanTag.length();
        int styleEndIndex = content.indexOf(styleStartTag, styleStartIndex);
        if (styleStartIndex < 0 || styleEndIndex < 0) {
            setText(content);
            return;
        }
        String spanEndTag = "</span>";
        int spanEndIndex = content.indexOf(spanEndTag);
        if (spanEndIndex < 0) {
            setText(content);
            return;
        }

        String spanAttr = content.substring(styleStartIndex, styleEndIndex);
        if (TextUtils.isEmpty(spanAttr) || !spanAttr.toLowerCase().contains(STYLE_ATTR)) {
            setText(content);
            return;
        }

        // Each requested property is dropped when its key is absent, so requesting both with only
        // a color present applies just the color.
        parseColor &= spanAttr.toLowerCase().contains(COLOR_KEY);
        parseSize &= spanAttr.toLowerCase().contains(FONT_SIZE_KEY);
        if (!parseColor && !parseSize) {
            setText(content);
            return;
        }

        // Worked case: in "Pay <span style=\"color:#FF0000;\">5</span> now" the span starts at 4,
        // the attribute runs up to the '>', and the inner text is "5".
        int textStartIndex = styleEndIndex + styleStartTag.length();
        String text = content.substring(textStartIndex, spanEndIndex);
        if (TextUtils.isEmpty(text)) {
            setText(content);
            return;
        }

        StringBuilder handleBuilder = new StringBuilder();
        // The rebuilt string is the text before the span, then the inner text, then everything
        // after the closing tag, which gives "Pay 5 now" in the example above.
        handleBuilder.append(content, 0, spanStartIndex);
        handleBuilder.append(content, textStartIndex, spanEndIndex);
        handleBuilder.append(content.substring(spanEndIndex + spanEndTag.length()));

        // The span's own text starts in the rebuilt text where the <span> tag started.
        int startIndex = spanStartIndex;
        // In the example, the styled range runs from 4 to 5.
        int endIndex = startIndex + text.length();

        SpannableString spannableString = new SpannableString(handleBuilder);
        if (parseColor) {
            spannableString.setSpan(new ForegroundColorSpan(parseTextColor(spanAttr)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (parseSize) {
            spannableString.setSpan(new AbsoluteSizeSpan(parseTextSize(spanAttr)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
    }

    public void setSpanColorText(String content) {
        applySpan(content, true, false);
    }

    public void setSpanSizeText(String content) {
        applySpan(content, false, true);
    }

    public void setSpanText(String content) {
        applySpan(content, true, true);
    }

}
