package com.didichuxing.dfbasesdk.act;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;

/**
 * Base of the security SDKs' pages: a page names its layout and title (0 for none), sets itself
 * up in {@link #onInit}, and may put its heavier start ({@link #onDeferredInit}) after the window
 * is first shown. It has a loading indicator, and can make its window see-through for pages that
 * only show that indicator.
 */
public abstract class DFBaseAct extends FragmentActivity {

    private DiSafetyLoading loading;

    protected abstract int getLayoutId();

    protected abstract int getTitleId();

    protected abstract void onInit();

    /** Whether {@link #onDeferredInit} runs once the window is shown. */
    protected boolean deferInit() {
        return false;
    }

    protected void onDeferredInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        onInit();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        if (getTitleId() != 0) {
            setTitle(getTitleId());
        }
        if (deferInit()) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        onDeferredInit();
                    }
                }
            });
        }
    }

    /** Lets what is behind the page show through, with no dimming. */
    protected void prepareWindow() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0f);
    }

    public void showProgress() {
        if (loading == null) {
            loading = new DiSafetyLoading(this);
        }
        loading.show();
    }

    public void hideProgress() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
