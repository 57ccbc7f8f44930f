package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Asks the sign-in service to send a verification code to a phone, given plain or RSA-encrypted.
 */
public class CodeMtParam extends BaseSensitiveParam implements Serializable {

    /** How the code is sent, e.g. 0 for a text message. */
    @SerializedName("code_type")
    public int codeType;

    public String cell;

    @SerializedName("cell_encrypted")
    public String cellEncrypted;

    public CodeMtParam(Context context, int scene) {
        super(context, scene);
    }
}
