/*
 * Toast subclass whose constructor and show() only pass through to the platform Toast.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class DIDIToast extends Toast
{

    public DIDIToast(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }


}
