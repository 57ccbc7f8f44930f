package com.sdk.poibase.model.commute;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

/**
 * Answer of the commute query: the user's commute settings.
 */
public class CommuteResult extends HttpResultBase {

    @SerializedName("commute_info")
    public CommuteInfo commuteInfo;
}
