/*
 * Contract for an upgrade dialog driven by DialogHelper, which lets UpgradeConfig supply a custom
 * dialog in place of UpgradeDialog.
 */
package com.didichuxing.upgrade.view;

import com.didichuxing.upgrade.bean.UpdateResponse;

public  interface IUpgradeDialog
{
    void onShow();
    void onHide();
    boolean isShowing2();
    void updateProgress(int progress);
    void setInstallButton(boolean isForce,String packagePath);
    void setResponse(UpdateResponse response);
    void setListener(UpgradeDialog.DialogListener listener);
}
