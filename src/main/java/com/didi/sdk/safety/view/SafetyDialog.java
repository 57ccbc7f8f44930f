/*
 * Alert dialog fragment assembled through Builder: the builder collects icon, title, text lines
 * and buttons, then build creates the dialog and a SafetyDialogController that inflates the layout
 * and fills it at once. The controller's root view reaches AlertDialogBase through getRootView
 * when the fragment creates its view. Each button click goes through a ListenerAdapter that first
 * dismisses the dialog and then calls the caller's DialogListener with the fragment. A dialog with
 * no controller has nothing to show and dismisses itself.
 */
package com.didi.sdk.safety.view;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.safety.util.Util;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.dialog.AlertDialogBase;

import java.util.ArrayList;
import java.util.List;

import sdk.didi.com.safety.R;

public class SafetyDialog extends AlertDialogBase {

    private SafetyDialogController mSafetyDialogController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the fragment builds its Dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.alert_dialog);
    }

    @Override
    protected View getRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Without a controller, as when the dialog was not made by build, there is no view to
        // return; a Runnable that dismisses the dialog is passed to Util.post and null is
        // returned.
        if (null == mSafetyDialogController) {
            Util.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return null;
        }
        return mSafetyDialogController.getRootView();
    }

    public boolean isShowing() {
        // No Dialog exists before the fragment is shown, so this reports false then.
        if (null != getDialog()) {
            return getDialog().isShowing();
        } else {
            return false;
        }
    }

    private void setController(SafetyDialogController controller) {
        mSafetyDialogController = controller;
    }

    /**
     * <p>
     * Builder of SafetyDialog.
     */
    public static class Builder {

        private Context mContext;

        private int mIconRes;

        private String mIconURL;

        private String mTitle;

        private List<String> mContents;

        private List<ButtonModel> mButtons;

        /**
         * Dialogs are not cancelable unless setCancelable(true) is called.
         */
        private boolean mCancelable = false;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIcon(int resId) {
            mIconRes = resId;
            return this;
        }

        public Builder setIcon(String url) {
            mIconURL = url;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * Creates the list on first use; null or empty text is dropped, so addContent("") still
         * leaves an empty, non-null list.
         */
        public Builder addContent(String text) {
            if (null == mContents) {
                mContents = new ArrayList<String>();
            }
            if (!TextUtils.isEmpty(text)) {
                mContents.add(text);
            }
            return this;
        }

        public Builder setContents(List<String> contents) {
            // Replaces anything added by addContent; null is allowed and hides the content area.
            mContents = contents;
            return this;
        }

        public Builder addButton(String text, DialogListener listener) {
            return addButton(text, false, listener);
        }

        /**
         * Buttons appear in the order they were added.
         */
        public Builder addButton(String text, boolean isHighlight, DialogListener listener) {
            if (null == mButtons) {
                mButtons = new ArrayList<ButtonModel>();
            }
            ButtonModel button = new ButtonModel(text, isHighlight, listener);
            mButtons.add(button);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public SafetyDialog build() {
            SafetyDialog dialog = new SafetyDialog();
            // The controller inflates the layout now with the builder's Context, so the views are
            // filled before the fragment is shown.
            SafetyDialogController controller = new SafetyDialogController(mContext, dialog);
            // Icon precedence is a non-zero resource id, else a non-empty URL, else the default
            // icon; e.g. calling both setIcon(int) and setIcon(String) shows the resource.
            if (0 != mIconRes) {
                controller.setImageIcon(mIconRes);
            } else if (!TextUtils.isEmpty(mIconURL)) {
                controller.setImageIcon(mIconURL);
            } else {
                controller.setImageIcon(R.drawable.safety_dialog_default_icon);
            }
            controller.setTitle(mTitle);
            controller.setContents(mContents);
            controller.setButtons(mButtons);
            dialog.setController(controller);
            dialog.setCancelable(mCancelable);
            return dialog;
        }
    }

    private static class SafetyDialogController {
        private View mRootView;

        private Context mContext;

        private LinearLayout mLinearContent;

        private TextView mTxtTitle;

        private ImageView mImageIcon;

        private LinearLayout mLinearButton;

        private SafetyDialog mSafetyDialog;

        public SafetyDialogController(Context context, SafetyDialog dialog) {
            mContext = context;
            mSafetyDialog = dialog;
            // Inflated without a parent; the fragment later supplies it as its root view.
            mRootView = LayoutInflater.from(context).inflate(R.layout.safety_dialog_layout, null);
            initView();
        }

        private View getRootView() {
            return mRootView;
        }

        private void initView() {
            mImageIcon = (ImageView) mRootView.findViewById(R.id.dialog_icon);
            mTxtTitle = (TextView) mRootView.findViewById(R.id.tv_dialog_title);
            mLinearContent = (LinearLayout) mRootView.findViewById(R.id.dialog_content_container);
            mLinearButton = (LinearLayout) mRootView.findViewById(R.id.dialog_button_container);
        }

        private void setImageIcon(String URL) {
            if (!TextUtils.isEmpty(URL)) {
                // The default icon shows while loading and replaces the image on failure; an empty
                // URL loads nothing.
                Glide.with(mContext)
                        .load(URL)
                        .placeholder(R.drawable.safety_dialog_default_icon)
                        .error(R.drawable.safety_dialog_default_icon)
                        .into(mImageIcon);

            }
        }

        private void setImageIcon(int id) {
            mImageIcon.setImageResource(id);
        }

        private void setTitle(String title) {
            mTxtTitle.setText(title);
        }

        private void setContents(List<String> contents) {
            mLinearContent.removeAllViews();
            if (null != contents && contents.size() > 0) {
                mLinearContent.setVisibility(View.VISIBLE);
                // One params object is shared by every line, giving each a 5dp top margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, Util.dip2pxInt(mContext, 5.0f), 0, 0);
                for (String content : contents) {
                    TextView textView = new TextView(mContext);
                    // Bullets appear only with more than one line: ["A","B"] shows "•\tA" and
                    // "•\tB", while ["A"] shows plain "A".
                    if (contents.size() > 1) {
                        content = "\u2022\t" + content;
                    }
                    textView.setText(content);
                    textView.setTextColor(ResourcesHelper.getColor(mContext, R.color.color_333333));
                    textView.setTextSize(14f);
                    textView.setLayoutParams(params);
                    textView.setSingleLine(false);
                    mLinearContent.addView(textView);
                }

            } else {
                mLinearContent.setVisibility(View.GONE);
            }

        }

        private void setButtons(List<ButtonModel> buttons) {
            mLinearButton.removeAllViews();
            // A null or empty list hides the button area.
            if (!CollectionUtil.isEmpty(buttons)) {
                mLinearButton.setVisibility(View.VISIBLE);
                for (int i = 0; i < buttons.size(); i++) {
                    ButtonModel buttonModel = buttons.get(i);
                    TextView buttonView = new TextView(mContext);
                    buttonView.setSingleLine(true);
                    buttonView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
                    buttonView.setText(buttonModel.text);
                    // Highlighted buttons use color_FF8037, others color_333333.
                    if (buttonModel.isHighlight) {
                        buttonView.setTextColor(ResourcesHelper.getColor(mContext,
                                R.color.color_FF8037));
                    } else {
                        buttonView.setTextColor(ResourcesHelper.getColor(mContext,
                                R.color.color_333333));
                    }
                    buttonView.setTextSize(16f);
                    ListenerAdapter listenerAdapter = new ListenerAdapter(buttonModel.listener);
                    // The adapter needs the dialog so a click can dismiss it.
                    listenerAdapter.attachDialogFragment(mSafetyDialog);
                    buttonView.setOnClickListener(listenerAdapter);
                    View seperator = new View(mContext);
                    seperator.setBackgroundResource(R.color.divider_bg);
                    // Each button is preceded by a 1px full-width separator, so the first button
                    // also has a line above it; buttons are 51dp tall.
                    mLinearButton.addView(seperator, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    mLinearButton.addView(buttonView, LinearLayout.LayoutParams.MATCH_PARENT,
                            Util.dip2pxInt(mContext, 51.0f));
                }
            } else {
                mLinearButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * <p>
     * Model of a button.
     */
    static class ButtonModel {

        public ButtonModel(String text, boolean highlight, DialogListener listener) {
            this.text = text;
            isHighlight = highlight;
            this.listener = listener;
        }

        public String text;

        /**
         * Boxed, but the constructor fills it from a primitive boolean.
         */
        public Boolean isHighlight;

        public DialogListener listener;
    }

    /**
     * <p>
     * Listener of a button.
     */
    public interface DialogListener {
        /**
         * Called after dismiss has been requested on dialogFragment, which is passed along.
         */
        void onClick(DialogFragment dialogFragment, View view);
    }

    static class ListenerAdapter implements View.OnClickListener {

        private DialogFragment mDialogFragment;

        private DialogListener mDialogListener;

        private View.OnClickListener mOnClickListener;

        public ListenerAdapter(DialogListener listener) {
            mDialogListener = listener;
        }

        /**
         * Alternative for a plain click listener, which receives only the view.
         */
        public ListenerAdapter(View.OnClickListener clickListener) {
            mOnClickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // Dismiss is requested before any callback runs; a DialogListener takes precedence
            // over a plain OnClickListener, and at most one of them is called.
            if (null != mDialogFragment) {
                mDialogFragment.dismiss();
            }
            if (null != mDialogListener) {
                mDialogListener.onClick(mDialogFragment, v);
            } else if (null != mOnClickListener) {
                mOnClickListener.onClick(v);
            }
        }

        public void attachDialogFragment(DialogFragment dialogFragment) {
            mDialogFragment = dialogFragment;
        }
    }
}
