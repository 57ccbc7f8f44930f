package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;

import com.didi.sdk.keyreport.Constant;

/**
 * The passenger's report sheet.
 */
public class BottomPopupView extends BasePopUpView {

    public BottomPopupView(Context context, PopupType popupType) {
        super(context, popupType);
    }

    @Override
    protected int getColumnCount() {
        return Constant.USER_TYPE_PASSENGER_MAX_ROW_ITEM_COUNT;
    }
}
