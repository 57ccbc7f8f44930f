/*
 * Subclasses the Android EditText without adding any behavior; each of the four constructors
 * passes its arguments unchanged to the matching EditText constructor, so the view can be built in
 * code or inflated from XML.
 */
package com.landalio.mobilesdk;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

public class BehavioMaskedEditText extends EditText {

    public BehavioMaskedEditText(Context context) {
        super(context);
    }

    public BehavioMaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BehavioMaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument super constructor exists only from API level 21, so this annotation lets
     * lint flag calls from code that can run on older devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BehavioMaskedEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
