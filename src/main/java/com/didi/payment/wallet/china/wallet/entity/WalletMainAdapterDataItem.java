/*
 * Holds one list entry as public fields that are also reachable through plain getters and setters:
 * a view type, a sibling count, a column position, a main BaseItem, two extra BaseItems and a
 * child list, with no checks or logic.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.util.List;

/**
 * 钱包首页适配器类数据结构
 */

public class WalletMainAdapterDataItem {
    /**
     * itemView类型（viewType）
     */
    public int viewType;

    /**
     * 同行其他兄弟数量
     */
    public int brotherNum;

    /**
     * 序号
     */
    public int column;

    /**
     * 本体数据
     */
    public BaseItem data;

    public BaseItem getExtend1() {
        return extend1;
    }

    public void setExtend1(BaseItem extend1) {
        this.extend1 = extend1;
    }

    /**
     * extend1 and extend2 are optional extra items beside data. Nothing here sets them, so they
     * stay null until a setter or a direct assignment fills them.
     */
    public BaseItem extend1;

    public BaseItem getExtend2() {
        return extend2;
    }

    public void setExtend2(BaseItem extend2) {
        this.extend2 = extend2;
    }

    public BaseItem extend2;

    /**
     * childrenData starts null rather than empty, so callers must handle null before iterating.
     */
    public List<BaseItem> childrenData;

    public int getBrotherNum() {
        return brotherNum;
    }

    public List<BaseItem> getChildrenData() {
        return childrenData;
    }

    public int getColumn() {
        return column;
    }

    public BaseItem getData() {
        return data;
    }

    public int getViewType() {
        return viewType;
    }

    public void setBrotherNum(int brotherNum) {
        this.brotherNum = brotherNum;
    }

    public void setChildrenData(List<BaseItem> childrenData) {
        this.childrenData = childrenData;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setData(BaseItem data) {
        this.data = data;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The labels use an m prefix, such as mViewType and mData, that the field names do not have,
     * so match logged output by these labels rather than by field name.
     */
    @Override
    public String toString() {
        return "WalletMainAdapterDataItem{" +
                "mViewType=" + viewType +
                ", mBrotherNum=" + brotherNum +
                ", mColumn=" + column +
                ", mData=" + data +
                ", mExtend1=" + extend1 +
                ", mExtend2=" + extend2 +
                ", mChildrenData=" + childrenData +
                '}';
    }
}
