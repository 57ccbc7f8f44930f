/*
 * Adds an integer change_status to the name and value pair; it is 0 until set.
 */
package com.didi.payment.wallet.china.wallet.entity;

public class AssetOmegaItem extends AssetOmegaBaseItem{
    private int change_status;


    public int getChangeStatus() {
        return change_status;
    }

    public void setChangeStatus(int change_status) {
        this.change_status = change_status;
    }
}
