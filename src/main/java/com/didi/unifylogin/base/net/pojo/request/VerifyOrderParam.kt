/*
 * Chainable request for verifying orders tied to a phone number. The init block gives cell,
 * cellEncrypted and orderList non-null starting values, and setCellEncrypted turns null into an
 * empty string. Each setter returns this.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VerifyOrderParam(context: Context, scene: Int) : BaseSensitiveParam(context, scene), Serializable {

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
     * {order_id1, order_id2}
     */
    @SerializedName("order_id_list")
    private var orderList: JsonArray

    fun setCell(cell: String): VerifyOrderParam {
        this.cell = cell
        return this
    }

    fun setCellEncrypted(cellEncrypted: String?): VerifyOrderParam {
        this.cellEncrypted = if (cellEncrypted == null) "" else cellEncrypted
        return this
    }

    /**
     * Keeps a reference to the caller's array rather than a copy, so later changes to that array
     * show up in this request.
     */
    fun setOrderList(array: JsonArray): VerifyOrderParam {
        orderList = array
        return this
    }

    init {
        cell = ""
        cellEncrypted = ""
        // Starts as an empty array, so a request built without setOrderList serializes an empty
        // order_id_list.
        orderList = JsonArray()
    }
}
