/*
 * Route paths for the payment screens; every value sits under /activity/, and a route resolves
 * only if its string matches exactly.
 */
package com.didi.didipay.pay.constant;

public class DidipayRouterConstant {
    //主页面
    public static final String MAIN_PAGE = "/activity/main";

    //结果页面
    public static final String RESULT_PAGE = "/activity/result";

    //校验密码Hummer页面
    public static final String VERIFY_HUMMER_PAGE = "/activity/verify_hummer";

    //校验密码原生页面
    public static final String VERIFY_NATIVE_PAGE = "/activity/verify_native";

    /**
     * The /activity/finger route sits beside the two password-verification routes above.
     */
    public static final String FINGER_PAGE = "/activity/finger";

    //处理中
    public static final String PROCESS_PAGE = "/activity/process";

}
