package com.sdk.poibase.model.station;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One airport terminal the user can pick: its name, terminal id and poi id.
 */
public class Airport implements Serializable {

    @SerializedName("displayname")
    public String displayname;

    @SerializedName("terminal")
    public String terminal;

    @SerializedName("poiid")
    public String poiid;
}
