/*
 * Base for the payment pages. While attached it keeps the host as a DcepPayInfoActivity and clears
 * it on detach, so subclasses can test it for null. Any other host makes the cast in onAttach
 * throw.
 */
package com.garmetro.finance.dcep.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.garmetro.finance.dcep.DcepPayInfoActivity;

public class DcepBaseFragment extends Fragment {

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
