package com.didi.alvilix.driver.base.module.num;

/**
 * Description: 隐私保护助手类
 */

public class NumSecurityHelper {
}
