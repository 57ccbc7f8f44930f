/*
 * Base for the payment dialogs. While attached it keeps the host as a DcepPayInfoActivity and
 * clears it on detach, so subclasses can test it for null. A host of any other type makes the cast
 * in onAttach throw.
 */
package com.garmetro.finance.dcep.fragment;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.garmetro.finance.dcep.DcepPayInfoActivity;

public class DcepBaseDialogFragment extends DialogFragment {

    public DcepPayInfoActivity activity;
    public INavigationListener navigationListener;

    public void setNavigationListener(INavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (DcepPayInfoActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

}
