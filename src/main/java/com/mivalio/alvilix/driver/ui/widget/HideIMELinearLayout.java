/*
 * A LinearLayout that hides the soft keyboard when a press lands on the layout itself, without
 * consuming the touch.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public class HideIMELinearLayout extends LinearLayout {

    public HideIMELinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HideIMELinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HideIMELinearLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the first touch of a gesture is handled, so a drag does not call the input
                // method manager repeatedly.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager inputMethodManager
                            = (InputMethodManager) view.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        // The context must be an Activity or this cast throws. The keyboard is
                        // hidden through whichever view in that Activity holds focus, and nothing
                        // happens if none does.
                        View focusView = ((Activity)getContext()).getCurrentFocus();
                        if (focusView != null)
                            inputMethodManager.hideSoftInputFromWindow(focusView
                                    .getWindowToken(), 0);
                    }
                }
                // Returning false leaves the event to the layout's normal handling. Touches that a
                // child consumes never reach this listener.
                return false;
            }
        });
    }

}
