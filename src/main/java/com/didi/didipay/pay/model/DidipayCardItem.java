/*
 * Plain card-list row, the type passed to CardListViewCallback.onCardSelected. Unlike
 * DidipayCardInfo it has no Gson annotations, and its checks compare string fields with literal
 * codes, so a null field reads as false.
 */
package com.didi.didipay.pay.model;

import java.io.Serializable;

/**
 * 银行卡列表项
 */

public class DidipayCardItem implements Serializable {

    /**
     * 显示类型
     */
    public String desplay_type;
    /**
     * 详情类型
     */
    public String detail_type;

    /**
     * 图标
     */
    public String icon;
    /**
     * 标题内容
     */
    public String info;
    /**
     * 详情描述
     */
    public String desc;
    /**
     * 选中状态
     */
    public String selected;

    /**
     * 银行卡ID
     */
    public String account_id;


    public String card_id;
    /**
     * 银行卡名称
     */
    public String dispay_name;

    /**
     * 是否bnpl添加卡
     */
    public boolean bindCard = false;

    /**
     * 1：需要签约；0：已经签约；
     */
    public String need_sign;


    /**
     * 特殊值定义
     */
    public String special;


    /**
     * "99" equals DDPayConstant.DetailType.DETAIL_TYPE_ADD_CARD, the add-card row.
     */
    public boolean isSpecialType() {
        return "99".equals(detail_type);
    }

    /**
     * 判断是否显示
     */
    public boolean isDisplayed() {
        // Only "1" counts here; a greyed "2" is caught by isDisplayTypeTwo instead, and "0" or
        // null by neither.
        return "1".equals(desplay_type);
    }

    public boolean isDefaultDetail() {
        return "1".equals(detail_type);//1-主要，2-次要，99-添加银行卡
    }

    /**
     * 判断是否被选中
     */
    public boolean isSelected() {
        return "1".equals(selected);//0-不选择； 1-选中
    }

    /**
     * 判断是否BNPL添加卡
     */
    public boolean isBindCard() {
        // Plain field flag with a default of false, not a string code like the other checks.
        return bindCard;
    }

    /**
     * 是否需要签卡
     */
    public boolean isNeedSign() {
        return "1".equals(need_sign);
    }

    /**
     * 展示类型
     */
    public boolean isDisplayTypeTwo() {
        //---灰显 不可选中 编辑
        return "2".equals(desplay_type);
    }
}
