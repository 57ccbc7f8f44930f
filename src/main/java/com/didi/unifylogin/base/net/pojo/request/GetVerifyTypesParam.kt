/*
 * Chainable request for fetching verification types, built on BaseSensitiveParam. Each setter
 * stores one value and returns this, so calls can be chained in any order. The init block starts
 * cell, cellEncrypted and ticket as empty strings, and the null-accepting setters turn null into
 * an empty string, so those three never hold null. verifySessionId and mfaScene stay nullable.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GetVerifyTypesParam(context: Context, scene: Int) : BaseSensitiveParam(context, scene), Serializable {

    @SerializedName("verify_session_id")
    private var verifySessionId: String? = null

    /**
     * 原始手机号
     */
    private var cell: String

    /**
     * 加密手机号
     */
    @SerializedName("cell_encrypted")
    private var cellEncrypted: String

    /**
     * Has no SerializedName, so it is serialized under its field name.
     */
    private var ticket: String

    @SerializedName("mfa_scene")
    private var mfaScene: Int? = null
    /**
     * Passing null clears a scene set earlier.
     */
    fun setMfaScene(id: Int?): GetVerifyTypesParam {
        mfaScene = id
        return this
    }

    fun setVerifySessionId(id: String?): GetVerifyTypesParam {
        verifySessionId = id
        return this
    }

    /**
     * Unlike the other string setters, this one only takes a non-null value.
     */
    fun setCell(cell: String): GetVerifyTypesParam {
        this.cell = cell
        return this
    }

    fun setCellEncrypted(cellEncrypted: String?): GetVerifyTypesParam {
        // For example, setCellEncrypted(null) stores an empty string rather than null.
        this.cellEncrypted = if (cellEncrypted == null) "" else cellEncrypted
        return this
    }

    fun setTicket(ticket: String?): GetVerifyTypesParam {
        this.ticket = if (ticket == null) "" else ticket
        return this
    }

    /**
     * Fields declared without an initializer get their values here, before any setter can run.
     */
    init {
        cell = ""
        cellEncrypted = ""
        ticket = ""
    }
}
