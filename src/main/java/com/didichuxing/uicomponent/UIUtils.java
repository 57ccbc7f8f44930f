/*
 * Static helpers for screen size from the default display's metrics, dismissing a dialog by tag,
 * and creating progress dialogs. Each progress helper goes through createProgressDialogWithTag.
 * That method builds a ProgressDialogFragment in spinner mode, shows it if a manager is given, and
 * sets whether it can be cancelled. The icon and message helpers then set values on the returned
 * fragment, which stores them until its view is created.
 */
package com.didichuxing.uicomponent;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;

public class UIUtils {
    public static final String TAG = "UIUtils";

    public static void dismissDialogByTag(Activity activity, String tag) {
        if (activity == null) {
            return;
        }
        // Finishing activities are skipped. Only BaseDialogFragment instances are dismissed,
        // through the exception-swallowing path, and other fragments under the tag are left alone.
        if (!activity.isFinishing()) {
            FragmentManager fm = activity.getFragmentManager();
            Fragment f = fm.findFragmentByTag(tag);
            if (f != null) {
                if (f instanceof BaseDialogFragment) {
                    ((BaseDialogFragment) f).dismissAllowingStateLoss();
                }
            }
        }
    }
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Pixel height comes from the default display's metrics; getScreenWidth reads widthPixels
        // the same way.
        return outMetrics.heightPixels;
    }
    public static int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;

    }

    public static ProgressDialogFragment showProgress(FragmentManager fm) {
        return createProgressDialog(fm, true);
    }


    public static ProgressDialogFragment showProgressWithIcon(FragmentManager fm,
                                                                     @DrawableRes int iconId, CharSequence msg) {
        // The dialog is shown as cancelable. The transaction commit is asynchronous, so the
        // fragment may have no view yet, and the setters below store their values for
        // onCreateView.
        ProgressDialogFragment progress = showProgress(fm);
        progress.setIconRes(iconId);
        progress.setMessage(msg);
        return progress;
    }


    public static ProgressDialogFragment showProgressCancelable(FragmentManager fm,
                                                 @DrawableRes int iconId, CharSequence msg, boolean cancel) {
        ProgressDialogFragment progress = showProgress(fm);
        progress.setIconRes(iconId);
        progress.setMessage(msg);
        // Overrides the cancelable true that showProgress set.
        progress.setCancelable(cancel);
        return progress;
    }

    public static ProgressDialogFragment createProgressDialogWithTag(FragmentManager fm, String tag, boolean cancel) {
        ProgressDialogFragment progress = new ProgressDialogFragment();
        // -1 keeps the spinner visible. setTag comes before display so the tag is used, and a null
        // tag falls back to DEFAULT_TAG. With a null manager the fragment is returned without
        // being shown.
        progress.setIconRes(-1);
        progress.setTag(tag);
        if (fm != null) {
            progress.display(fm);
        }
        progress.setCancelable(cancel);
        return progress;
    }

    public static ProgressDialogFragment createProgressDialog(FragmentManager fm, boolean cancel) {
        return createProgressDialogWithTag(fm, null, cancel);
    }

}
