/*
 * Deep-link URIs for the coupon list, insurance list and payment method pages, plus the parameter
 * key name payParam.
 */
package com.didi.payment.wallet.china.wallet.cons;

public class SchemeConstant {

    public static final String payParamKey = "payParam";
    public static final String couponsListScheme = "OneTravel://one/coupons_List";
    public static final String insuranceListScheme = "OneTravel://one/insurance_list";
    //钱包支付方式跳转携带参数
    public static final String paymentMethodScheme = "OneTravel://one/payment_method";

}
