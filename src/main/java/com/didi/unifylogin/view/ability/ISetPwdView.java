package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;

/**
 * The set-password page, one of the pages a new session fills.
 */
public interface ISetPwdView extends ILoginBaseFillerFragment {
}
