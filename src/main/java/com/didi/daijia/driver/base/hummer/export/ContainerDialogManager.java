/*
 * Exposes to Hummer script, as the "CommonDialog" component, a dialog that hosts a Hummer view.
 * Script sets the style and the back-key flag first and then calls show. Those values are copied
 * into a fresh HummerDialogFragment only at show time, so later changes reach only the next show.
 * show dismisses any kept fragment, shows a new one through the Activity's FragmentManager, and
 * hands it the content. The fragment adds the content at once if its layout exists, or holds it
 * until onCreateView. dismiss tears the kept fragment down and clears the reference.
 */
package com.didi.daijia.driver.base.hummer.export;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.daijia.driver.base.R;
import com.didi.alvilix.driver.base.ui.BaseDialogFragment;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerLayout;

/**
 * 容器弹框
 */
@Component("CommonDialog")
@KeepClassMember
public class ContainerDialogManager {
    // 默认样式，中间弹框
    private static final int DEFAULT = 0;
    // 全屏弹出
    private static final int FULL_SCREEN = 1;
    // 底部弹出
    private static final int BOTTOM_POPUP = 2;

    /**
     * Kept between calls so dismiss can reach it; a show while one is kept dismisses it first.
     * Cleared to null on dismiss so the next show builds a fresh one.
     */
    private HummerDialogFragment mDialogFragment;

    /**
     * Cast to Activity when showing, so it must be an Activity there or the cast throws
     * ClassCastException.
     */
    private Context mContext;
    private boolean mShieldKeycodeBack;
    /**
     * 0 gives the centered layout, 1 full screen and 2 bottom; any other value falls to the
     * centered layout in onCreateView.
     */
    private int mDialogStyle;

    public ContainerDialogManager(Context context) {
        this.mContext = context;
    }

    /**
     * The null check makes repeated dismiss calls a no-op.
     */
    private void dismissHummerDialogFragment() {
        if (mDialogFragment != null) {
            mDialogFragment.dismissDialog();
            mDialogFragment = null;
        }
    }

    private void showHummerDialogFragment(HMBase content) {
        dismissHummerDialogFragment();
        // The dismiss above always leaves the field null, so every show builds a new fragment.
        if (mDialogFragment == null) {
            mDialogFragment = new HummerDialogFragment();
        }
        // Both settings go in before showDialog so that onCreateView and onStart see them.
        mDialogFragment.setShouldShieldKeycodeBack(mShieldKeycodeBack);
        mDialogFragment.setDialogStyle(mDialogStyle);
        Activity activity = ((Activity) mContext);
        mDialogFragment.showDialog(activity.getFragmentManager());
        // Called after showDialog; if the view is not inflated yet, the fragment holds the content
        // and adds it in onCreateView.
        mDialogFragment.appendChildView(content);
    }

    @JsMethod("dismiss")
    public void dismissDialog() {
        dismissHummerDialogFragment();
    }

    // 设置弹框样式
    @JsMethod("setDialogContainerStyle")
    public void setDialogContainerStyle(int dialogStyle) {
        // Only stored here; it takes effect at the next show.
        this.mDialogStyle = dialogStyle;
    }

    // 设置是否屏蔽返回键
    @JsMethod("setShouldShieldKeycodeBack")
    public void setShouldShieldKeycodeBack(boolean shouldShieldKeycodeBack) {
        this.mShieldKeycodeBack = shouldShieldKeycodeBack;
    }

    @JsMethod("show")
    public void showDialog(HMBase hmBase) {
        showHummerDialogFragment(hmBase);
    }

    /**
     * Dialog fragment whose inflated layout is chosen by the style, with a HummerLayout slot for
     * one Hummer view that may arrive before or after the view is created.
     */
    public static class HummerDialogFragment extends BaseDialogFragment {
        private HummerLayout layout_hummer;
        private HMBase hummerContent;

        /**
         * Must be set before the view is created, because onCreateView and onStart read it.
         */
        private int mDialogStyle;

        private void removeChildViews() {
            if (layout_hummer != null) {
                layout_hummer.removeAllViews();
            }
            // Clearing the held content stops a pending view from being added if onCreateView runs
            // later.
            hummerContent = null;
        }

        public void appendChildView(HMBase hmBase) {
            if (layout_hummer != null) {
                layout_hummer.addView(hmBase);
            } else {
                hummerContent = hmBase;
            }
        }

        public void dismissDialog() {
            removeChildViews();
            // The state-loss variant avoids an IllegalStateException when the host state has
            // already been saved.
            dismissAllowingStateLoss();
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            View view;
            if (mDialogStyle == FULL_SCREEN) {
                view = inflater.inflate(R.layout.dialog_full_container, container, false);
            } else if (mDialogStyle == BOTTOM_POPUP) {
                view = inflater.inflate(R.layout.dialog_bottom_container, container, false);
            } else {
                view = inflater.inflate(R.layout.dialog_container, container, false);
            }

            // Each of the three layouts must hold a HummerLayout with this id, or the cast fails.
            layout_hummer = (HummerLayout) view.findViewById(R.id.layout_hummer);
            if (hummerContent != null) {
                layout_hummer.addView(hummerContent);
            }
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Only full screen and bottom styles widen the window; the centered style keeps its
            // default width.
            if (mDialogStyle == FULL_SCREEN || mDialogStyle == BOTTOM_POPUP) {
                setScreenWidth();
            }
        }

        public void setDialogStyle(int dialogStyle) {
            this.mDialogStyle = dialogStyle;
        }

        public void showDialog(FragmentManager fragmentManager) {
            show(fragmentManager, true);
        }
    }
}
