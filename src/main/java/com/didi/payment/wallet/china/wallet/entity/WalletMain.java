/*
 * Holds the top-level wallet data as private fields behind getters and setters, with two nested
 * types. Asset is a BaseItem that carries the asset list, insurance item, bubble and bind-card
 * item. Financial is a named pair of permanent and recommended lists. A few getters on WalletMain
 * reach into these nested objects and return null when the nested object is missing, instead of
 * throwing. Nothing is checked or copied: setters store the reference they are given, and getters
 * return it.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包首页实体
 *
 */

public class WalletMain implements Serializable {

    private String title;
    private Asset asset;    // 资产栏
    private Financial financial;
    private List<BaseItem> adList; // 广告栏
    private List<BaseItem> discountItemList;  // 优惠栏
    private BaseItem pay; // 支付栏

    public List<BaseItem> getAdList() {
        return adList;
    }

    public Asset getAsset() {
        return asset;
    }

    public List<BaseItem> getDiscountItemList() {
        return discountItemList;
    }

    public Financial getFinancial() {
        return financial;
    }

    /**
     * Returns null both when financial is null and when financial holds a null permanentList, so
     * the result alone cannot tell the two cases apart.
     */
    public List<BaseItem> getPermanentList() {
        if (financial == null) {
            return null;
        }
        return financial.getPermanentList();
    }

    /**
     * Uses the same null pass-through as getPermanentList, but reads financial's recommendedList.
     */
    public List<BaseItem> getRecommendedList() {
        if (financial == null) {
            return null;
        }
        return financial.getRecommendedList();
    }

    /**
     * Returns null when asset is unset. Otherwise it returns whatever Asset.insuranceItem holds,
     * which may also be null.
     */
    public BaseItem getInsuranceItem() {
        return asset == null ? null : asset.getInsuranceItem();
    }

    public BaseItem getPay() {
        return pay;
    }

    public String getTitle() {
        return title;
    }

    public void setAdList(List<BaseItem> adList) {
        this.adList = adList;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public void setDiscountItemList(List<BaseItem> discountItemList) {
        this.discountItemList = discountItemList;
    }

    public void setFinancial(Financial financial) {
        this.financial = financial;
    }

    public void setPay(BaseItem pay) {
        this.pay = pay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * title and pay are left out of this string, so two objects that differ only in those fields
     * print the same.
     */
    @Override
    public String toString() {
        return "WalletMain{" +
                "adList=" + adList +
                ", asset=" + asset +
                ", discountItemList=" + discountItemList +
                ", financial=" + financial +
                '}';
    }

    /**
     * Asset extends BaseItem, but its toString lists only its own four fields and does not call
     * super.toString(), so inherited BaseItem state is absent from its output.
     */
    public static class Asset extends BaseItem {
        private List<BaseItem> assetItemList; //资产列表（余额、理财、会员卡等）

        private BaseItem insuranceItem;

        private BaseItem bubble;  //气泡

        private WalletBindCardItem bindCardItem;

        public List<BaseItem> getAssetItemList() {
            return assetItemList;
        }

        public WalletBindCardItem getBindCardItem() {
            return bindCardItem;
        }

        public BaseItem getBubble() {
            return bubble;
        }

        public BaseItem getInsuranceItem() {
            return insuranceItem;
        }

        public void setAssetItemList(List<BaseItem> assetItemList) {
            this.assetItemList = assetItemList;
        }

        public void setBindCardItem(WalletBindCardItem bindCardItem) {
            this.bindCardItem = bindCardItem;
        }

        public void setBubble(BaseItem bubble) {
            this.bubble = bubble;
        }

        public void setInsuranceItem(BaseItem insuranceItem) {
            this.insuranceItem = insuranceItem;
        }

        @Override
        public String toString() {
            return "Asset{" +
                    "assetItemList=" + assetItemList +
                    ", bubble=" + bubble +
                    ", insuranceItem=" + insuranceItem +
                    ", bindCardItem=" + bindCardItem +
                    '}';
        }
    }

    /**
     * Financial is its own Serializable holder, not a BaseItem. WalletMain exposes its two lists
     * through getPermanentList and getRecommendedList.
     */
    public static class Financial implements Serializable{
        private String name;
        private List<BaseItem> permanentList;
        private List<BaseItem> recommendedList;

        public String getName() {
            return name;
        }

        public List<BaseItem> getPermanentList() {
            return permanentList;
        }

        public List<BaseItem> getRecommendedList() {
            return recommendedList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPermanentList(List<BaseItem> permanentList) {
            this.permanentList = permanentList;
        }

        public void setRecommendedList(List<BaseItem> recommendedList) {
            this.recommendedList = recommendedList;
        }

        @Override
        public String toString() {
            return "Financial{" +
                    "name='" + name + '\'' +
                    ", permanentList=" + permanentList +
                    ", recommendedList=" + recommendedList +
                    '}';
        }
    }

}
