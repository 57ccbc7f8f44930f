package com.didi.onehybrid.business.setting

import com.didi.onehybrid.BridgeSetting

/** 存储bridge层额外设置 */
abstract class RegionBridgeSetting : BridgeSetting()
