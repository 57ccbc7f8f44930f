package com.didi.unifylogin.view.ability;

import android.view.View;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 *检查身份
 */
public interface ICheckIdentityView extends ILoginBaseFragment {

    /**
     * Checked against the account identity being verified.
     */
    String getUserName();

    String getUserId();

    /** A dialog with a title and one button. */
    void showTitleDialog(String title, String positiveText, View.OnClickListener positive);
}
