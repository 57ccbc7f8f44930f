/*
 * Declares the presenter contract for picking a verification type: it fetches specific or common
 * types, then starts verification with the chosen one.
 */
package com.didi.unifylogin.presenter.ability

import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.presenter.ILoginBasePresenter

interface ISelectVerifyTypePresenter : ILoginBasePresenter{

    fun getVerifyTypes()

    fun getCommonVerifyTypes()

    fun toVerify(data: GetVerifyTypesResponse.Data)

    fun toCommonVerify()
}
