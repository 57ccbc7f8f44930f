/*
 * Declares the callbacks a presenter uses to drive an address selection screen: loading and empty
 * states, top bar and keyboard, POI and recommendation lists, search text, city, tips, common
 * addresses and errors. The default methods return false or do nothing, so an implementer
 * overrides only the ones it needs.
 */
package com.sdk.address.address.view;

import androidx.annotation.Nullable;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

public interface IAddressView extends IView {

    void setMapLoading(boolean isLoading);

    @Override
    void showContentView();

    void showEmptyView2();

    void hideEmptyView();

    void setTopBarVisible(boolean visible, boolean hasAnimation);

    void setBackButtonVisible(boolean show);

    void hideKeyboard();

    void showTipsBar(TipsBarInfo tipsBar, String city_name, String input);

    void showPoiList(ArrayList<RpcPoi> pois);

    void hideLoading();

    void setListLoading(boolean isVisible);

    void toLogin();

    void showErrorMessage(@Nullable String message);

    void setContentMode(int mode);

    void showRecSugList(boolean fromMap, RpcRecSug.TrackParameterForChild tracker, ArrayList<RpcPoi> pois, String input);

    void showPoiItem(int pos, RpcPoi poi);

    void showPoiDetail(boolean destTag, RpcPoi poi);

    void onPoiClick(RpcPoi poi);

    void showCommonAddress(RpcCommonPoi commonPoi);

    void removeCommonAddress(RpcCommonPoi commonPoi);

    void showSearchResult(boolean isSearchMode, @Nullable String input);

    void setCity(RpcCity city);

    void setSearchText(String input);

    void showTips(TipsInfo tips);

    /**
     * Returns false by default; a fragment-based view can override it so callers can tell when the
     * view is no longer attached.
     */
    default boolean isFragmentDetached() {
        return false;
    }

    void showAddressError(boolean addressSwitch, String reason);


    /**
     * Returns false by default, meaning the view does not handle a back step itself.
     */
    default boolean canGoBack() {
        return false;
    }

    default void setSearchMode(boolean isSearchMode) {
    }

    default void showRecSug(boolean flag, RpcRecSug recSugResult, String input) {

    }

    default void onSearchCleared(){

    }

    default void onPoiSearchStateChanged(Boolean bool){}
}
