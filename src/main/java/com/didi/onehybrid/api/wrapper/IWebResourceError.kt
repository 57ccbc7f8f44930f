package com.didi.onehybrid.api.wrapper

/**
 * The error code's values depend on the engine behind getOriginal.
 */
interface IWebResourceError: IOrigin {

    /**
     * Gets the error code of the error.
     */
    fun getErrorCode(): Int

    /**
     * Gets the string describing the error.
     */
    fun getDescription(): CharSequence?

}
