/*
 * Plain holder of five string fields, each null until assigned.
 */
package com.didi.pay.model;

public class QQPayModel {

    public String appId;
    public String tokenId;
    public String nonceStr;
    public String pubAcc;
    public String sign;

}
