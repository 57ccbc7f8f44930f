/*
 * Declares the title bar that a login page controls: click listeners and visibility for the left
 * and right items, the right-side text and the centre title.
 */
package com.didi.unifylogin.utils.customview;

import android.view.View;

public interface ILoginTitiltBar {

    void setLeftClickListener(View.OnClickListener listener);

    void setLeftVisible(boolean isVisible);

    void setRightClickListener(View.OnClickListener listener);

    //title右侧
    void setRightVisible(boolean isVisible);

    void setRightText(CharSequence msg);

    //title中心文字
    void setCenterMsg(String title);

    void setCenterVisible(boolean isVisible);
}
