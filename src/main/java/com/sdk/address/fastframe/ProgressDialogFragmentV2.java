/*
 * Shows a loading prompt with a rotating icon and an optional message in a borderless, fixed-width
 * dialog. The message and cancelability come from setContent before showing and are kept across
 * recreation under the "message" key. onCreateView builds the content and starts the rotation,
 * onActivityCreated then sizes and styles the window, and dismiss stops the rotation. Every
 * dismissal, cancelled or not, is passed on to cancelListener.
 */
package com.sdk.address.fastframe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sdk.address.R;
import com.sdk.address.util.UiUtils;

/**
 * Description: 进度对话框
 * keywords: 加载进度框，进度条，加载Loading
 *
 */
public class ProgressDialogFragmentV2 extends DialogFragment {

    public String message;
    /**
     * Kept so dismiss can stop the animation started in onCreateView.
     */
    public View iconView;
    public DialogInterface.OnCancelListener cancelListener = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Taps outside the prompt do not close it; cancelling by other means still follows the
            // flag given to setContent.
            dialog.setCanceledOnTouchOutside(false);
        }
        View view = inflater.inflate(R.layout.dialog_scene_prompt_view, container);
        iconView = view.findViewById(R.id.scene_prompt_icon_view);
        iconView.startAnimation(createRotateAnimation());
        if (!TextUtils.isEmpty(message)) {
            ((TextView) view.findViewById(R.id.scene_prompt_msg_view)).setText(message);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreSavedInstance(savedInstanceState);

        // 透明背景、固定宽度、背后不变暗
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // A color of 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            Context context = getContext();
            if (context != null) {
                // 150 dp converted to pixels; without a context the window keeps its default
                // width.
                params.width = UiUtils.dip2px(context, 150.0F);
            }
            // Zero keeps the screen behind the prompt from darkening.
            params.dimAmount = 0;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreSavedInstance(savedInstanceState);
    }

    private void restoreSavedInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("message");
        }
    }

    public void setContent(String message, boolean cancelable) {
        this.message = message;
        setCancelable(cancelable);
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void dismiss() {
        try {
            // Allowing state loss and ignoring exceptions lets dismiss run after the host has
            // saved its state.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            // 忽略关闭时的异常
        }
        if (iconView != null) {
            // Reached even when the dismiss call above throws, so the rotation is still stopped.
            iconView.clearAnimation();
        }
    }

    public final Animation createRotateAnimation() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_view_rotate_anim);
        // A linear interpolator keeps the rotation speed constant instead of easing in and out.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        return rotateAnimation;
    }
}
