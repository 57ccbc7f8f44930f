/*
 * Lets the implementation report that the shown custom view was hidden.
 */
package com.didi.onehybrid.api.wrapper

interface ICustomViewCallback: IOrigin {
    fun onCustomViewHidden()
}
