/*
 * Base for dialog fragments that slide a subclass's content in from the bottom or the right, over
 * a background that fades in. onAttach caches the activity and the direction. onCreateDialog
 * builds a full-screen window from the shared layout and inflates the subclass layout into its
 * content frame through initView. onShow starts the enter animations and calls onDialogShowed when
 * the slide ends. The back key and taps on the background both run dismissWithAnimation, which
 * dismisses the dialog only after the exit slide finishes.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.util.ViewUtils;
import com.didi.sdk.view.BaseDialogFragment;

public abstract class AbstractDialogFragment extends BaseDialogFragment implements
        DialogInterface.OnKeyListener, DialogInterface.OnShowListener {

    /**
     * Set in onAttach and used for the status-bar height and for inflating content.
     */
    public Activity mActivity;
    private Interpolator mInterpolator = new LinearInterpolator();
    private FrameLayout mContentView;
    /**
     * Dialog background and tap-to-close area. It is null until onCreateDialog runs.
     */
    RelativeLayout mMainbg;

    /**
     * Only RIGHT changes the slide axis. Any other direction value animates vertically, like
     * BOTTOM.
     */
    protected static final int RIGHT = 2;
    protected static final int BOTTOM = 1;
    private int mDirection = BOTTOM;

    /**
     * Only valid after onCreateDialog, since mMainbg is assigned there.
     */
    protected void setMainBGColor(@ColorRes int id) {
        mMainbg.setBackgroundResource(id);
    }

    /**
     * By default this returns the frame's own params, so reapplying them changes nothing.
     * Subclasses override it to resize the content.
     */
    protected ViewGroup.LayoutParams getContentLayoutParms() {
        return mContentView.getLayoutParams();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // The direction is read once here, so a later change in getDirection's result does not
        // affect an attached fragment.
        mDirection = getDirection();
    }

    @SuppressLint("InlinedApi")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.SG_BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sg_base_bottom_dialog);

        mContentView = dialog.findViewById(R.id.sg_content);
        mMainbg = dialog.findViewById(R.id.sg_base_main_bg);

        Window win = dialog.getWindow();
        if (win != null) {
            // The status bar is made translucent on KitKat and later, which is why the background
            // is padded by its height below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            win.setGravity(Gravity.BOTTOM);
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            // The window covers the whole screen, so the dimmed background receives the taps that
            // close the dialog.
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //允许全面屏，刘海屏进行绘制
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            win.setAttributes(lp);
        }

        int offset = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Stays 0 below KitKat, where the status bar is not translucent and needs no padding.
            offset = ViewUtils.getStatusBarHeight(mActivity);
        }

        dialog.setCanceledOnTouchOutside(isCancelable());
        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(this);

        // 为了适配沉浸式通知栏，高度减掉了状态栏的高度
        mMainbg.setPadding(0, offset, 0, 0);
        // Background taps go through onTouchOutside, so subclasses can replace the animated
        // dismiss.
        mMainbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTouchOutside();
            }
        });
        // The frame is passed as parent so the root's layout attributes are resolved, but the view
        // is attached only after initView has set it up.
        View view = LayoutInflater.from(mActivity).inflate(getContentRes(), mContentView, false);
        initView(view);
        mContentView.setLayoutParams(getContentLayoutParms());
        mContentView.addView(view);
        return dialog;
    }

    @LayoutRes
    protected abstract int getContentRes();

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the show-as-dialog flag once the dialog has been dismissed.
        this.setShowsDialog(false);
    }

    @Override
    public void onShow(DialogInterface dialog) {

        // Clearing first drops any animation still attached from an earlier show or dismiss.
        mContentView.clearAnimation();
        mMainbg.clearAnimation();

        Animation animation = optEnterAnimation();

        // Both animations last 400ms, and the listener waits only on the slide.
        mContentView.setAnimation(animation);
        Animation alphaAnim = new AlphaAnimation(0f, 1f);
        alphaAnim.setDuration(400);
        alphaAnim.setInterpolator(mInterpolator);
        mMainbg.setAnimation(alphaAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Subclass hook that runs once the content has slid fully into place.
                onDialogShowed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.start();
        alphaAnim.start();
    }

    protected void onDialogShowed() {
    }

    /**
     * Same timing as the entry, reversed. The background is hidden at the end of the slide and
     * dismiss() is called then, not before.
     */
    public void dismissWithAnimation() {
        mContentView.clearAnimation();
        mMainbg.clearAnimation();
        Animation animation = optExitAnimation();
        mContentView.setAnimation(animation);
        Animation alphaAnim = new AlphaAnimation(1f, 0f);
        alphaAnim.setDuration(400);
        alphaAnim.setInterpolator(mInterpolator);
        mMainbg.setAnimation(alphaAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMainbg.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.start();
        alphaAnim.start();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of Back is handled here. The key-down is not consumed by this method.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return onBackPressed();
        }
        return false;
    }

    /**
     * Returning true consumes Back and closes the dialog with the animation. Overrides that return
     * false leave Back to the dialog's default handling.
     */
    protected boolean onBackPressed() {
        dismissWithAnimation();
        return true;
    }

    protected void onTouchOutside() {
        dismissWithAnimation();
    }

    /**
     * Offsets are fractions of the parent. Vertical entry moves from y=1 (one parent height below)
     * to 0, and RIGHT moves from x=1 to 0.
     */
    private Animation optEnterAnimation() {
        Animation animation;
        if (mDirection != RIGHT) {
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, 1, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        } else {
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 1, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        }
        animation.setDuration(400);
        animation.setInterpolator(mInterpolator);
        return animation;
    }

    /**
     * Mirrors the entry: the content moves from 0 to one parent height down, or one parent width
     * right.
     */
    private Animation optExitAnimation() {
        Animation animation;
        if (mDirection != RIGHT) {
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 1);
        } else {
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 1,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        }
        animation.setDuration(400);
        animation.setInterpolator(mInterpolator);
        return animation;
    }

    /**
     * Subclasses return RIGHT to slide horizontally. The value is read only in onAttach.
     */
    protected int getDirection() {
        return BOTTOM;
    }

    protected abstract void initView(View view);
}
