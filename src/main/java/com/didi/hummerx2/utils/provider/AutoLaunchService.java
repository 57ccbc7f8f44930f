package com.didi.hummerx2.utils.provider;

import android.content.Context;

/**
 * 自动启动服务接口
 */
public interface AutoLaunchService {

    /**
     * 执行创建后的逻辑
     *
     * @param context 上下文
     * @return 是否创建处理
     */
    boolean onCreate(Context context);
}
