package com.didi.universal.pay.biz.model;

import com.didi.universal.pay.biz.manager.UniversalPayChannelManager;
import com.didi.universal.pay.sdk.method.model.GoodList;

import java.util.ArrayList;
import java.util.List;

/**
 * What a cashier page shows, as the pay service answers an order's pay info (or its guaranty
 * info): the title, the fee rows, the amount to pay, the notes above and below it, the pay
 * methods (the platform's own and the outside ones), the links, the offered goods and the pay
 * buttons.
 */
public class UniversalViewModel {

    public String title;
    public String subTitle;
    /** The page asks for a guaranty (pre-authorisation) rather than a payment. */
    public boolean isGuarantyView;
    /** The guaranty's token that the pre-guaranty request sends back. */
    public String payToken;
    /** How the chosen channels combine, as the pay service counts it; tracked with the orange card. */
    public int channelMode;
    public List<TotalFeeItem> mTotalFeeList;
    public AboveFeeItem mAboveFeeMessage;
    public AboveFeeItem mBelowFeeMessage;
    public CharSequence mShowPayFee;
    public List<UniversalPayItemModel> paychannelsModel;
    public List<JumpItem> mJumplistModel;
    public PayModel mPayModel;
    public PayModel mPayModelSecond;
    public GoodList mGoodsList;

    /** A fee row (a coupon, a card, a deduction): tapping one with a url opens its page. */
    public static class TotalFeeItem {
        public String label;
        public String labelInfo;
        public String value;
        public String desc;
        /** The row's colours: UniversalTopAreaView's TYPE_GRAY, TYPE_HIGHLIGHT or normal. */
        public int style;
        public String tag;
        /** Not 0: the row shows its "new" mark. */
        public int hasNew;
        public String url;
        /** 1 coupon, 5 monthly card, 6 deduction; others open as a plain page. */
        public int type;
        /** The card channel a deduction row stands for. */
        public int extra;
    }

    /** A note above or below the amount; style 2 is the highlighted marketing note. */
    public static class AboveFeeItem {
        public CharSequence text;
        public String url;
        public int style;
    }

    /** A link under the pay methods; type 1 is the fee's details. */
    public static class JumpItem {
        public String name;
        public String url;
        public int icon;
        public int type;
    }

    /** A pay button: its text and state (1 enabled, 2 disabled, 3 paying). */
    public static class PayModel {
        public String text;
        public int state;
    }

    /** The platform's own pay methods (enterprise, balance, change, credit) of the list. */
    public static List<UniversalPayItemModel> getPlatformPayItems(List<UniversalPayItemModel> items) {
        return filter(items, true);
    }

    /** The outside pay methods (third-party apps, cards) of the list. */
    public static List<UniversalPayItemModel> getOutsidePayItems(List<UniversalPayItemModel> items) {
        return filter(items, false);
    }

    private static List<UniversalPayItemModel> filter(List<UniversalPayItemModel> items, boolean platform) {
        List<UniversalPayItemModel> result = new ArrayList<>();
        if (items != null) {
            for (UniversalPayItemModel item : items) {
                if (UniversalPayChannelManager.isPlatformPayChannel(item.id) == platform) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
