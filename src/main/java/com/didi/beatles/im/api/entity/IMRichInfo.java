package com.didi.beatles.im.api.entity;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.didi.beatles.im.utils.IMCommonUtil;
import com.didi.beatles.im.utils.IMLog;
import com.didi.beatles.im.views.widget.richinfo.IMClickSpanListener;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A piece of rich text of a card (a button's text, a message to send): its content in its colour,
 * and spans of it (from one position to another, both shown) in other colours, a span with a link
 * opening it when tapped.
 */
public class IMRichInfo implements Serializable {

    private static final String TAG = "IMRichInfo";

    @SerializedName("content")
    public String content;

    @SerializedName("content_color")
    public String contentColor;

    @SerializedName("rich_message")
    public List<Bean> beans;

    /** As a card's button: 2 when it can't be tapped while its session is closed. */
    @SerializedName("click_type")
    public int clickType;

    /** As a card's button: its icon, and the one shown while it can't be tapped. */
    @SerializedName("left_icon")
    public String leftIcon;

    @SerializedName("left_icon_disabled")
    public String leftIconDisabled;

    /** As a card's button: what its link carries (a message to send). */
    @SerializedName("extend")
    public IMOrderStatusChangeBody.ExtendInfo extend;

    private transient IMClickSpanListener clickSpanListener;

    /** Told of a tapped span's link, which it opens in place of the text. */
    public void setClickSpanListener(IMClickSpanListener listener) {
        clickSpanListener = listener;
    }

    /**
     * Shows the text on the view; with clickable, a span's link opens when tapped (through the
     * listener when one is set).
     */
    public void bindView(TextView textView, boolean clickable) {
        if (textView == null) {
            return;
        }
        String text = content == null ? "" : content;
        SpannableString spannable = new SpannableString(text);
        Integer color = parseColor(contentColor);
        if (color != null) {
            textView.setTextColor(color);
        }
        if (beans != null) {
            for (final Bean bean : beans) {
                if (bean == null || bean.startPosition < 0 || bean.endPosition < bean.startPosition
                        || bean.endPosition >= text.length()) {
                    continue;
                }
                int end = bean.endPosition + 1;
                Integer spanColor = parseColor(bean.colorString);
                if (spanColor != null) {
                    spannable.setSpan(new ForegroundColorSpan(spanColor), bean.startPosition, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (clickable && !TextUtils.isEmpty(bean.link)) {
                    final Integer linkColor = spanColor;
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickSpanListener != null) {
                                clickSpanListener.spanClicked(widget, bean.link);
                            } else {
                                IMCommonUtil.startUriActivity(widget.getContext(), bean.link);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            if (linkColor != null) {
                                ds.setColor(linkColor);
                            }
                            ds.setUnderlineText(false);
                        }
                    }, bean.startPosition, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(spannable);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            IMLog.e(TAG, "bad colour " + color, e);
            return null;
        }
    }

    /** A span of the text: its first and last position, its colour and its link. */
    public static class Bean implements Serializable {

        @SerializedName("start")
        public int startPosition;

        @SerializedName("end")
        public int endPosition;

        @SerializedName("color")
        public String colorString;

        @SerializedName("link")
        public String link;
    }
}
