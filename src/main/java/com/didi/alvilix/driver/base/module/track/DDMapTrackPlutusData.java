/*
 * Serializable bean for a track payload that holds a phone, an order type, id_p, a token and a
 * list of HMDDTrackLocation points, all behind plain getters and setters.
 */
package com.didi.alvilix.driver.base.module.track;

import com.didi.alvilix.driver.base.module.track.location.HMDDTrackLocation;

import java.io.Serializable;
import java.util.List;

public class DDMapTrackPlutusData implements Serializable {
    private String phone;
    private int orderType;
    private String id_p;
    private String token;
    /**
     * Serializing this object also needs the list and every HMDDTrackLocation in it to be
     * serializable, or Java serialization throws NotSerializableException.
     */
    private List<HMDDTrackLocation> infoArray;

    public String getId_p() {
        return id_p;
    }

    public List<HMDDTrackLocation> getInfoArray() {
        return infoArray;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public void setId_p(String id_p) {
        this.id_p = id_p;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getInfoArray.
     */
    public void setInfoArray(List<HMDDTrackLocation> infoArray) {
        this.infoArray = infoArray;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
