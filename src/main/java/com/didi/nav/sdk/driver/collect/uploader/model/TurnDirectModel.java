/*
 * Gson-mapped record holding one int under the index key; a missing key leaves it at zero.
 */
package com.didi.nav.sdk.driver.collect.uploader.model;

import com.google.gson.annotations.SerializedName;

public class TurnDirectModel {

    @SerializedName("index")
    private int index;

    //getter setter

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
