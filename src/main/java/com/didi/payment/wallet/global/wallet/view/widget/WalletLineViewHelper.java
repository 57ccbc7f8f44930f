/*
 * Adds thin horizontal dividers to the end of a LinearLayout. One variant is inset from the left
 * and the other runs full width, and both do nothing for a null container. The list views above
 * place the inset divider between rows.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.payment.creditcard.base.utils.PaymentTextUtil;

public class WalletLineViewHelper {

    // divider indented from the left edge
    public static void addLineWithMargin(Context context, LinearLayout container) {
        // A null container is a silent no-op.
        if (container == null) {
            return;
        }

        View newLine = new View(context);
        // Same color as the full-width divider; parseColor reads the string as ARGB, so the
        // leading byte is the alpha.
        newLine.setBackgroundColor(Color.parseColor("#0A000000"));
        // Height is 1 raw pixel, not converted from dp, so the line stays one pixel thick on any
        // screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // The 18dp left margin leaves a gap before the line starts; there is no right margin.
        params.setMargins(PaymentTextUtil.dpToPx(context, 18), 0, 0, 0);
        container.addView(newLine, params);
    }

    // full-width divider
    public static void addLine(Context context, LinearLayout container) {
        if (container == null) {
            return;
        }

        View newLine = new View(context);
        newLine.setBackgroundColor(Color.parseColor("#0A000000"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // All margins are zero, so the line spans the container's full width.
        params.setMargins(0, 0, 0, 0);
        container.addView(newLine, params);
    }

}
