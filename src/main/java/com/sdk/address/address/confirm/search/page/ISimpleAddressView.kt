/*
 * Gives every IAddressView member it overrides an empty body or a fixed return value, so an
 * implementing view overrides only the calls it needs. Getters answer "" or false, and every other
 * method does nothing. The methods without override, such as setSearchVisible, showPoweredByLogo,
 * setNeedAdd, clearSearchState, setSearchId, showCompanyAddress and showHomeAddress, are new here
 * and are also no-ops by default.
 */
package com.sdk.address.address.confirm.search.page

import android.os.Bundle
import com.sdk.address.address.view.IAddressView
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.TipsBarInfo
import com.sdk.poibase.model.recsug.TipsInfo

/**
 * 简化的地址页面接口
 * 所有方法均提供空的默认实现
 */
interface ISimpleAddressView : IAddressView {

    /**
     * Returns an empty string for every resource id instead of looking it up, so an implementer
     * that needs real text must override it.
     */
    override fun getString(resId: Int): String = ""
    /**
     * By default, callers are told the content view is not in place.
     */
    override fun inContentView() : Boolean = false

    /**
     * 设置内容模式
     */
    override fun setContentMode(status: Int) {}

    /**
     * 设置搜索栏可见性
     */
    fun setSearchVisible(isShow: Boolean) {}

    /**
     * 检查Fragment是否已卸载
     */
    override fun isFragmentDetached():Boolean = false

    /**
     * savedInstanceState is ignored, and no view is created by default.
     */
    override fun loadContentView(savedInstanceState: Bundle?) {}

    override fun showContentView() {}
    
    /**
     * 设置城市信息到界面
     */
    override fun setCity(city: RpcCity?) {}

    /**
     * 显示提示信息
     */
    override fun showTips(tips: TipsInfo?) {}
    
    /**
     * 显示提示栏
     */
    override fun showTipsBar(tips: TipsBarInfo?, lang: String?, searchId: String?) {} // 默认空实现，子类可重写

    /**
     * 显示Powered by标志
     */
    fun showPoweredByLogo(poweredByLogoResUrl: String?) {}

    /**
     * 显示错误信息
     */
    override fun showAddressError(hasError: Boolean, error: String?) {}

    /**
     * 显示POI项
     */
    override fun showPoiItem(itemType: Int, poiData: RpcPoi?) {}

    /**
     * 显示常用地址列表
     */
    override fun showPoiList(poiList: ArrayList<RpcPoi>?) {}
    
    /**
     * Both showEmptyView and hideEmptyView do nothing, so any empty state is whatever the
     * implementer draws.
     */
    override fun showEmptyView() {}
    /**
     * 隐藏空视图
     */
    override fun hideEmptyView() {}
    
    /**
     * Loading indicators are left untouched unless overridden.
     */
    override fun hideLoading() {}

    override fun setBackButtonVisible(visible: Boolean) {}

    /**
     * Tapping a POI does nothing unless overridden.
     */
    override fun onPoiClick(poi: RpcPoi?) {}

    /**
     * 关闭进度对话框
     */
    override fun dismissProgressDialog() {}

    /**
     * The V2 dialog methods are separate members; overriding the plain versions does not cover
     * them.
     */
    override fun dismissProgressDialogV2() {}

    /**
     * 显示对话框
     */
    override fun showDialog(title: String?, message: String?, positiveText: String?, negativeText: String?) {}

    /**
     * needAdd and searchId are dropped here; setNeedAdd and setSearchId are separate hooks that
     * are also no-ops.
     */
    override fun showSearchResult(needAdd: Boolean, searchId: String?) {}
    
    /**
     * 隐藏键盘
     */
    override fun hideKeyboard() {}
    
    /**
     * 跳转到登录页面
     */
    override fun toLogin() {}
    
    /**
     * 显示进度对话框
     */
    override fun showProgressDialog(message: String?, async: Boolean) {}
    /**
     * Each overload needs its own override; this one does not forward to the message variant.
     */
    override fun showProgressDialog(async: Boolean) {}
    
    /**
     * The V2 overloads likewise stay no-ops independently of one another.
     */
    override fun showProgressDialogV2(message: String?, async: Boolean) {}
    override fun showProgressDialogV2(async: Boolean) {}
    
    /**
     * 设置是否需要新增地址
     */
    fun setNeedAdd(needAdd: Boolean) {}
    
    /**
     * 清除搜索状态
     */
    fun clearSearchState() {}
    
    /**
     * 设置搜索ID
     */
    fun setSearchId(searchId: String?) {}
    
    /**
     * 显示Toast显示
     */
    override fun showToast(message: String?) {}
    
    /**
     * 显示完成Toast
     */
    override fun showToastComplete(message: String?) {}
    
    /**
     * 显示完成Toast
     */
    override fun showToastComplete(message: String?, needPopup: Boolean) {}
    
    /**
     * 显示响应Toast
     */
    override fun showToastError(message: String?) {}
    
    /**
     * 显示完整响应Toast
     */
    override fun showToastErrorV2(message: String?) {}
    
    /**
     * 显示响应Toast
     */
    override fun showToastError(message: String?, needPopup: Boolean) {}
    
    /**
     * 显示信息Toast
     */
    override fun showToastInfo(message: String?) {}
    
    /**
     * 显示信息Toast
     */
    override fun showToastInfo(message: String?, needPopup: Boolean) {}
    
    /**
     * 显示公司地址
     */
    fun showCompanyAddress(address: RpcCommonPoi?) {}
    
    /**
     * 显示家庭地址
     */
    fun showHomeAddress(address: RpcCommonPoi?) {}

    // The rest of IAddressView, ignored unless overridden as the calls above.
    override fun setMapLoading(isLoading: Boolean) {}
    /**
     * This is a member distinct from showEmptyView, so overriding one leaves the other empty.
     */
    override fun showEmptyView2() {}
    /**
     * Separate from setMapLoading and hideLoading; each must be overridden on its own.
     */
    override fun setListLoading(isVisible: Boolean) {}
    override fun showErrorMessage(message: String?) {}
    /**
     * Adding and removing a common address both do nothing by default.
     */
    override fun showCommonAddress(commonPoi: RpcCommonPoi?) {}
    override fun removeCommonAddress(commonPoi: RpcCommonPoi?) {}
    /**
     * Search text pushed to the view is ignored unless overridden.
     */
    override fun setSearchText(input: String?) {}
}
