package com.didi.unifylogin.view.ability

import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment

/**
 * 展示登陆手段
 *
 */
interface ISelectVerifyTypeView : ILoginBaseFragment {
    /**
     * 展示验证方式
     *
     * @param verifyTypes
     */
    fun refreshTypes(verifyTypes: List<GetVerifyTypesResponse.Data>)

    /**
     * 展示验证方式
     *
     * @param verifyTypesResponse
     */
    fun refreshResponse(verifyTypesResponse: GetVerifyTypesResponse)
}
