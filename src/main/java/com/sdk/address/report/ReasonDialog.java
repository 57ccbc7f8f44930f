/*
 * Plain dialog whose only behavior is applying the light, no-title dialog theme.
 */
package com.sdk.address.report;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.sdk.address.R;

public class ReasonDialog extends Dialog {

    public ReasonDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }
}
