package com.didi.sdk.keyreport.userexp.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The event window of the user-experience panel; its actions go to the panel's
 * {@link OnEventWindowActionListener}.
 */
public class EventWindowContainerV1 extends FrameLayout {

    /**
     * What the event window asks of the panel: to open it (action 1 is the comment entry), to
     * open the event's detail (true when there is one to open), to close it, the state of its
     * bottom sheet and whether it may close by itself, and to route around the event.
     */
    public interface OnEventWindowActionListener {
        void onChangePanel(int action);

        boolean onReportDescClick(View view);

        void onTitleCloseBtnClick(View view);

        void onReportDescPicShow();

        boolean isShowAutoClose();

        int getPanelState();

        void onAvoidEventClick();
    }

    public EventWindowContainerV1(Context context) {
        super(context);
    }
}
