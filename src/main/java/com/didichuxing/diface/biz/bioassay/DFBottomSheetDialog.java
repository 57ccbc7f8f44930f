/*
 * Bottom sheet dialog that feeds every touch through a TouchHandler and reports the collected
 * touch data as event "100" via DiFaceFacade. It serves as the page the handler watches, giving a
 * name and its window's decor view. It is also the listener that receives the collected data.
 */
package com.didichuxing.diface.biz.bioassay;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.didichuxing.dfbasesdk.touch.OnTouchDataListener;
import com.didichuxing.dfbasesdk.touch.TouchData;
import com.didichuxing.dfbasesdk.touch.TouchHandler;
import com.didichuxing.dfbasesdk.touch.TouchPage;
import com.didichuxing.diface.core.DiFaceFacade;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.List;

public class DFBottomSheetDialog extends BottomSheetDialog implements TouchPage, OnTouchDataListener {

    /**
     * Used until setPageName is called. The name set there may be null, since FaceNotifyDialog
     * passes a nullable name.
     */
    private String pageName = "DFBottomSheetDialog";

    private TouchHandler touchHandler;

    public DFBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public DFBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public DFBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onTouchData(List<TouchData> data) {
        HashMap<String, Object> additional = new HashMap<>();
        // The list is stored as is under "data", and no extras are sent.
        additional.put("data", data);
        DiFaceFacade.getInstance().reportEvent("100", additional, null);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Created on the first touch and reused for every touch after it.
        if (touchHandler == null) {
            touchHandler = new TouchHandler(getContext());
            touchHandler.attachPage(this);
            touchHandler.setListener(this);
        }
        // The handler only observes the event; normal dispatch still runs, so the dialog behaves
        // as usual.
        touchHandler.handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public View getTouchView() {
        Window window = getWindow();
        // Returns null when the dialog has no window.
        return window != null ? window.getDecorView() : null;
    }
}
