/*
 * A single-method contract that turns an address string into display text.
 */
package com.sdk.address.address.confirm.search.page.map

/**
 * @description 地址为多行时的策略控制
 */
interface ITextStrategy {
    fun format(text: String): String
}
