package com.didi.common.map.internal;

/**
 * 下面的*Delegate即是每一个具体产品独有的或者一部分组件的底层实现细节。
 * 这里面对它们的行为和属性进行高度抽象。
 */
public interface IMapInterface {
    // 暂时不做任何抽象
}
