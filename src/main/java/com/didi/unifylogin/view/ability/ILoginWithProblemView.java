/*
 * Marker interface for the login-with-problem screen, adding nothing to ILoginBaseFragment.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface ILoginWithProblemView extends ILoginBaseFragment {
}
