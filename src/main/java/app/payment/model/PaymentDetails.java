/*
 * Holds a parsed payment code result as plain serializable data: the code value, the amount and
 * currency to display, a map of reason templates, and a list of Wallet entries that may each carry
 * a WalletLogo and a PaymentMethodDetail with redirection targets.
 * PaymentParser.parsePaymentDetails creates it and fills it through the setters. Nothing here
 * validates or transforms values, so a field stays null, or false for enabled, when its key was
 * absent from the JSON. Because the class and its nested types are Serializable, the list and map
 * stored in them must also be serializable for the object to be written out.
 */
package app.payment.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Payment code details: the amount to display, the disable reason templates and the wallets
 * that can be chosen.
 */
public class PaymentDetails implements Serializable {
    /**
     * When built by the parser, holds only wallets whose JSON had a redirectionInfo object, in
     * source order; an empty list means the key was present but no wallet qualified, and null
     * means the key was absent.
     */
    public List<Wallet> wallets;
    public String codeValue;
    /**
     * Kept as the source text; nothing here converts it to a number, so its formatting is whatever
     * the JSON gave.
     */
    public String displayPaymentAmount;
    public String displayPaymentCurrency;
    /**
     * When built by the parser, every key and value is non-empty, because empty entries are
     * skipped while copying.
     */
    public Map<String, String> reasonTemplate;

    public String getCodeValue() {
        return codeValue;
    }

    public String getDisplayPaymentAmount() {
        return displayPaymentAmount;
    }

    public String getDisplayPaymentCurrency() {
        return displayPaymentCurrency;
    }

    public Map<String, String> getReasonTemplate() {
        return reasonTemplate;
    }

    public List<Wallet> getWallets() {
        return wallets;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public void setDisplayPaymentAmount(String displayPaymentAmount) {
        this.displayPaymentAmount = displayPaymentAmount;
    }

    public void setDisplayPaymentCurrency(String displayPaymentCurrency) {
        this.displayPaymentCurrency = displayPaymentCurrency;
    }

    public void setReasonTemplate(Map<String, String> reasonTemplate) {
        this.reasonTemplate = reasonTemplate;
    }

    public void setWallets(List<Wallet> wallets) {
        this.wallets = wallets;
    }

    /**
     * Logo reference for a wallet; the parser reads only logoUrl and logoName, and either stays
     * null when its key is missing.
     */
    public static class WalletLogo implements Serializable {
        public String logoName;
        public String logoUrl;

        public String getLogoName() {
            return logoName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoName(String logoName) {
            this.logoName = logoName;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }
    }

    /**
     * One wallet entry. The parser sets enabled only when the key exists, so it is false by
     * default, and promoNames and searchKeywords hold only non-empty strings.
     */
    public static class Wallet implements Serializable {
        public boolean enabled;
        public String disableReason;
        public String walletName;
        public String walletBrandName;
        public WalletLogo walletLogo;
        public List<String> promoNames;
        public List<String> searchKeywords;
        /**
         * Never null for a wallet that came through the parser, because a wallet is added to the
         * list only after this is set.
         */
        public PaymentMethodDetail redirectionInfo;

        public String getDisableReason() {
            return disableReason;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public List<String> getPromoNames() {
            return promoNames;
        }

        public PaymentMethodDetail getRedirectionInfo() {
            return redirectionInfo;
        }

        public List<String> getSearchKeywords() {
            return searchKeywords;
        }

        public String getWalletBrandName() {
            return walletBrandName;
        }

        public WalletLogo getWalletLogo() {
            return walletLogo;
        }

        public String getWalletName() {
            return walletName;
        }

        public void setDisableReason(String disableReason) {
            this.disableReason = disableReason;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setPromoNames(List<String> promoNames) {
            this.promoNames = promoNames;
        }

        public void setRedirectionInfo(PaymentMethodDetail redirectionInfo) {
            this.redirectionInfo = redirectionInfo;
        }

        public void setSearchKeywords(List<String> searchKeywords) {
            this.searchKeywords = searchKeywords;
        }

        public void setWalletBrandName(String walletBrandName) {
            this.walletBrandName = walletBrandName;
        }

        public void setWalletLogo(WalletLogo walletLogo) {
            this.walletLogo = walletLogo;
        }

        public void setWalletName(String walletName) {
            this.walletName = walletName;
        }
    }

    /**
     * Redirection targets for a wallet, each copied as a string only when its key exists, so any
     * subset of them may be null.
     */
    public static class PaymentMethodDetail implements Serializable {
        public String appIdentifier;
        public String applinkUrl;
        public String normalUrl;
        public String orderInfo;
        public String schemeUrl;

        public String getAppIdentifier() {
            return appIdentifier;
        }

        public String getApplinkUrl() {
            return applinkUrl;
        }

        public String getNormalUrl() {
            return normalUrl;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public String getSchemeUrl() {
            return schemeUrl;
        }

        public void setAppIdentifier(String appIdentifier) {
            this.appIdentifier = appIdentifier;
        }

        public void setApplinkUrl(String applinkUrl) {
            this.applinkUrl = applinkUrl;
        }

        public void setNormalUrl(String normalUrl) {
            this.normalUrl = normalUrl;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        public void setSchemeUrl(String schemeUrl) {
            this.schemeUrl = schemeUrl;
        }
    }
}
