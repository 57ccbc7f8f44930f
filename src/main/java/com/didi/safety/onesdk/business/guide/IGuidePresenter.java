/*
 * Guide presenter contract: the IPresenter methods plus attachView, which connects the page's
 * view.
 */
package com.didi.safety.onesdk.business.guide;

import com.didi.safety.onesdk.business.base.IPresenter;

public interface IGuidePresenter extends IPresenter {
    void attachView(IGuideView view);
}
