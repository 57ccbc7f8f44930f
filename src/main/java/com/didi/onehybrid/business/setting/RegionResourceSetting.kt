package com.didi.onehybrid.business.setting

import com.didi.onehybrid.ResourceSetting

/**
 * 存储网络及缓存设置
 */
abstract class RegionResourceSetting: ResourceSetting()
