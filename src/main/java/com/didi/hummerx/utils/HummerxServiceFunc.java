package com.didi.hummerx.utils;

import android.content.Context;

import com.didi.hummer.core.engine.JSCallback;

/**
 * 通用组件方法实现接口
 */
public interface HummerxServiceFunc {
  /**
   * 调用service方法
   * @param context context
   * @param param param
   * @param successCallback success 回调
   * @param failCallback fail 回调
   * @return success false error
   */
  Object callFunc(Context context, Object param, JSCallback successCallback, JSCallback failCallback);

}
