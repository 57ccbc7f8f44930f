package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Changes an account's number: the old number (in the clear, sealed, or as the service handed it
 * back sealed) and the new one, with what proves the change (the codes sent to each, the
 * verification session, the verify way) and whether the service is to check that the new number
 * is free ({@code check_snatchable}) or may be changed at all ({@code check_changeable}).
 */
public class SetCellParam extends BaseSensitiveParam implements Serializable {

    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    @SerializedName("encrypted_cell")
    private String encryptedCell;
    @SerializedName("new_cell")
    private String newCell;
    @SerializedName("new_cell_encrypted")
    private String newCellEncrypted;
    private String code;
    @SerializedName("code_type")
    private int codeType;
    @SerializedName("new_code")
    private String newCode;
    @SerializedName("new_code_type")
    private int newCodeType;
    @SerializedName("session_id")
    private String sessionId;
    private String ticket;
    private int version;
    @SerializedName("verify_type")
    private int verifyType;
    @SerializedName("check_snatchable")
    private boolean checkSnatchable;
    @SerializedName("check_changeable")
    private boolean checkChangeable;

    public SetCellParam(Context context, int scene) {
        super(context, scene);
    }

    public SetCellParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SetCellParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SetCellParam setEncryptedCell(String encryptedCell) {
        this.encryptedCell = encryptedCell;
        return this;
    }

    public SetCellParam setNewCell(String newCell) {
        this.newCell = newCell;
        return this;
    }

    public SetCellParam setNewCellEncrypted(String newCellEncrypted) {
        this.newCellEncrypted = newCellEncrypted;
        return this;
    }

    public SetCellParam setCode(String code) {
        this.code = code;
        return this;
    }

    public SetCellParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public SetCellParam setNewCode(String newCode) {
        this.newCode = newCode;
        return this;
    }

    public SetCellParam setNewCodeType(int newCodeType) {
        this.newCodeType = newCodeType;
        return this;
    }

    public SetCellParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SetCellParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SetCellParam setVersion(int version) {
        this.version = version;
        return this;
    }

    public SetCellParam setVerifyType(int verifyType) {
        this.verifyType = verifyType;
        return this;
    }

    public SetCellParam setCheckSnatchable(boolean checkSnatchable) {
        this.checkSnatchable = checkSnatchable;
        return this;
    }

    public SetCellParam setCheckChangeable(boolean checkChangeable) {
        this.checkChangeable = checkChangeable;
        return this;
    }
}
