/*
 * View contract for the guide screen: loading state, errors, appeal dialog and user name.
 */
package com.didichuxing.diface.biz.guide;

import com.didichuxing.diface.core.MVP.IView;

public interface IGuideView extends IView {
    void showLoading();

    void showError(int code, String errorHint);

    void showAppealDialog(String message, String offlineLink, String[] highlightKeys);

    void showUserName(String userName);
}
