/*
 * Adds loadThirdPartys, plus bind and unBind, which each take one AbsThirdPartyLoginBase entry, to
 * ILoginBasePresenter.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IThirdPartySetIPresenter extends ILoginBasePresenter {

    void loadThirdPartys();

    void bind(AbsThirdPartyLoginBase thirdPartyLoginBase);

    void unBind(AbsThirdPartyLoginBase thirdPartyLoginBase);
}
