package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.view.View;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;

/**
 * The driver's report sheet: in the page's night mode, its title shown only where the report comes
 * with a traffic event (updateDialogTitleVisibility).
 */
public class DriverBottomPopupView extends BasePopUpView {

    public DriverBottomPopupView(Context context, PopupType popupType, FixInfo fixInfo) {
        super(context, popupType);
        upDateContentViewStyle(fixInfo != null && fixInfo.isNightMode());
        mTitleView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getColumnCount() {
        return Constant.USER_TYPE_DRIVER_MAX_ROW_ITEM_COUNT;
    }

    public void updateDialogTitleVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }
}
