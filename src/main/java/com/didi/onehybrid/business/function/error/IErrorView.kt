/*
 * Contract for a view that shows an error code and hides it.
 */
package com.didi.onehybrid.business.function.error

interface IErrorView {
    fun showError(errorCode: Int)
    fun hide()
}
