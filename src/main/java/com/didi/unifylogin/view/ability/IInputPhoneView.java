package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;

import java.util.List;

/**
 * 用于输入手机号登陆的输入手机号页面
 */
public interface IInputPhoneView extends ILoginHomeView{

    /**
     * 获取手机号
     */
    String getPhone();

    /**
     * 显示电话异常
     */
    void showPhoneError(String errorStr);

    /**
     *  双身份弹窗选择
     *
     */
    void selectDoubleIdentity(List<GateKeeperResponse.Role> roleList);

    /**
     * 设置登录手机号
     */
    void setPhone(String phone);


}
