/*
 * Declares loading, removing, renaming and creating or updating of the home and company common
 * addresses, each driven by an AddressParam that carries the request data.
 */
package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;

public interface ICommonAddressPresenter {

    /**
     *  加载常用地址(公司，家)
     */
    void loadCommonAddress(AddressParam addressParam);
    /**
     * 删除常用地址(公司，家)
     */
    void removeCommonAddress(AddressParam addressParam);

    /**
     * 重命名家或者公司地址
     */
    void renameCommonAddress(AddressParam addressParam,
                             String entrance);

    /**
     * 创建或者更新常用地址(家、公司)
     */
    void toggleCommonAddress(AddressParam addressParam, boolean isChecked);
}
