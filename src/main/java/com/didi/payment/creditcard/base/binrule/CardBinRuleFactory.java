package com.didi.payment.creditcard.base.binrule;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the BIN rule a page names by its remote config toggle. When that toggle is on and its
 * "bin_rules" parameter holds ranges ([{"low": "62", "high": "62", "type": 5, "org": 5}, ...]),
 * those ranges are the rule; otherwise the card schemes' published number ranges are.
 */
public class CardBinRuleFactory {

    public static final String PARAM_BIN_RULES = "bin_rules";

    public static ICardBinRule create(Context context, String apolloName) {
        List<CardBin> bins = null;
        if (!TextUtils.isEmpty(apolloName)) {
            IToggle toggle = Apollo.getToggle(apolloName);
            if (toggle != null && toggle.allow() && toggle.getExperiment() != null) {
                bins = parse(toggle.getExperiment().getStringParam(PARAM_BIN_RULES, ""));
            }
        }
        return new BinRangeRule(bins == null || bins.isEmpty() ? defaultBins() : bins);
    }

    /** The ranges of the given JSON, or null when it holds none that can be read. */
    public static List<CardBin> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<CardBin> bins = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String low = item.getString("low");
                String high = item.optString("high", low);
                if (low.length() == 0 || low.length() != high.length()) {
                    continue;
                }
                int type = item.getInt("type");
                bins.add(new CardBin(low, high, type, item.optInt("org", type)));
            }
            return bins;
        } catch (Exception e) {
            return null;
        }
    }

    /** The schemes' published ranges; where two ranges take a number, the longer prefix wins. */
    public static List<CardBin> defaultBins() {
        List<CardBin> bins = new ArrayList<>();
        add(bins, 1, "4", "4");
        add(bins, 2, "51", "55");
        add(bins, 2, "2221", "2720");
        add(bins, 3, "401178", "401179");
        add(bins, 3, "431274", "431274");
        add(bins, 3, "438935", "438935");
        add(bins, 3, "451416", "451416");
        add(bins, 3, "457393", "457393");
        add(bins, 3, "457631", "457632");
        add(bins, 3, "504175", "504175");
        add(bins, 3, "506699", "506778");
        add(bins, 3, "509000", "509999");
        add(bins, 3, "627780", "627780");
        add(bins, 3, "636297", "636297");
        add(bins, 3, "636368", "636368");
        add(bins, 3, "650031", "650051");
        add(bins, 3, "650405", "650439");
        add(bins, 3, "650485", "650598");
        add(bins, 3, "650700", "650727");
        add(bins, 3, "650901", "650920");
        add(bins, 3, "651652", "651679");
        add(bins, 3, "655000", "655058");
        add(bins, 4, "34", "34");
        add(bins, 4, "37", "37");
        add(bins, 5, "62", "62");
        add(bins, 5, "81", "81");
        add(bins, 6, "300", "305");
        add(bins, 6, "36", "36");
        add(bins, 6, "38", "39");
        add(bins, 7, "6011", "6011");
        add(bins, 7, "644", "649");
        add(bins, 7, "65", "65");
        add(bins, 8, "3528", "3589");
        add(bins, 9, "606282", "606282");
        add(bins, 10, "637095", "637095");
        add(bins, 10, "637568", "637568");
        add(bins, 10, "637599", "637599");
        add(bins, 10, "637609", "637612");
        add(bins, 11, "5018", "5018");
        add(bins, 11, "5020", "5020");
        add(bins, 11, "5038", "5038");
        add(bins, 11, "5893", "5893");
        add(bins, 11, "6304", "6304");
        add(bins, 11, "6759", "6759");
        add(bins, 11, "6761", "6763");
        return bins;
    }

    private static void add(List<CardBin> bins, int type, String low, String high) {
        bins.add(new CardBin(low, high, type, type));
    }

    /** A rule over a list of ranges: the longest range that takes the number decides. */
    public static class BinRangeRule implements ICardBinRule {
        private final List<CardBin> bins;

        public BinRangeRule(List<CardBin> bins) {
            this.bins = bins;
        }

        public CardBin match(String cardNo) {
            if (cardNo == null) {
                return null;
            }
            String digits = cardNo.replaceAll("[^0-9]", "");
            CardBin best = null;
            for (CardBin bin : bins) {
                if (bin.matches(digits) && (best == null || bin.length() > best.length())) {
                    best = bin;
                }
            }
            return best;
        }

        @Override
        public int getCardType(String cardNo) {
            CardBin bin = match(cardNo);
            return bin == null ? 0 : bin.cardType;
        }

        @Override
        public int getCardOrg(String cardNo) {
            CardBin bin = match(cardNo);
            return bin == null ? 0 : bin.cardOrg;
        }
    }
}
