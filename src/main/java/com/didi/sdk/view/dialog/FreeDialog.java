package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog put together from parts: a title, a message or a custom view, buttons side by side or
 * stacked, an optional close mark, on a window placed where its {@link FreeDialogParam.Window}
 * says.
 */
public class FreeDialog extends DialogFragment {

    private Builder mBuilder;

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

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null && mBuilder != null) {
            window.setGravity(mBuilder.mWindow.gravity);
            if ((mBuilder.mWindow.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public static class Builder {

        private final Context mContext;
        private FreeDialogParam.FreeText mTitle;
        private int mTitleLines = 1;
        private FreeDialogParam.FreeText mMessage;
        private int mMessageGravity = Gravity.CENTER;
        private View mCustomView;
        private final java.util.List<FreeDialogParam.Button> mButtons = new java.util.ArrayList<>();
        private FreeDialogParam.Orientation mOrientation = FreeDialogParam.Orientation.HORIZONTAL;
        private FreeDialogParam.Window mWindow = new FreeDialogParam.Window.Builder().build();
        private Drawable mBackground;
        private boolean mCancelable = true;
        private boolean mCloseVisible = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(FreeDialogParam.FreeText title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            return setTitle(new FreeDialogParam.FreeText.Builder(title).build());
        }

        public Builder setTitleColor(int color) {
            mTitle = copy(mTitle).setTextColor(color).build();
            return this;
        }

        public Builder setTitleSize(float sp) {
            mTitle = copy(mTitle).setTextSize(sp).build();
            return this;
        }

        /** The most lines the title may take. */
        public Builder setTitleMultiLine(int lines) {
            mTitleLines = lines;
            return this;
        }

        public Builder setMessage(FreeDialogParam.FreeText message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            return setMessage(new FreeDialogParam.FreeText.Builder(message).build());
        }

        public Builder setMessageColor(int color) {
            mMessage = copy(mMessage).setTextColor(color).build();
            return this;
        }

        public Builder setMessageSize(float sp) {
            mMessage = copy(mMessage).setTextSize(sp).build();
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            mMessageGravity = gravity;
            return this;
        }

        public Builder setCustomView(View view) {
            mCustomView = view;
            return this;
        }

        public Builder addButton(FreeDialogParam.Button button) {
            mButtons.add(button);
            return this;
        }

        public Builder setButtonOrientation(FreeDialogParam.Orientation orientation) {
            mOrientation = orientation;
            return this;
        }

        public Builder setWindow(FreeDialogParam.Window window) {
            mWindow = window;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            mBackground = background;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCloseVisible(boolean visible) {
            mCloseVisible = visible;
            return this;
        }

        public FreeDialog build() {
            FreeDialog dialog = new FreeDialog();
            dialog.mBuilder = this;
            return dialog;
        }

        private static FreeDialogParam.FreeText.Builder copy(FreeDialogParam.FreeText text) {
            FreeDialogParam.FreeText.Builder builder = new FreeDialogParam.FreeText.Builder(text == null ? "" : text.text);
            if (text != null) {
                builder.setTypeface(text.typeface).setTextColor(text.textColor).setTextSize(text.textSize);
            }
            return builder;
        }

        private View buildView(final FreeDialog dialog, Context context) {
            float dp = context.getResources().getDisplayMetrics().density;
            int pad = (int) (20 * dp);
            FrameLayout root = new FrameLayout(context);
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            if (mBackground != null) {
                panel.setBackground(mBackground);
            } else {
                panel.setBackgroundColor(Color.WHITE);
            }
            panel.setPadding(0, pad, 0, 0);
            root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (mTitle != null && !TextUtils.isEmpty(mTitle.text)) {
                TextView title = text(context, mTitle, 18, Color.parseColor("#333333"), Gravity.CENTER);
                title.setMaxLines(mTitleLines);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setPadding(pad, 0, pad, 0);
                panel.addView(title);
            }
            if (mMessage != null && !TextUtils.isEmpty(mMessage.text)) {
                TextView message = text(context, mMessage, 14, Color.parseColor("#666666"), mMessageGravity);
                message.setPadding(pad, (int) (8 * dp), pad, 0);
                panel.addView(message);
            }
            if (mCustomView != null) {
                if (mCustomView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
                }
                panel.addView(mCustomView);
            }
            if (!mButtons.isEmpty()) {
                boolean vertical = mOrientation == FreeDialogParam.Orientation.VERTICAL;
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = pad;
                panel.addView(buttons, lp);
                for (final FreeDialogParam.Button button : mButtons) {
                    TextView view = new TextView(context);
                    view.setText(button.text);
                    view.setTextColor(button.textColor);
                    view.setTextSize(button.textSize);
                    view.setGravity(Gravity.CENTER);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (button.clickListener != null) {
                                button.clickListener.onClick(dialog, v);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    buttons.addView(view, vertical
                            ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * dp))
                            : new LinearLayout.LayoutParams(0, (int) (50 * dp), 1));
                }
            }
            if (mCloseVisible) {
                TextView close = new TextView(context);
                close.setText("\u00D7");
                close.setTextSize(20);
                close.setTextColor(Color.parseColor("#999999"));
                close.setPadding(pad / 2, 0, pad / 2, 0);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            return root;
        }

        private static TextView text(Context context, FreeDialogParam.FreeText text, float defaultSize,
                                     int defaultColor, int gravity) {
            TextView view = new TextView(context);
            view.setText(text.text);
            view.setTextSize(text.textSize > 0 ? text.textSize : defaultSize);
            view.setTextColor(text.textColor != 0 ? text.textColor : defaultColor);
            if (text.typeface != null) {
                view.setTypeface(text.typeface);
            }
            view.setGravity(gravity);
            return view;
        }
    }
}
