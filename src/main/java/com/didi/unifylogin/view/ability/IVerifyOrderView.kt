/*
 * Login fragment view contract that adds a single call for displaying an order-related error
 * message.
 */
package com.didi.unifylogin.view.ability

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment

interface IVerifyOrderView : ILoginBaseFragment {
    /**
     * 展示异常信息
     *
     * @param error 异常信息
     */
    fun showOrderError(error: String)
}
