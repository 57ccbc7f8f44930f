/*
 * Shows a full-window event detail dialog built from an EventDetailViewParams. The constructor
 * only stores the context and params. onCreate builds an EventDetailView, stretches it and the
 * window to fill the screen, and then hands the params to it through initDialogParams. Closing by
 * back key, by a tap on the view, or through the DialogListener callback passed to setParams all
 * runs onCloseDialog, which releases the view before dismissing. show keeps the window unfocusable
 * while full-screen mode is applied.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.sdk.keyreport.R;

/**
 * 事件 详情大卡片，横竖屏兼容
 */
public class EventDetailLSDialog extends Dialog implements EventDetailView.DialogListener {

    public static boolean sEventDialogShow;
    private EventDetailViewParams mEventDetailViewParams;  //dialog的model数据
    private Context mContext;
    private EventDetailView mEventDetailView;//dialog中的主要view
    public static boolean sEventDetailDialogShow;

    /**
     * Only stores the params here; the view they feed does not exist until onCreate runs.
     */
    public EventDetailLSDialog(@NonNull Context context, EventDetailViewParams eventDetailViewParams) {
        super(context, R.style.event_detail_popup_dialog);
        mContext = context;
        mEventDetailViewParams = eventDetailViewParams;

    }

    /**
     * Needs onCreate to have run, because it uses mEventDetailView. If the params, the vote
     * detail, the attrs map or the fix info is null, or the event id is null or "", the dialog
     * closes instead of filling the view.
     */
    public void initDialogParams(EventDetailViewParams eventDetailViewParams) {
        if (eventDetailViewParams == null
                || eventDetailViewParams.getEventVoteDetail() == null
                || eventDetailViewParams.getOmegaAttrs() == null
                || eventDetailViewParams.getFixInfo() == null
                || TextUtils.isEmpty(eventDetailViewParams.getEventId())) {
            onCloseDialog();
            return;
        }
        mEventDetailView.setParams(eventDetailViewParams, this);
    }

    @Override
    public void onBackPressed() {
        // The superclass cancels the dialog, since it is cancelable; onCloseDialog then also
        // releases the detail view.
        super.onBackPressed();
        onCloseDialog();
    }

    @Override
    public void onCloseDialog() {
        // releaseView runs before dismiss. An exception from either is printed and swallowed, so
        // if releaseView throws, dismiss is not reached.
        try {
            mEventDetailView.releaseView();
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the dialog or pressing back both cancel it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mEventDetailView = new EventDetailView(mContext);
        setContentView(mEventDetailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The view fills the whole window, so any click the view itself receives closes the
        // dialog.
        mEventDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseDialog();
            }
        });

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.report_style_dialog_animation);
            // The window is stretched to MATCH_PARENT on both axes, so the dialog covers the
            // screen whatever its theme sets.
            WindowManager.LayoutParams sleeToast = window.getAttributes();
            sleeToast.height = ViewGroup.LayoutParams.MATCH_PARENT;
            sleeToast.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(sleeToast);
        }

        // Runs last, so the view already exists when the params reach it.
        initDialogParams(mEventDetailViewParams);
    }

    @Override
    public void show() {
        // The window stays not focusable while it is added and full-screen mode is applied; the
        // flag is cleared afterwards, so the dialog can take focus.
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        FullscreenUtils.openFullScreenModel(getWindow(), false);
        FullscreenUtils.cutoutUnderP(getContext(), getWindow(), true);
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
