package com.didi.drn.business.delegate

/**
 * A business delegate's answer to a failed load: isHandled means the business took care of it,
 * so the container shows no error view; isAutoFinish then also closes a DRNActivity.
 */
class BizProcessResponse(val isHandled: Boolean, val isAutoFinish: Boolean = false) {
    override fun toString(): String = "BizProcessResponse(isHandled=$isHandled, isAutoFinish=$isAutoFinish)"
}
