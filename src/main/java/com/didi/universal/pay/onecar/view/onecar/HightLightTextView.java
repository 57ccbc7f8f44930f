/*
 * TextView that colours marked parts of its text. Each non-empty setText call runs the text
 * through BraceSpan. When spans come back, the first one supplies the display string and every
 * remaining span gets a foreground colour. That colour comes from the view tag, the colour set
 * through setHightLightColor, or a default.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.richtextview.BraceSpan;
import com.didi.sdk.view.richtextview.Span;

import java.util.ArrayList;

public class HightLightTextView extends AppCompatTextView {

    private static final String DEFAULT_COLOR = "#FF6628";
    private String highlightColor;

    public void setHightLightColor(String color){
        this.highlightColor = color;
    }

    public HightLightTextView(Context context) {
        super(context);
    }

    public HightLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static String tagColorKey = "red";
    private static final String TAG = "HightLightTextView";
    /**
     * Rebuilt on each spanned setText; setSpan writes into it, so it must be created before
     * setSpan is called.
     */
    private SpannableString spannableText;

    private void setSpan(ArrayList<Span> spanArrayList) {
        String color = TextUtil.isEmpty(highlightColor) ? DEFAULT_COLOR : highlightColor;
        // A view tag equal to "red" overrides any configured colour with a fixed one; otherwise
        // the set highlight colour is used, or DEFAULT_COLOR when it is unset or empty.
        int colorValue = tagColorKey.equals(getTag()) ? Color.parseColor("#dd170c") : Color.parseColor(color);
        for (Span data : spanArrayList) {

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorValue);
            // INCLUSIVE_INCLUSIVE lets the colour extend over text later inserted at either end of
            // each span.
            spannableText.setSpan(foregroundColorSpan, data.spanStart, data.spanEnd,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text goes straight to the superclass unchanged.
        if (!TextUtils.isEmpty(text)) {
            String strText = text.toString();
            ArrayList<Span> spanArrayList = new BraceSpan().getSpans(strText, null);
            boolean hasSpan = false;
            if (spanArrayList.size() > 0) {
                // The first entry is not coloured; its source string becomes the display text, and
                // the offsets of the remaining spans are applied against it.
                Span span = spanArrayList.remove(0);
                strText = span.source;
                hasSpan = true;
            }
            if (hasSpan) {
                spannableText = new SpannableString(strText);
                setSpan(spanArrayList);
                super.setText(spannableText, type);
            } else {
                super.setText(text, type);
            }
        } else {
            super.setText(text, type);
        }

    }
}
