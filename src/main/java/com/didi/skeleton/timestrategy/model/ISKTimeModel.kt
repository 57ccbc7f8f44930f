package com.didi.skeleton.timestrategy.model

// 作为PickerView列表元素
interface ISKTimeModel {

    // 右侧展示的内容，如：可选 or 已满 or 繁忙
    val rightTips: String?
        get() = null

    // 列表元素展示的内容，如：今天，09 or 45分钟
    val simpleData: String?
        get() = null

    // 条目的子组件
    val timeData: List<ISKTimeModel>?
        get() = null

}
