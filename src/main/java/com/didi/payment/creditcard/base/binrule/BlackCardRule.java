package com.didi.payment.creditcard.base.binrule;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The card numbers a page doesn't take: when the page's remote config toggle is on, its
 * "black_bins" parameter lists the number prefixes (["4000", "5105"]) that are refused. No toggle,
 * or one that is off, refuses none.
 */
public class BlackCardRule {
    public static final String PARAM_BLACK_BINS = "black_bins";

    private final List<String> prefixes = new ArrayList<>();

    public BlackCardRule(Context context, String apolloName) {
        if (TextUtils.isEmpty(apolloName)) {
            return;
        }
        IToggle toggle = Apollo.getToggle(apolloName);
        if (toggle == null || !toggle.allow() || toggle.getExperiment() == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(toggle.getExperiment().getStringParam(PARAM_BLACK_BINS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                String prefix = array.optString(i).replaceAll("[^0-9]", "");
                if (!prefix.isEmpty()) {
                    prefixes.add(prefix);
                }
            }
        } catch (Exception e) {
            prefixes.clear();
        }
    }

    /** Whether the number (spaces allowed) starts with a refused prefix. */
    public boolean isBlackCard(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return false;
        }
        String digits = cardNo.replaceAll("[^0-9]", "");
        for (String prefix : prefixes) {
            if (digits.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
