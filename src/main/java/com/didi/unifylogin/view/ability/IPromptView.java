/*
 * Prompt screen contract that sets the next-button text and a flagged warning text.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IPromptView extends ILoginBaseFragment {

    void setNextBtn(String str);

    void setWarnTxt(boolean flag,String str);

}
