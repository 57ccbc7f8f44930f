/*
 * Integer codes for the data kinds that checkers consume.
 */
package com.didichuxing.tracklib.checker;

/**
 * 检测数据类型
 */
public interface CheckerCategory {

    int CATEGORY_SENSOR = 1;

    int CATEGORY_LOCATION = 4;

}
