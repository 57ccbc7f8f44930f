/*
 * Serializable record of one waypoint: its POI, address type, pass and edit flags, city, op and
 * source type, with an optional original POI kept beside the current one.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

public class WayPointDataPair implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable for as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 44383079964702234L;
    public boolean isHasPass = false;
    public int addressType;
    public RpcPoi rpcPoi;
    public String op;
    public RpcPoi originRpcPoi;

    public boolean isEnableEdit = true;
    public RpcCity rpcCity;
    /**
     * These are static but not final, so assigning either one changes the value seen everywhere.
     */
    public static String REC_SOURCE_TYPE = "rec";
    public static String SUG_SOURCE_TYPE = "sug";
    public String sourceType = "";

    public WayPointDataPair() {
    }

    public WayPointDataPair(int addressType, boolean isHasPass, RpcPoi rpcPoi) {
        this.addressType = addressType;
        this.isHasPass = isHasPass;
        this.rpcPoi = rpcPoi;
    }

    public WayPointDataPair(int addressType, boolean isHasPass, RpcPoi rpcPoi, RpcPoi originRpcPoi) {
        this.addressType = addressType;
        this.isHasPass = isHasPass;
        this.rpcPoi = rpcPoi;
        this.originRpcPoi = originRpcPoi;
    }

    /**
     * Prints only addressType and rpcPoi; all other fields are left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WayPointDataPair{");
        sb.append("addressType=").append(addressType);
        sb.append(", mRpcPoi=").append(rpcPoi == null ? "null" : rpcPoi);
        sb.append('}');
        return sb.toString();
    }

}
