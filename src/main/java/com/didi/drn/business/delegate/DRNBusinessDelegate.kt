package com.didi.drn.business.delegate

/**
 * The older name of a business delegate, kept for callers that still use it: it is a [DRNDelegate].
 */
interface DRNBusinessDelegate : DRNDelegate
