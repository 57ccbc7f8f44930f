/*
 * Specializes the suggestion presenter for the OldMan client. It uses its own product id and
 * access key, which the construction Bundle can override, and pushes them into the assistant
 * config without the base class's UserInfos fallback. It also rewrites one spoken result phrase,
 * hides the soft keyboard before each handleEvent, places the keyboard view at the bottom, and
 * ignores onShow unless the presenter is marked hidden.
 */
package com.didi.map.sdk.assistant.oldman;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

import com.didi.map.sdk.assistant.NaviAssistConfig;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.sug.SugOrangePresenter;

public class OldManSugOrangePresenter extends SugOrangePresenter {
    /**
     * These defaults are what getProductId and getAccKey return when the constructor's Bundle has
     * no matching key.
     */
    private String OLDMAN_PRODUCTID = "YOUR_PRODUCT_ID";//给老人机请求网络层用的productId
    private String OLDMAN_ACCKEY = "YOUR_ACC_KEY";//给老人机请求网络层用的accKey

    public OldManSugOrangePresenter(Context context, String pageName, String productId, Bundle extra) {
        super(context, pageName, productId, extra);
        // isAllow always returns true here, so only a null extra skips the override.
        // Bundle.getString with a default also returns the default when the key is absent or
        // mapped to null.
        if(isAllow(context) && extra != null){
            OLDMAN_PRODUCTID = extra.getString("psnger_old_man_product_id",OLDMAN_PRODUCTID);
            OLDMAN_ACCKEY = extra.getString("psnger_old_man_product_acckey",OLDMAN_ACCKEY);
        }
    }

    @Override
    public String getAccKey() {
        return OLDMAN_ACCKEY;
    }

    @Override
    public String getProductId() {
        return OLDMAN_PRODUCTID;
    }


    @Override
    public String getClientName() {
        return CLIENT_NAME_OLDMAN_CLIENT;

    }

    @Override
    public boolean isAllow(Context context) {
        return true;
    }

    @Override
    public boolean isAllowedAction(ActionResult result) {
        //老人机"以上"播报改为"以下"
        if(result!=null && ("为您找到以上结果，请选择".equals(result.actionSuccTts)  ||"为你找到以上结果，请选择".equals(result.actionSuccTts))){
            result.actionSuccTts = result.actionSuccTts.replace("以上","以下");
        }
        return super.isAllowedAction(result);
    }

    @Override
    public boolean isAllowedBroadCast(ActionResult result) {
        return super.isAllowedBroadCast(result);
    }


    @Override
    public int getKeyboardViewGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getAssistantProductId() {
        return 5;
    }


    @Override
    public void initAssistantConfig() {
        log("initAssistantConfig");
        NaviAssistConfig config = new NaviAssistConfig();
        config.requestType = "2";
        // Unlike the base initAssistantConfig, empty values are passed through as they are instead
        // of being replaced from UserInfos.
        config.productId = getProductId();
        config.accKey = getAccKey();
        NaviAssistManager.getInstance(mContext).updateAssistConfig(config);
    }


    @Override
    public void handleEvent(boolean isResume) {
        //老人机需要默认隐藏软键盘
        if(orangeView != null && orangeView.getRealView() != null){
            Context context = mContext;
            if (context != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(orangeView.getRealView().getWindowToken(), 0);
            }
        }
        super.handleEvent(isResume);
    }

    @Override
    public void onShow() {
        //老人机只在隐藏状态下才重新显示
        if(isHide){
            super.onShow();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }


}
