package com.didi.safety.onesdk.ui;

import com.didi.safety.onesdk.R;

/**
 * A NormalDialog with the capture-failed picture above its texts.
 */
public class NormalImageDialog extends NormalDialog {

    @Override
    public int getLayoutRes() {
        return R.layout.safety_onesdk_normal_image_dialog;
    }
}
