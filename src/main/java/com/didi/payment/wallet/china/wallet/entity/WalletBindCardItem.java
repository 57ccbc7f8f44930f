/*
 * Serializable holder with public fields describing a bind-card entry: card count, intro text,
 * jump type and URL, and an optional message. It defines three jump type constants valued 1 to 3
 * next to the int field cardJumpType.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;

public class WalletBindCardItem implements Serializable {

    public static final int jumpTypeOne = 1;
    public static final int jumpTypeTwo = 2;
    public static final int jumpTypeThree = 3;


    public String eventId;
    public boolean naturalHasBindCard;

    //绑卡数量
    public int cardCount;

    //绑卡介绍
    public String cardMsg;
    //绑卡跳转类型
    public int cardJumpType;
    public String cardJumpUrl;

    //是否显示message
    public boolean isShowMsg;
    public String msgContent;


    /**
     * Lists every field, giving a one-line dump for logs.
     */
    @Override
    public String toString() {
        return "WalletBindCardItem{" +
                "eventId='" + eventId + '\'' +
                ", naturalHasBindCard=" + naturalHasBindCard +
                ", cardCount=" + cardCount +
                ", cardMsg='" + cardMsg + '\'' +
                ", cardJumpType=" + cardJumpType +
                ", cardJumpUrl='" + cardJumpUrl + '\'' +
                ", isShowMsg=" + isShowMsg +
                ", msgContent='" + msgContent + '\'' +
                '}';
    }
}
