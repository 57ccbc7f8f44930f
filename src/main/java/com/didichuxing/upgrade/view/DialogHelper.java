/*
 * Coordinates the upgrade dialogs through one shared instance: a plain dialog shown while a
 * request runs, and the upgrade dialog itself. show clears both earlier dialogs, then rejects a
 * null response, a finishing Activity or an Application context. It prefers the IUpgradeDialog
 * from UpgradeConfig and falls back to a new UpgradeDialog if the custom one throws. Progress and
 * install-button calls are forwarded only while the current dialog reports itself showing, so they
 * are ignored after it is hidden.
 */
package com.didichuxing.upgrade.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.UpLogger;

public class DialogHelper
{
  public static final String TAG = "UpgradeSDK_Dialog";
  /**
   * The current upgrade dialog; it is replaced on each show and cleared by removeDialog only while
   * it is showing.
   */
  public IUpgradeDialog dialog = null;
  public Dialog requestDialog = null;
  
  public static DialogHelper getInstance()
  {
    return SingleHolder.getInstance();
  }
  
  public void dismissRequestDialog()
  {
    try
    {
      if ((requestDialog != null) && (requestDialog.isShowing()))
      {
        requestDialog.dismiss();
        requestDialog = null;
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void removeDialog()
  {
    if ((dialog != null) && (dialog.isShowing2())) {
      try
      {
        dialog.onHide();
        dialog = null;
        UpLogger.info("UpgradeSDK_Dialog", "remove dialog");
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public boolean hasDialog()
  {
    return (dialog != null) && (dialog.isShowing2());
  }
  
  public void updateProgress(int progress)
  {
    if ((dialog != null) && (dialog.isShowing2())) {
      dialog.updateProgress(progress);
    }
  }
  
  public void setInstallButton(boolean isForce, String apkPath)
  {
    if ((dialog != null) && (dialog.isShowing2())) {
      dialog.setInstallButton(isForce, apkPath);
    }
  }
  
  public final boolean showCustomDialog(UpdateResponse response, UpgradeDialog.DialogListener listener)
  {
    UpLogger.debug("UpgradeSDK_Dialog", "showCustomDialog");
    try
    {
      // The response and listener are set before onShow because the default dialog reads the
      // response while building its views on first show.
      dialog = UpgradeConfig.upgradeDialog;
      dialog.setResponse(response);
      dialog.setListener(listener);
      dialog.onShow();
      // When the response carries oldApkFile, the install button is set right away with that
      // file's path, skipping the download progress state.
      if (response.oldApkFile != null)
      {
        UpLogger.debug("UpgradeSDK_Dialog", "old apk exists, show install btn.");
        dialog.setInstallButton(response.isForce, response.oldApkFile.getAbsolutePath());
      }
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      UpLogger.debug("UpgradeSDK_Dialog", "showCustomDialog failed :" + e.getMessage());
    }
    return false;
  }
  
  public final void showDefaultDialog(Context context, UpdateResponse response, UpgradeDialog.DialogListener listener)
  {
    UpLogger.debug("UpgradeSDK_Dialog", "showDefaultDialog");
    try
    {
      dialog = new UpgradeDialog(context);
      dialog.setResponse(response);
      dialog.setListener(listener);
      dialog.onShow();
      if (response.oldApkFile != null)
      {
        UpLogger.debug("UpgradeSDK_Dialog", "old apk exists, show install btn.");
        dialog.setInstallButton(response.isForce, response.oldApkFile.getAbsolutePath());
      }
      return;
    }
    catch (Exception e)
    {
      UpLogger.debug("UpgradeSDK_Dialog", "showDefaultDialog failed :" + e.getMessage());
    }
  }
  
  public void showRequestDialog(Context context)
  {
    requestDialog = new Dialog(context);
    // FEATURE_NO_TITLE must be requested before setContentView.
    requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    requestDialog.setContentView(R.layout.layout_mas_request_dialog);
    requestDialog.show();
  }
  
  public void show(Context context, UpdateResponse response, UpgradeDialog.DialogListener listener)
  {
    // Earlier dialogs are cleared before any check, so even a rejected call (a null response or an
    // unusable context) leaves no old dialog showing.
    dismissRequestDialog();
    removeDialog();
    if (response == null) {
      return;
    }
    if (((context instanceof Activity)) && (((Activity)context).isFinishing())) {
      return;
    }
    // An Application context has no window token for a dialog, so nothing is shown.
    if ((context instanceof Application))
    {
      UpLogger.info("UpgradeSDK_Dialog", "context is application, can not show a upgradeDialog");
      return;
    }
    if (UpgradeConfig.upgradeDialog != null)
    {
      if (!showCustomDialog(response, listener)) {
        showDefaultDialog(context, response, listener);
      }
      return;
    }
    showDefaultDialog(context, response, listener);
  }
  
  public static class SingleHolder
  {
    public static DialogHelper it = new DialogHelper();

    public static DialogHelper getInstance()
    {
      return it;
    }
  }
}
