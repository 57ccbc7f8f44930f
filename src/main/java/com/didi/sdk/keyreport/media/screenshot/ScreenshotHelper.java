/*
 * Decides whether a report item needs an automatic screenshot, and takes one. hasScreenShot and
 * shouldTakeScreenShot both depend on the item's mustScreenShot flag. takeScreenShot shows a
 * loading dialog while ScreenShotService captures the screen, then hands control on the UI thread
 * either to the caller's ScreenShotCallback or to the popup's UiScreenshotCallback. The item's
 * extraInfo is shared state: takeScreenShot writes mScreenShotImagePath, and after that
 * shouldTakeScreenShot returns false for the same item.
 */
package com.didi.sdk.keyreport.media.screenshot;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.reportparameter.extra.ItemExtraInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.ui.widge.KeyReportLoadingDialog;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupDialog;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.File;

public class ScreenshotHelper {

  /**
   * Treats message as a file path, so the result is true only when a screenshot is required and
   * that path names a file that exists on disk.
   */
  public static boolean hasScreenShot(ReportItem reportItem, String message) {
    return reportItem.extraInfo.mustScreenShot && (!TextUtils.isEmpty(message)) && new File(message).exists();
  }

  /**
   * True only when a screenshot is required and no path has been recorded yet; for example,
   * mustScreenShot true and a null path gives true.
   */
  public static boolean shouldTakeScreenShot(ReportItem reportItem) {
    if (reportItem.extraInfo.mustScreenShot) {
      return TextUtils.isEmpty(reportItem.extraInfo.mScreenShotImagePath);
    } else {
      return false;
    }
  }

  /**
   * 自动截屏, 更新数据源
   */
  public static void takeScreenShot(
          final Activity activity,
          final ReportItem reportItem,
          final ScreenShotCallback callback,
          final FixInfo reportParams,
          final RealTimeInfo params,
          final RpcService.Callback<ReportResult> reportCallback,
          final BottomPopupDialog.UiScreenshotCallback uiScreenshotCallback) {
    ItemExtraInfo extraInfo = reportItem.extraInfo;
    if (extraInfo == null) {
      return;
    }
    if (extraInfo.mustScreenShot) {
      final KeyReportLoadingDialog loadingDialog = new KeyReportLoadingDialog(activity.getApplication());
      // Validity is read once, so the dialog is removed later only if it was shown here.
      final boolean validActivity = !CommonUtil.invalidActivity(activity);
      if (validActivity) {
        loadingDialog.showLoadingDialog(true,
                activity.getResources().getString(R.string.report_shooting_desc));
      }

      final ScreenShotService screenShotService = new ScreenShotService(activity);
      screenShotService.takeScreenshot(new ScreenShotService.ScreenshotCallback() {
        @Override
        public void onScreenshotTaken(final Uri uri) {
          // Runs even when uri is null, so the loading dialog is always dismissed once the capture
          // reports back.
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (validActivity) {
                if (loadingDialog != null) {
                  loadingDialog.removeLoadingDialog();
                }
              }
            }
          });
          // Debug builds log at error level so the captured uri stands out.
          if (Constant.DEBUG_MODE) {
            LogUtils.e("ReportJoey", "Taken pic:%s", uri);
          } else {
            LogUtils.d("ReportJoey", "Takxen pic:%s", uri);
          }
          // A null uri leaves the stored path unchanged and runs neither callback.
          if (uri != null) {
            // The path is stored before the UI runnable is posted, so either callback reads it.
            reportItem.extraInfo.mScreenShotImagePath = uri.getPath();
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // Items that need a detailed description go to the caller's callback with the uri.
                // Every other case goes to uiScreenshotCallback, so that callback must be
                // non-null.
                if (callback != null && reportItem.extraInfo.needMoreInfo) {
                  //如果已设置回调且需要详细描述, 执行回调函数
                  callback.onFinish(uri);
                } else {
                  uiScreenshotCallback.onScreenshotToken(activity, reportItem, reportParams, params, reportCallback);
                }
              }
            });

          }
        }
      });
    }
  }

}
