/*
 * View contract for the change-phone screen, adding one hook that hands the screen a
 * GetVerifyTypesResponse.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * 更换手机号
 */
public interface IChangePhoneView extends ILoginBaseFragment {

    void refreshResponse(GetVerifyTypesResponse mResponse);
}
