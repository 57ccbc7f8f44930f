/*
 * Process-wide holder for the common request parameters and the per-URL H5 parameters; both maps
 * start empty and are swapped wholesale by assignment.
 */
package com.didi.unifylogin.base.net

import java.util.HashMap

object LoginCommonParam {

    const val H5_FOUR_ELEMENT: String = "h5_four_element"

    /**
     * 公参字段Map，每次访问接口时都需要添加到params里面
     */
    var param: Map<String, Any> = HashMap()

    /**
     * h5url对应的公参字段map，每次访问h5页面时都需要拼接
     */
    var h5Param: Map<String, Map<String, String>> = HashMap()
}
