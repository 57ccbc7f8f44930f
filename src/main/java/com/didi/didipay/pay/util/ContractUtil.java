/*
 * Builds SpannableStrings whose linked part uses NoLineClickSpan in the color
 * R.color.color_FF7332: one method marks a fixed agreement sentence, and the other marks any range
 * the caller gives.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.didipay.R;
import com.didi.didipay.pay.view.widget.NoLineClickSpan;

/**
 * 协议的相关工具类
 */

public class ContractUtil {
    
    public static SpannableString buildServiceAgreementSpan(Context context) {
        // The 15-character text splits into 5 leading characters plus the 10-character title with
        // its 《》 marks, so the span range 5 to 15 covers exactly the bracketed title.
        SpannableString spannableString = new SpannableString("服务详情见《免密支付服务协议》");
        int linkColor = context.getResources().getColor(R.color.color_FF7332);
        spannableString.setSpan(new NoLineClickSpan(linkColor) {
            @Override
            public void onClick(@NonNull View view) {

            }
        }, 5, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString buildClickableSpan(Context context, String source, int start, int end) {
        // Bad input returns null instead of throwing. For example, source "abc" with end 4 fails
        // the length check, while start 0 with end 3 spans the whole text.
        if (context == null || TextUtils.isEmpty(source) || start > end || source.length() < end) {
            return null;
        }
        SpannableString spannableString = new SpannableString(source);
        int linkColor = context.getResources().getColor(R.color.color_FF7332);
        spannableString.setSpan(new NoLineClickSpan(linkColor) {
            @Override
            public void onClick(@NonNull View view) {

            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
