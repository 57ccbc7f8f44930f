package com.sdk.poibase.model.common;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;

/**
 * The common-address answer: the user's common addresses, with the same head as a rec/sug
 * answer.
 */
public class RpcCommon extends RpcRecSug {

    @SerializedName("common_addresses")
    public ArrayList<RpcCommonPoi> commonAddresses;
}
