/*
 * Gson-mapped wallet entry with display fields and a target URL, plus two local flags for row type
 * and divider visibility that WalletInfo.buildItemInfo sets when it flattens groups into rows.
 */
package com.didi.sdk.payment.wallet.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
@SuppressWarnings("serial")
public class WalletItemInfo implements Serializable {
    /**
     * Row type of the header placed before each group; such rows are built with the no-arg
     * constructor, so their content fields stay unset.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_CONTENT = 1;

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

    @SerializedName("imageUrl")
    public String valueIcon;

    @SerializedName("url")
    public String url;

    @SerializedName("eventId")
    public String eventId;

    /**
     * Starts true; buildItemInfo sets it true on every non-null item and false on the last item of
     * each group.
     */
    private boolean mShowDivider = true;
    /**
     * Items from JSON or either constructor start as content rows; only setDataType changes this.
     */
    private int mDataType = TYPE_CONTENT;

    public int getDataType() {
        return mDataType;
    }

    public boolean isShowDivider() {
        return mShowDivider;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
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

    /**
     * Leaves desc and eventId null and keeps the default divider and content type.
     */
    public WalletItemInfo(int id, String icon, String name, boolean hotPoint, String value, String url, String valueIcon) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.hotPoint = hotPoint;
        this.value = value;
        this.url = url;
        this.valueIcon = valueIcon;
    }

    public WalletItemInfo() {
    }
}
