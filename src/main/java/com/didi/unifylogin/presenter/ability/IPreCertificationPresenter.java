/*
 * Extends ILoginBaseFillerPresenter with a getter for PromptPageData and two actions,
 * openCertification and checkResult.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.presenter.ILoginBaseFillerPresenter;

public interface IPreCertificationPresenter extends ILoginBaseFillerPresenter {
    PromptPageData getPromptPageData();

    void openCertification();

    void checkResult();
}
