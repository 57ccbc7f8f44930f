/*
 * Base for framework fragments. It tracks whether the fragment is resumed, finds and dismisses
 * BaseDialogFragments by tag in its fragment manager, and finishes itself. It finishes either by
 * popping its back stack entry or, when too few entries remain, by finishing the host activity.
 * Back stack entries are addressed by the fragment's class name, so the pop finds an entry only if
 * it was added under that name.
 */
package com.didi.alvilix.driver.base.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.log.DJLog;

/**
 * description: some functions about fragment life
 */
 public abstract class BaseFragment extends Fragment {

    private static final String TAG = "fragment";
    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCELED = 0;

    private boolean bForeground = false;

    /**
     * Full class name; serves both as the log label and as the back stack entry name that finish
     * pops.
     */
    public final String fragmentTag = this.getClass().getName();


    public void dismissDialogIfExist(String sTag) {
        DJLog.logHide(TAG, "[dismissDialogIfExist] tag: " + sTag + ", fragment: " + fragmentTag);
        BaseDialogFragment dlg = getShowingDialog(sTag);
        if (dlg != null) {
            DJLog.logHide(TAG, "dismiss dialog: " + dlg);
            dlg.dismissAllowingStateLoss();
        }
    }

    /**
     * 结束fragment
     *
     */
    public void finish() {
        finish(false);
    }

    public BaseDialogFragment getShowingDialog(String sTag) {
        BaseDialogFragment dialog = null;
        if (isActivityRunning()) {
            if (TextUtils.isEmpty(sTag)) {
                // An empty tag falls back to "Dialog", the default tag BaseDialogFragment.show
                // uses.
                sTag = "Dialog";
            }
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fmg = fragmentManager.findFragmentByTag(sTag);
            // A fragment of another type under the tag is ignored, and null is returned.
            if (fmg instanceof BaseDialogFragment) {
                dialog = (BaseDialogFragment) fmg;
            }
        }
        return dialog;
    }

    /**
     * 判断fragment依附的Activity是否存在，和是否finishing。
     *
     * @return 存在返回true，否则false
     */
    public boolean isActivityRunning() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isRunning() {
        // True only while the fragment is resumed and its activity is not finishing.
        return isActivityRunning() && bForeground;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreLog.verbose("page", "enter native fragment " + fragmentTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoreLog.verbose("page", "[onDestroy] fragment " + fragmentTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        bForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        bForeground = true;
    }

    /**
     * 结束fragment
     *
     * @param executeWhenFinished 是否立即执行挂起的事务
     */
    public void finish(boolean executeWhenFinished) {
        if (isActivityRunning()) {
            Activity act = getActivity();
            FragmentManager fragmentManager = act.getFragmentManager();
            // With two or more entries the fragment pops itself. With one or zero entries the
            // whole activity finishes; for example, a count of 1 goes to act.finish.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                // pop当前fragment
                if (isRunning()) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    DJLog.logQuit(TAG, "[finish] popBackStack " + fragmentTag);
                    // The inclusive pop removes entries down to and including the one named
                    // fragmentTag.
                    fragmentManager.popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    transaction.commitAllowingStateLoss();
                    // popBackStack is asynchronous, so executePendingTransactions applies it
                    // before finish returns.
                    if (executeWhenFinished) {
                        fragmentManager.executePendingTransactions();
                    }
                } else {
                    DJLog.logQuit(TAG, "[finish] in finishing " + fragmentTag);
                }
            } else {
                // 只剩一个fragment时结束Activity
                act.finish();
            }
        } else {
            DJLog.logQuit(TAG, "[finish] isActivityRunning FALSE");
        }
    }

    public abstract String getPageName();
}
