package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A centred alert: an optional icon, title, message or custom content, and up to two buttons
 * (negative on the left, positive on the right). One button can be marked the default, shown bold
 * in its own colour. A button without a listener dismisses the alert; one with a listener leaves
 * that to the listener.
 */
public class AlertDialogFragment extends DialogFragment {

    public interface OnClickListener {
        void onClick(AlertDialogFragment dialog, View which);
    }

    public interface OnDismissListener {
        void onDismiss(AlertDialogFragment dialog);
    }

    private Builder mBuilder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mBuilder == null) {
            // recreated by the system without its builder: nothing to show
            dismissAllowingStateLoss();
            return null;
        }
        setCancelable(mBuilder.mCancelable);
        return mBuilder.buildView(this, inflater.getContext());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mBuilder != null && mBuilder.mOnDismissListener != null) {
            mBuilder.mOnDismissListener.onDismiss(this);
        }
    }

    public static class Builder {

        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private AlertController.IconType mIcon;
        private View mContentView;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private Object mPositiveListener;
        private Object mNegativeListener;
        private boolean mPositiveDefault;
        private int mDefaultColorRes;
        private boolean mCancelable = true;
        private boolean mCloseVisible;
        private boolean mIconVisible = true;
        private boolean mContentLine = true;
        private OnDismissListener mOnDismissListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setIcon(AlertController.IconType icon) {
            mIcon = icon;
            return this;
        }

        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, OnClickListener listener) {
            return setPositiveButton(mContext.getString(textRes), listener);
        }

        public Builder setPositiveButton(int textRes) {
            return setPositiveButton(mContext.getString(textRes), (OnClickListener) null);
        }

        public Builder setPositiveButton(int textRes, View.OnClickListener listener) {
            mPositiveText = mContext.getString(textRes);
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, OnClickListener listener) {
            return setNegativeButton(mContext.getString(textRes), listener);
        }

        public Builder setNegativeButton(int textRes, View.OnClickListener listener) {
            mNegativeText = mContext.getString(textRes);
            mNegativeListener = listener;
            return this;
        }

        /** Marks the positive button as the default one. */
        public Builder setPositiveButtonDefault() {
            mPositiveDefault = true;
            return this;
        }

        /** The colour (a colour resource) of the default button's text. */
        public Builder setDefaultButtonTxtColor(int colorRes) {
            mDefaultColorRes = colorRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /** Whether the icon (when one is set) is shown. */
        public Builder setIconVisible(boolean visible) {
            mIconVisible = visible;
            return this;
        }

        /** Shows a close mark in the top corner that dismisses the alert. */
        public Builder setCloseVisible(boolean visible) {
            mCloseVisible = visible;
            return this;
        }

        /** Leaves out the line between the content and the buttons. */
        public Builder hideDiverContentLine() {
            mContentLine = false;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public AlertDialogFragment create() {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.mBuilder = this;
            return fragment;
        }

        private View buildView(final AlertDialogFragment fragment, Context context) {
            float dp = context.getResources().getDisplayMetrics().density;
            FrameLayout root = new FrameLayout(context);
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER_HORIZONTAL);
            panel.setBackgroundColor(Color.WHITE);
            panel.setMinimumWidth((int) (280 * dp));
            int pad = (int) (20 * dp);
            panel.setPadding(0, pad, 0, 0);
            root.addView(panel, new FrameLayout.LayoutParams((int) (280 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));

            if (mIcon != null && mIconVisible) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(mIcon.newDrawable((int) (48 * dp)));
                panel.addView(icon);
            }
            if (mTitle != null) {
                TextView title = text(context, mTitle, 17, Color.parseColor("#333333"));
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setPadding(pad, (int) (8 * dp), pad, 0);
                panel.addView(title);
            }
            if (mMessage != null) {
                TextView message = text(context, mMessage, 14, Color.parseColor("#666666"));
                message.setPadding(pad, (int) (8 * dp), pad, 0);
                panel.addView(message);
            }
            if (mContentView != null) {
                if (mContentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
                panel.addView(mContentView);
            }
            if (mPositiveText != null || mNegativeText != null) {
                if (mContentLine) {
                    View line = new View(context);
                    line.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp));
                    lp.topMargin = pad;
                    panel.addView(line, lp);
                }
                LinearLayout buttons = new LinearLayout(context);
                panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * dp)));
                if (mNegativeText != null) {
                    buttons.addView(button(fragment, context, mNegativeText, mNegativeListener, false),
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                if (mPositiveText != null) {
                    buttons.addView(button(fragment, context, mPositiveText, mPositiveListener, mPositiveDefault),
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }
            if (mCloseVisible) {
                TextView close = text(context, "\u00D7", 20, Color.parseColor("#999999"));
                close.setPadding(pad / 2, 0, pad / 2, 0);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.dismiss();
                    }
                });
                root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            return root;
        }

        private TextView button(final AlertDialogFragment fragment, Context context, CharSequence text,
                                final Object listener, boolean isDefault) {
            int color = isDefault && mDefaultColorRes != 0 ? context.getResources().getColor(mDefaultColorRes)
                    : isDefault ? Color.parseColor("#FC9153") : Color.parseColor("#333333");
            TextView button = text(context, text, 16, color);
            button.setGravity(Gravity.CENTER);
            if (isDefault) {
                button.setTypeface(Typeface.DEFAULT_BOLD);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener instanceof OnClickListener) {
                        ((OnClickListener) listener).onClick(fragment, v);
                    } else if (listener instanceof View.OnClickListener) {
                        ((View.OnClickListener) listener).onClick(v);
                    } else {
                        fragment.dismiss();
                    }
                }
            });
            return button;
        }

        private static TextView text(Context context, CharSequence text, int sp, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(sp);
            view.setTextColor(color);
            view.setGravity(Gravity.CENTER);
            return view;
        }
    }
}
