/*
 * Sets out what the pickup-confirm page shows on request: titles, hints, tips and tip bars, toasts
 * and progress dialogs, and the enabled state of search, back and confirm. Recommendation and
 * suggestion results, selected pois, and home or company address updates are passed in through it,
 * as is a detach check made before the UI is touched.
 */
package com.sdk.address.address.confirm.departure;

import androidx.annotation.Nullable;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

/**
 * 上车确认点页面的接口
 */
public interface IDepartureConfirmAddressView {

    String getString(int resid);

    void refreshView();

    boolean isFragmentDetached();

    void setSearchEnabled(boolean enable);


    void clearRecSug();

    void setBackEnabled(boolean enabled);

    void setConfirmEnabled(boolean enabled);

    void showFenceTip(boolean show, @Nullable String text);

    /**
     * Passes the recommended poi together with its source code.
     */
    void onRecommendInfo(int seSource, RpcPoiBaseInfo baseInfo);

    /**
     * Passes the whole suggestion result; onRecSugPoiList passes an already extracted poi list
     * with its tracking parameter.
     */
    void onRecSugResult(boolean isUpdateDepartureAddress, RpcRecSug addRecSugList, String traceId);

    void onPoiSelected(RpcPoi rpcPoi);

    void onCommonPoiSelected(RpcCommonPoi rpcCommonPoi);

    void onNoResult();

    /**
     * Switches the departure tip between the fence and plain form, with the place name.
     */
    void updateDepartureTip(boolean isFence, String name, boolean isHuawei);

    void showAddressTitle(@Nullable String text);

    void showHint(String content);

    void showTitle(String content);

    void showTipsInfo(TipsInfo info);

    void showTipsBar(TipsBarInfo bar, String pageId, String content);

    void onConfirmFinished();

    void dismissProgressDialogV2();

    /** The home address to show, or null to clear it. */
    void onCommonPoiUpdated(RpcCommonPoi rpcPoi);

    /** The company address to show, or null to clear it. */
    void onCompanyPoiUpdated(RpcCommonPoi rpcPoi);

    void showToastError(String content);

    void showToastErrorV2(String content);

    /**
     * Same as the one-argument form, with a choice of toast length.
     */
    void showToastError(String content, boolean isLongToast);

    void showToastComplete(String content);

    void showToastComplete(String content, boolean immediate);

    void toLogin();

    /**
     * Each poi in the list goes with the tracking parameter and trace id of the request.
     */
    void onRecSugPoiList(boolean isUpdateDepartureAddress, RpcRecSug.TrackParameterForChild child,
                         ArrayList<RpcPoi> addRecSugList, String traceId);

    /**
     * 隐藏文案
     */
    void hideTips();

    void showProgressDialogV2(String content, boolean isCancelable);
}
