package com.didi.hummer.component.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.adapter.font.IFontAdapter;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsAttribute;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.hummer.render.utility.YogaAttrUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Script's Text: plain text, formatted text (HTML) or rich text (one segment or a list of them,
 * each a map with its text and, if given, its color, fontSize and fontWeight). A font family is
 * looked up through the namespace's font adapter, or by name when the app set none.
 */
@Component("Text")
public class Text extends HMBase<TextView> {

    public Text(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
    }

    @Override
    protected TextView createViewInstance(Context context) {
        return new TextView(context);
    }

    @JsMethod("setText")
    public void setText(String text) {
        getView().setText(text);
    }

    @JsMethod("setFormattedText")
    public void setFormattedText(String text) {
        getView().setText(text == null ? null : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    @JsMethod("setRichText")
    public void setRichText(Object richText) {
        List<?> segments = richText instanceof List ? (List<?>) richText
                : richText == null ? Collections.emptyList() : Collections.singletonList(richText);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Object segment : segments) {
            if (!(segment instanceof Map)) {
                if (segment != null) {
                    builder.append(String.valueOf(segment));
                }
                continue;
            }
            Map<?, ?> map = (Map<?, ?>) segment;
            Object text = map.get("text");
            if (text == null) {
                continue;
            }
            int start = builder.length();
            builder.append(String.valueOf(text));
            int end = builder.length();
            Object color = map.get("color");
            if (color instanceof String && YogaAttrUtils.a((String) color)) {
                builder.setSpan(new ForegroundColorSpan(YogaAttrUtils.h((String) color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            float size = HummerStyleUtils.g(map.get("fontSize"));
            if (size > 0) {
                builder.setSpan(new AbsoluteSizeSpan(Math.round(size)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if ("bold".equals(map.get("fontWeight"))) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        getView().setText(builder);
    }

    /** Lets the user select and copy the text. */
    @JsMethod("setTextCopyEnable")
    public void setTextCopyEnable(boolean enable) {
        getView().setTextIsSelectable(enable);
    }

    @JsAttribute("fontFamily")
    public void setFontFamily(String fontFamily) {
        Typeface current = getView().getTypeface();
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        IFontAdapter adapter = HummerSDK.f(getHummerContext().getNamespace()).getFontAdapter();
        Typeface typeface = adapter != null ? adapter.a(getContext(), fontFamily, style) : Typeface.create(fontFamily, style);
        if (typeface != null) {
            getView().setTypeface(typeface);
        }
    }
}
