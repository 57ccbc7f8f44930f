/*
 * Gives each wrapper type access to its underlying object through getOriginal, which may return
 * null.
 */
package com.didi.onehybrid.api.wrapper

interface IOrigin {

    fun getOriginal(): Any?
}
