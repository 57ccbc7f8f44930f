package com.didi.drn.business.delegate

/**
 * Outcome of loading a DRN page, handed to the page's [DRNDelegate]: whether it rendered, and for a
 * failure where it came from (errorType), why (errorMessage) and which page (url).
 * The setters return the result itself so that it can be built in one chain.
 */
class DRNLoadResult {
    private var success = false
    private var type: String? = null
    private var message: String? = null
    private var pageUrl: String? = null

    val isSuccess: Boolean get() = success
    val errorType: String? get() = type
    val errorMessage: String? get() = message
    val url: String? get() = pageUrl

    fun setSuccess(success: Boolean): DRNLoadResult = apply { this.success = success }

    fun withSuccess(success: Boolean): DRNLoadResult = setSuccess(success)

    fun setErrorType(errorType: String?): DRNLoadResult = apply { type = errorType }

    fun setErrorMessage(errorMessage: String?): DRNLoadResult = apply { message = errorMessage }

    fun setUrl(url: String?): DRNLoadResult = apply { pageUrl = url }

    override fun toString(): String =
        "DRNLoadResult(success=$success, errorType=$type, errorMessage=$message, url=$pageUrl)"
}
