package com.mivalio.alvilix.driver.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that builds its view from {@link #getLayoutId()} and tells its host page
 * ({@link PageHost}) that it is in front while it is resumed. It may take the back key first.
 */
public abstract class BaseFragment2 extends BaseFragment {

    /** The activity while this fragment is attached, else null. */
    protected Activity activity;

    public abstract int getLayoutId();

    /** Called with the inflated view before it is shown. */
    protected void onViewInflated(View inflateView) {
    }

    /** True when this fragment has used the back key; the host then does nothing more. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        onViewInflated(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity instanceof PageHost) {
            ((PageHost) activity).setCurrentFragment(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (activity instanceof PageHost) {
            ((PageHost) activity).setCurrentFragment(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }
}
