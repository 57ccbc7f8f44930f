/*
 * Turns text in which a BraceSpan parse finds ranges into a clickable spannable. The first entry
 * of the parse result supplies the plain text to show, and each further entry marks a range that
 * gets a colored, non-underlined ClickableSpan. A tap on a range passes that range's position to
 * the registered HightLightTextOnClickListener, counted from zero among the ranges after the first
 * entry. The color comes from hightLightColor, or from the default when that is empty, or from a
 * fixed red when the view's tag equals redColorTag, so the color and tag must be set before the
 * text.
 */
package com.didi.payment.wallet.china.signlist.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.richtextview.BraceSpan;
import com.didi.sdk.view.richtextview.Span;

import java.util.ArrayList;

public class HightLightTextView extends AppCompatTextView {
    public static final String TAG = "HightLightTextView";
    public static String redColorTag = "red";

    public HightLightTextView(Context context) {
        super(context);
    }

    public HightLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HightLightTextOnClickListener onClickListener;

    public static final String DEFAULT_HIGHLIGHT_COLOR = "#EB6F36";
    public SpannableString spannableString;
    public String hightLightColor;

    public void setHightLightColor(String hightLightColor) {
        this.hightLightColor = hightLightColor;
    }

    public interface HightLightTextOnClickListener {
        void onClick(int index);
    }

    private void setSpan(ArrayList<Span> list) {
        // For example, with hightLightColor null and tag "red", colorStr first takes the default
        // and is then replaced by the red value.
        String colorStr = TextUtil.isEmpty(hightLightColor) ? DEFAULT_HIGHLIGHT_COLOR : hightLightColor;
        if (redColorTag.equals(getTag())) {
            colorStr = "#dd170c";
        }
        final int color = Color.parseColor(colorStr);
        for (int i = 0; i < list.size(); i++) {
            Span span = list.get(i);
            final int index = i;
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    onClickListener.onClick(index);
                }
            }, span.spanStart, span.spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // A ClickableSpan only receives taps when a LinkMovementMethod is set; the transparent
        // highlight stops the pressed range from being painted with the link highlight color.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    public void setHightLightTextOnClickListener(HightLightTextOnClickListener hightLightTextOnClickListener) {
        onClickListener = hightLightTextOnClickListener;
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            boolean hasSpan = false;
            String wording = text.toString();
            BraceSpan span = new BraceSpan();
            ArrayList<Span> list = span.getSpans(wording, null);
            // When no spans are found, the text is passed through unchanged, the same as for empty
            // text.
            if (list.size() > 0) {
                wording = list.remove(0).source;
                hasSpan = true;
            }
            if (hasSpan) {
                spannableString = new SpannableString(wording);
                setSpan(list);
                super.setText(spannableString, type);
            } else {
                super.setText(text, type);
            }
        } else {
            super.setText(text, type);
        }
    }

}
