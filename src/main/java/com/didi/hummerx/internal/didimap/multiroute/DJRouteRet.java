/*
 * Result codes for a route query: 0 success, 1 no route, 2 error.
 */
package com.didi.hummerx.internal.didimap.multiroute;

public class DJRouteRet {

    // 路线查询成功
    public static final int RET_SUCCESS = 0;
    // 路线查询结果为空
    public static final int RET_NO_ROUTE = 1;
    // 错误结果
    public static final int RET_ERR = 2;
}
