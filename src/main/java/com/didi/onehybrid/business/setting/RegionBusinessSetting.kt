/*
 * onInit is final here and only calls the parent's onInit, so subclasses cannot change
 * initialisation.
 */
package com.didi.onehybrid.business.setting

import android.content.Context
import com.didi.onehybrid.FusionBusinessSetting

/**
 * 存储业务模板的配置
 */
abstract class RegionBusinessSetting : FusionBusinessSetting() {

    final override fun onInit(context: Context) {
        super.onInit(context)
    }
}
