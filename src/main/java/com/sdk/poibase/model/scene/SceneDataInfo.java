package com.sdk.poibase.model.scene;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

/**
 * The scene answer: the user's home and company, whether the home/company feature is on, and
 * when the server last changed them (seconds).
 */
public class SceneDataInfo extends HttpResultBase {

    @SerializedName("home_company_switch")
    public int homeCompanySwitch;

    @SerializedName("update_time")
    public int updateTime;

    @SerializedName("home_poi")
    private RpcPoi homePoi;

    @SerializedName("company_poi")
    private RpcPoi companyPoi;

    public RpcPoi getHomePoi() {
        return homePoi;
    }

    public void setHomePoi(RpcPoi homePoi) {
        this.homePoi = homePoi;
    }

    public RpcPoi getCompanyPoi() {
        return companyPoi;
    }

    public void setCompanyPoi(RpcPoi companyPoi) {
        this.companyPoi = companyPoi;
    }

    @Override
    public String toString() {
        return "SceneDataInfo{errno=" + errno + ", homeCompanySwitch=" + homeCompanySwitch
                + ", updateTime=" + updateTime + ", homePoi=" + homePoi + ", companyPoi=" + companyPoi + "}";
    }
}
