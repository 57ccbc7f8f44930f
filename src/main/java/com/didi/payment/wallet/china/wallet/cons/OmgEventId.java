/*
 * Event id strings for wallet tracking. Most come in pairs: an id ending in _sw for an entry being
 * shown and one ending in _ck for its click, as the trailing comments describe. Ids are plain
 * string values. Changing one changes the event name sent, not just a local label.
 */
package com.didi.payment.wallet.china.wallet.cons;

/**
 * 埋点事件ID
 */

public class OmgEventId {

    /**
     * Has no matching click id in this class.
     */
    public static final String bioOpenSwitch = "finance_wallet_biopen_sw";// 钱包首页生物识别图标

    public static final String accountSecuritySwitch = "finance_wallet_account_security_sw";// 钱包首页账户安全图标
    public static final String accountSecurityClick = "finance_wallet_account_security_ck";// 钱包首页账户安全点击事件

    public static final String assetsBalanceSwitch = "finance_wallet_assets_balance_sw";//钱包首页钱包余额图标
    public static final String assetsBalanceClick = "finance_wallet_assets_balance_ck";//钱包首页钱包余额点击事件
    public static final String assetsPreferentialSwitch = "finance_wallet_assets_preferential_sw";//钱包首页钱包优惠图标
    public static final String assetsPreferentialClick = "finance_wallet_assets_preferential_ck";//钱包首页钱包优惠点击事件
    public static final String assetsOtherPageSwitch = "finance_wallet_assets_otherpage_sw";//钱包首页钱包其他页面图标
    public static final String assetsCouponClick = "finance_wallet_assets_coupon_ck";//钱包首页优惠券点击事件
    public static final String assetsTravelCardClick = "finance_wallet_assets_travailcard_ck";//钱包首页出行卡点击事件


    public static final String assetsDiscountSwitch = "finance_wallet_assets_discount_sw";// 钱包首页福利
    public static final String assetsDiscountClick = "finance_wallet_assets_discount_ck";// 钱包首页福利点击事件

    /**
     * These three are click-only ids with no _sw counterpart here.
     */
    public static final String assetsPointClick = "finance_wallet_assets_point_ck";// 钱包首页我的积分点击事件
    public static final String assetsHideClick = "finance_wallet_assets_hide_ck";// 钱包首页左下方小眼睛— 点击
    public static final String assetsMoreClick = "finance_wallet_assets_more_ck";// 钱包首页资产更多点击事件

    public static final String operateBannerSwitch = "finance_wallet_operate_banner_sw";// 钱包首页运营banner
    public static final String operateBannerClick = "fiance_wallet_operate_banner_ck";// 钱包首页运营banner点击

    public static final String financeLoanSwitch = "finance_wallet_finance_loan_sw";//随借随还图标
    public static final String financeLoanClick = "finance_wallet_finance_loan_ck";//随借随还点击事件

    public static final String financeMoneySwitch = "finance_wallet_finance_money_sw";//滴易借图标
    public static final String financeMoneyClick = "finance_wallet_finance_money_ck";//滴易借点击事件

    /**
     * Used in pairs: the shown event when the icon beside the entry appears, and the click event
     * for that icon.
     */
    public static final String financeIconSwitch = "finance_wallet_finance_icon_sw";//在预约入口展现时会有一个icon
    public static final String financeIconClick = "finance_wallet_finance_icon_ck";//icon的点击事件

    public static final String couponListSwitch = "finance_wallet_coupon_list_sw";// 优惠券列表进入
    public static final String couponDetailSwitch = "finance_wallet_coupon_detail_sw";// 优惠券详情页进入
    public static final String couponDetailClick = "finance_wallet_coupon_detail_ck";// 优惠券详情点击

    /**
     * These four use a freepmtpsw_ prefix instead of the finance_wallet_ prefix the others share.
     */
    public static final String freePmtPswRefuseClick = "freepmtpsw_refuse_ck";// 免密拒绝
    public static final String freePmtPswAcceptClick = "freepmtpsw_accept_ck";// 免密接受
    public static final String freePmtPswPaymClick = "freepmtpsw_paym_ck"; // 免密支付
    public static final String freePmtPswViewSwitch = "freepmtpsw_view_sw";// 免密提示框进入

    /**
     * A click-only id with no matching shown event.
     */
    public static final String paymentMethodClick = "finance_wallet_payment_method_ck";// 钱包付款方式点击量
}
