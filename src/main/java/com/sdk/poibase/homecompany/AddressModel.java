/*
 * Serializable holder for one user's home and company points plus the sync switch; the
 * @SerializedName keys fix the JSON field names Gson reads and writes.
 */
package com.sdk.poibase.homecompany;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

@Keep
public class AddressModel implements Serializable {
    @SerializedName("home")
    public RpcPoi home;
    @SerializedName("company")
    public RpcPoi company;
    @SerializedName("switchOn")
    public boolean switchOn;

    /**
     * Leaves both points null and switchOn false; AddressApiImpl returns this empty model for a
     * missing context or user id.
     */
    public AddressModel() {
    }

    public AddressModel(RpcPoi home, RpcPoi company, boolean switchOn) {
        this.home = home;
        this.company = company;
        this.switchOn = switchOn;
    }

    @Override
    public String toString() {
        return "AddressModel{" +
                "switchOn=" + switchOn +
                ", home=" + home +
                ", company=" + company +
                '}';
    }
}
