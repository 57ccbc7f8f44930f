package com.didi.unifylogin.config

/**
 * Every member has a default, so an implementation only overrides the experiments it needs.
 */
interface ILoginDynamicConfig {

    /**
     * 是否开启滑动验证预加载 TREATMENT=开启预加载，默认
     */
    val slideVerifyPreload: ConfigType
        get() = ConfigType.TREATMENT

    /**
     * 改版找回密码流程的实验组
     */
    val enableNewRetrieve: ConfigType
        get() = ConfigType.CONTROL

    /**
     * 是否启用半屏登录
     * 实验控
     */
    val enableHalfScreenLogin: ConfigType
        get() = ConfigType.CONTROL

    /**
     * Whether the recommended way skips waiting for a one-key number still being fetched
     * (TRUE: the default way at once); default false.
     */
    val enablePrefetchRefresh: Boolean
        get() = false

    /**
     *  是否开启安全键盘的配置,默认为false
     */
    val enableSafeKeyboard : Boolean
        get() = false

    /**
     * 是否显示协议的勾选框，默认CONTROL
     * 实验控
     */
    val showOptionalClause: ConfigType
        get() = ConfigType.CONTROL

    /**
     * 是否通过弹窗提醒协议，默认CONTROL
     */
    val isRemindLawByDialog: ConfigType
        get() = ConfigType.CONTROL

}
