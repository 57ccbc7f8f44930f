/*
 * Creates the presenter that BusinessDispatcher.start registers for a scene. Returning null leaves
 * the scene unregistered.
 */
package com.didi.nav.sdk;

import android.content.Context;

import com.didi.nav.sdk.common.BaseBusinessPresenter;
import com.didichuxing.map.maprouter.sdk.base.IContract;

public interface BusinessFactory {
    /*
    * 创建构建业务类
    * @param contract 合同信息
    * @return 构建的业务类
    * */
    BaseBusinessPresenter createPresenter(Context context, IContract contract);
}
