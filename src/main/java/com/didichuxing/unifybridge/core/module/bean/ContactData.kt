/*
 * Holds a contact result with one phone number, a display name and a number list kept as a single
 * string.
 */
package com.didichuxing.unifybridge.core.module.bean

/**
 * 数据 Model
 */
interface ContactData {
    data class Result(

        var phoneNumber: String? = null,

        var displayName: String? = null,

        var phoneNumberList: String? = null
    )
}
