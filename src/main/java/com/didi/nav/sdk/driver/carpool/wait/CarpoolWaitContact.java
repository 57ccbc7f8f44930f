/*
 * Declares the carpool wait contract: the presenter adds reset and report clicks to the base wait
 * presenter; the view adds showing and hiding the message view, switching the zoom button and a
 * full stop; the model adds nothing.
 */
package com.didi.nav.sdk.driver.carpool.wait;

import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.psglocation.IPassengerLocation;

public interface CarpoolWaitContact {
    interface ICarpoolWaitPresenter extends BaseWaitContract.IBaseWaitPresenter {
        //重置地图大小
        void onResetViewClick();

        //点击举报
        void onReportClick();
    }

    interface ICarpoolWaitView extends IPassengerLocation.GetPassengerListener {
        //显示消息列表
        void showMsgView();

        //隐藏消息列表
        void hideMsgView();

        //设置可操作地图zoom是否可用
        void setZoomEnabled(boolean enabled);
        //停止所有操作
        void stop();
    }

    /**
     * Empty; it only marks the carpool model type.
     */
    interface ICarpoolWaitModel {

    }
}
