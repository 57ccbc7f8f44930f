/*
 * Holds one business id string, set and read through a plain getter and setter.
 */
package com.didi.sdk.home.model;

/**
 * 业务下发的数据类
 *
 */
public class BizInfo {
    private String mBusinessId;


    public String getBusinessId() {
        return mBusinessId;
    }

    public void setBusinessId(String businessId) {
        this.mBusinessId = businessId;
    }

}
