package com.didi.payment.wallet.global.wallet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The global wallet page as the server describes it: a title and its three sections (promotions,
 * pay methods with the add-pay-method entry, and the balance with its entries). A status of 1
 * marks an entry that can be used; any other value shows it disabled.
 */
public class WalletPageInfo implements Serializable {
    public String title;
    public PromotionSection promotionSection;
    public PayMethodSection payMethodSection;
    public BalanceSection balanceSection;

    public static class PromotionSection implements Serializable {
        public String title;
        public List<PromotionItem> promotions;
    }

    public static class PromotionItem implements Serializable {
        public String iconUrl;
        public String name;
        public String desc;
        /** The page the promotion opens. */
        public String linkUrl;
    }

    public static class PayMethodSection implements Serializable {
        public String title;
        /** The url of the section's help page. */
        public String helpInfo;
        public AddPayMethodEntry addPayEntry;
        public List<PayMethodItem> payMethods;
    }

    /** The row that opens the add-pay-method dialog with its entries. */
    public static class AddPayMethodEntry implements Serializable {
        public String title;
        public String desc;
        public AddPayMethodEntryDialogInfo entryInfo;
    }

    public static class PayMethodItem implements Serializable {
        public int channelId;
        public String iconUrl;
        public String name;
        public String desc;
        public int status;
    }

    public static class BalanceSection implements Serializable {
        public String title;
        public String helpUrl;
        public String tips;
        public String symbol;
        public String value;
        public String linkUrl;
        public int status;
        public String bannerImageUrl;
        public String bannerLinkUrl;
        public List<BalanceItem> items;
    }

    public static class BalanceItem implements Serializable {
        public String type;
        public String iconUrl;
        public String text;
        public String saleTip;
        public int status;
        /** The page the entry opens. */
        public String linkUrl;
    }

    public static class AddPayMethodEntryDialogInfo implements Serializable {
        public String title;
        public List<AddPayMethodEntryDialogItem> items;
    }

    public static class AddPayMethodEntryDialogItem implements Serializable {
        /** The sign channel of the pay method to add. */
        public int channelId;
        public String iconUrl;
        public String name;
        public String desc;
    }
}
