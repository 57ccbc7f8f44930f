/*
 * Gson-mapped wallet entry holding display fields and a link url. It also carries two local flags
 * that the list reads: the row kind and whether a divider follows the row.
 * WalletInfo.flattenEntries creates the header rows and sets the divider flags.
 */
package com.didi.payment.wallet.china.wallet_old.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletItemInfo implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("icon")
    public String icon;

    @SerializedName("name")
    public String name;

    @SerializedName("desc")
    public String desc;

    @SerializedName("hotPoint")
    public boolean hotPoint;

    @SerializedName("value")
    public String value;

    /**
     * The JSON key imageUrl fills valueIcon, so the field name and the key differ.
     */
    @SerializedName("imageUrl")
    public String valueIcon;

    @SerializedName("url")
    public String url;

    @SerializedName("eventId")
    public String eventId;

    /**
     * Because a no-argument constructor exists, Gson runs these initializers, so parsed entries
     * start as normal rows with a divider.
     */
    private boolean mShowDivider = true;

    private int mDataType = TYPE_ITEM;//0表示是头部信息，1表示是正常数据

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public int getDataType() {
        return mDataType;
    }

    public boolean getShowDivider() {
        return mShowDivider;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
    }

    public WalletItemInfo() {

    }

    /**
     * The arguments come in a different order from the fields, with valueIcon last, and desc and
     * eventId stay null.
     */
    public WalletItemInfo(int id, String icon, String name, boolean hotpoint, String value, String url, String valueIcon) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.hotPoint = hotpoint;
        this.value = value;
        this.url = url;
        this.valueIcon = valueIcon;
    }

    @Override
    public String toString() {
        return "WalletItemInfo{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", hotPoint=" + hotPoint +
                ", value='" + value + '\'' +
                ", valueIcon='" + valueIcon + '\'' +
                ", url='" + url + '\'' +
                ", mShowDivider=" + mShowDivider +
                ", mDataType=" + mDataType +
                '}';
    }
}
