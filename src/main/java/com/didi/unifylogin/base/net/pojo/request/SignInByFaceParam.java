package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Signs in by face within the face check's session: the number (plain or sealed) and the policies
 * agreed to, by name or by id.
 */
public class SignInByFaceParam extends BaseSensitiveParam implements Serializable {

    @SerializedName("session_id")
    private String sessionId;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    @SerializedName("policy_name_list")
    private JsonArray policyNameList;
    @SerializedName("policy_id_list")
    private JsonArray policyIdList;

    public SignInByFaceParam(Context context, int scene) {
        super(context, scene);
    }

    public SignInByFaceParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SignInByFaceParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SignInByFaceParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SignInByFaceParam setPolicyNameList(JsonArray policyNameList) {
        this.policyNameList = policyNameList;
        return this;
    }

    public SignInByFaceParam setPolicy_id_list(JsonArray policyIdList) {
        this.policyIdList = policyIdList;
        return this;
    }
}
