package com.privinex.sdk.callback;

import com.privinex.base.callback.CallBack;

/**
 * 账号接口（注册、登录、登出）的回调
 */
public interface Callback extends CallBack {
}
