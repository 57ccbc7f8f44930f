/*
 * Fragment-side implementation of the address view contract: onCreate creates both progress dialog
 * fragments, and the show methods put them on the host activity's fragment manager, each guarded
 * by its own public showing flag and retried through reflection if the first show throws. Error
 * toasts go through ToastHelper with the host context; the remaining view methods are empty or
 * return false. Before onCreate the dialog fields are null, so show calls fall into their catch
 * blocks and display nothing.
 */
package com.sdk.address.fastframe;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.sdk.util.ToastHelper;
import com.sdk.address.R;
import com.sdk.address.address.view.IAddressView;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements IAddressView {

    public ProgressDialogFragment progressDialog = null;
    /**
     * True from the start of a show until dismissProgressDialog or a failed retry; while true,
     * show calls only update the dialog's content.
     */
    public boolean progressShowing = false;
    public ProgressDialogFragmentV2 progressDialogV2 = null;
    public boolean progressShowingV2 = false;

    @Override
    public void setTopBarVisible(boolean show, boolean animation) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null checks keep an existing dialog, and its flag, if onCreate runs again on this
        // instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
        }
        if (progressDialogV2 == null) {
            progressDialogV2 = new ProgressDialogFragmentV2();
        }
    }


    @Override
    public void showProgressDialog(String b, boolean cancelable) {
        try {
            progressDialog.setContent(b, cancelable);
            if (progressShowing) {
                return;
            }
            // Without an attached activity nothing is shown and the flag stays false, so a later
            // call can try again.
            if (!progressDialog.isAdded() && getActivity() != null) {
                progressShowing = true;
                progressDialog.show(getActivity().getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
                progressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }


        } catch (Exception e) {
            // Same retry as the activity base: clears the private mStateSaved flag on the
            // activity's fragment manager by reflection and shows once more; failure resets the
            // flag. A null activity also ends here, in the inner catch.
            try {
                Class clazz = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field fieldStateSave = clazz.getDeclaredField("mStateSaved");
                fieldStateSave.setAccessible(true);
                fieldStateSave.set(getActivity().getSupportFragmentManager(), Boolean.FALSE);
                progressDialog.setContent(b, cancelable);
                progressDialog.show(getActivity().getSupportFragmentManager(), progressDialog.getClass().getSimpleName());
            } catch (Exception e2) {
                progressShowing = false;

            }

        }
    }

    @Override
    public void showToastError(String msg, boolean isLongTime) {
        // A detached fragment has no context, so nothing is shown; isLongTime picks ToastHelper's
        // long or short info toast.
        if (msg != null && getContext() != null) {
            if (isLongTime) {
                ToastHelper.showLongInfo(getContext(), msg);
            } else {
                ToastHelper.showShortInfo(getContext(), msg);
            }
        }
    }

    @Override
    public void showToastErrorV2(String msg) {
        ToastHelper.showShortError(getContext(), msg);
    }

    @Override
    public void showToastError(String msg) {
        if (msg != null) {
            // Same 20-character threshold as the activity base, written as a literal: a
            // 21-character message gets the long toast, a 20-character one the short.
            showToastError(msg, msg.length() > 20);
        }
    }


    @Override
    public void showProgressDialogV2(String b, boolean cancelable) {
        try {
            progressDialogV2.setContent(b, cancelable);
            if (progressShowingV2) {
                return;
            }
            if (!progressDialogV2.isAdded() && getActivity() != null) {
                progressShowingV2 = true;
                progressDialogV2.show(getActivity().getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
                // A user cancel runs dismissProgressDialogV2, which clears progressShowingV2; no
                // caller listener is involved.
                progressDialogV2.setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialogV2();
                    }
                });
            }


        } catch (Exception e) {
            try {
                Class clazz = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field fieldStateSave = clazz.getDeclaredField("mStateSaved");
                fieldStateSave.setAccessible(true);
                fieldStateSave.set(getActivity().getSupportFragmentManager(), Boolean.FALSE);
                progressDialogV2.setContent(b, cancelable);
                progressDialogV2.show(getActivity().getSupportFragmentManager(), progressDialogV2.getClass().getSimpleName());
            } catch (Exception e2) {
                progressShowingV2 = false;

            }

        }
    }

    @Override
    public void showToastInfo(String msg) {
    }

    @Override
    public void showToastInfo(String msg, boolean isLongTime) {
        if (msg != null) {
            if (isLongTime) {

            } else {

            }
        }
    }

    @Override
    public void showToastComplete(String msg) {
    }

    @Override
    public void showToastComplete(String msg, boolean isLongTime) {
        if (msg != null) {
            if (isLongTime) {

            } else {

            }
        }
    }


    @Override
    public void showProgressDialog(boolean canCancel) {
        // getString needs the fragment to be attached to a context; Fragment throws
        // IllegalStateException otherwise.
        showProgressDialog(getString(R.string.poi_one_address_base_activity_waiting), canCancel);
    }

    @Override
    public void showProgressDialogV2(boolean canCancel) {
        showProgressDialogV2(getString(R.string.poi_one_address_base_activity_waiting), canCancel);
    }

    @Override
    public void showToast(String b) {
    }

    @Override
    public void dismissProgressDialog() {
        try {
            // The flag is cleared before dismiss so it resets even if dismiss throws; the
            // exception is ignored.
            progressShowing = false;
            progressDialog.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void dismissProgressDialogV2() {
        try {
            progressShowingV2 = false;
            progressDialogV2.dismiss();
        } catch (Exception e) {

        }
    }


    @Override
    public void showDialog(String title, String msg, String okStr, String noStr) {

    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public boolean inContentView() {
        // Always false here, whatever the fragment shows.
        return false;
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {

    }

}
