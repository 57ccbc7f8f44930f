package com.sdk.poibase;

public interface ListItemBase {

    /**
     * Item type used to pick the view kind.
     */
    int getItemType();//获取当前 Item 类型

    /**
     * Layout resource used for this item type.
     */
    int getLayoutId();//获取当前 Item 的布局 id
}
