package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The owner's name and ID number for a number, to check them against the account (in the clear,
 * or sealed when sensitive data is sent sealed), with the verify way chosen.
 */
public class CheckIdentityParam extends BaseSensitiveParam implements Serializable {

    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    private String name;
    @SerializedName("id_no")
    private String idNo;
    @SerializedName("id_no_encrypted")
    private String idNoEncrypted;
    @SerializedName("verify_type")
    private String verifyType;

    public CheckIdentityParam(Context context, int scene) {
        super(context, scene);
    }

    public CheckIdentityParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public CheckIdentityParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public CheckIdentityParam setName(String name) {
        this.name = name;
        return this;
    }

    public CheckIdentityParam setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }

    public CheckIdentityParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }

    public CheckIdentityParam setVerifyType(String verifyType) {
        this.verifyType = verifyType;
        return this;
    }
}
