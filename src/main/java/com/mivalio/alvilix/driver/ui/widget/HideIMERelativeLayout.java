/*
 * A RelativeLayout that dismisses the soft keyboard on a press reaching the layout itself, and
 * lets the touch carry on as usual.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

public class HideIMERelativeLayout extends RelativeLayout {

    public HideIMERelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HideIMERelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HideIMERelativeLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Reacting only to ACTION_DOWN hides the keyboard once per gesture rather than on
                // every move event.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager inputMethodManager
                            = (InputMethodManager) view.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        // Casting getContext() to Activity requires an Activity context. The
                        // focused view's window token tells the input method which window to hide
                        // from, and with no focus nothing is done.
                        View focusView = ((Activity)getContext()).getCurrentFocus();
                        if (focusView != null)
                            inputMethodManager.hideSoftInputFromWindow(focusView
                                    .getWindowToken(), 0);
                    }
                }
                // false keeps the touch unconsumed, and a child that handles a touch keeps it from
                // reaching this listener.
                return false;
            }
        });
    }

}
