package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * 实人验证——使用陌生手机登录
 */
public interface ICertificationView extends ILoginBaseFragment {

    /**
     * 获取姓
     */
    String getLastName();

    /**
     * 获取名
     */
    String getName();

    /**
     * 获取身份证
     */
    String getIdNum();
}
