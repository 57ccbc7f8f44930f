/*
 * Serializable name and value pair. Its fields keep snake_case names while the accessors use
 * camelCase, so serialized field names are item_name and item_value.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;

public class AssetOmegaBaseItem implements Serializable {
    private String item_name;
    private String item_value;

    public String getItemName() {
        return item_name;
    }

    public String getItemValue() {
        return item_value;
    }

    public void setItemName(String name) {
        this.item_name = name;
    }

    public void setItemValue(String value) {
        this.item_value = value;
    }
}
