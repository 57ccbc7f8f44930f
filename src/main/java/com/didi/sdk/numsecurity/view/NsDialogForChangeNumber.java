/*
 * Builds a dialog for confirming or changing a phone number. It either shows a number with
 * messages, or an edit box where a new number is typed and checked. Builder collects texts, flags
 * and DialogInterface click listeners through chained setters. create() then inflates the layout,
 * binds the views to Builder fields, styles them, fills in the texts, attaches text watchers and
 * picks one of the two layouts. The watcher, getEditString and showSoftPan all read those view
 * fields, so they only work after create() has run. Before that, getEditString returns "" and
 * showSoftPan does nothing.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.utils.PhoneWatcher;
import com.didi.sdk.numsecurity.utils.SpUtills;

import java.lang.reflect.Field;

/**
 * The constructors only forward to Dialog; all content and listeners are attached by
 * Builder.create().
 */
public class NsDialogForChangeNumber extends Dialog {

    public NsDialogForChangeNumber(Context context) {
        super(context);
    }

    public NsDialogForChangeNumber(Context context, int theme) {
        super(context, theme);
    }

    public NsDialogForChangeNumber(Context context, boolean cancelable,
                                   OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each setter returns this for chaining and only stores a value; nothing reaches a view until
     * create(). Every create() call reassigns the view fields to the newest dialog's views, so the
     * watcher and showSoftPan act on the dialog created last.
     */
    public static class Builder {
        private Context mContext;
        private String mIconMessageStr;
        private String mIconTitleStr;
        private String mPhoneStr;
        private String mNoIconMessageStr;
        private String mNoIconTitleStr;
        private String mNoIconBottomHintStr;
        private String mNoIconEditStr;
        private String mNoIconEditHint;
        private String mNegativeBtnStr;
        private String mPositiveBtnStr;

        /**
         * Picks the layout in create(). When false, the number view is shown. When true, the edit
         * view is shown, the keyboard is requested and the positive button starts disabled.
         */
        private boolean mIsEditShow = false;

        private LinearLayout mIconLayout;
        private RelativeLayout mNoIconLayout;

        private TextView mIconTitle;
        private TextView mPhoneNum;
        private TextView mIconMsg;
        private TextView mNoIconTitle;
        private TextView mNoIconMsg;
        private TextView mNoIconBottomHint;
        private EditText mNoIconEdit;
        private Button mPositiveBtn;
        private Button mNegativeBtn;
        private ImageView mNoIconDel;

        /**
         * Invoked when the message view of the number layout is clicked, with BUTTON_NEUTRAL as
         * the button id.
         */
        private OnClickListener mModifyPhoneBtnListener;
        private OnClickListener mPositiveBtnListener;
        private OnClickListener mNegativeBtnListener;

        /**
         * Set only by initTextWatcher; when true, create() adds a PhoneWatcher for China to the
         * edit box after the validating watcher.
         */
        private boolean isUserTextWatcher = false;
        private boolean mIsPassenger = false;

        private int preLength;
        /**
         * The only total text length at which onTextChanged enables the positive button. The
         * comparison counts every character in the box, not just digits.
         */
        private int maxLength = 13;
        private int[] intervals;
        private int[] pattern = new int[]{3, 4, 4};

        public boolean getIsEditShow() {
            return this.mIsEditShow;
        }

        public boolean getIsPassenger() {
            return this.mIsPassenger;
        }

        public void setIsPassenger(boolean mIsPassenger) {
            this.mIsPassenger = mIsPassenger;
        }

        public void setIsEditShow(boolean isEditShow) {
            this.mIsEditShow = isEditShow;
        }

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Validates the edit box on each change and drives the delete icon, the message view and
         * the positive button from the current text.
         */
        private TextWatcher mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                int lengthNow = s.length();
                // The delete icon appears only while there is text to clear.
                if (lengthNow == 0) {
                    mNoIconDel.setVisibility(View.GONE);
                } else {
                    mNoIconDel.setVisibility(View.VISIBLE);
                }
                // Empty text hides the message and disables confirming. Text not starting with "1"
                // shows the message view as a hint and disables the button. Text starting with "1"
                // enables it only at exactly maxLength characters. For example, a 13-character
                // entry starting with 1 enables it, while the same entry at 12 characters leaves
                // it disabled.
                if (TextUtils.isEmpty(s)) {
                    mNoIconMsg.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                } else {
                    if (!s.toString().startsWith("1")) {
                        mNoIconMsg.setVisibility(View.VISIBLE);
                        mPositiveBtn.setEnabled(false);
                    } else {
                        if (s.toString().startsWith("1") && maxLength != lengthNow) {
                            mNoIconMsg.setVisibility(View.GONE);
                            mPositiveBtn.setEnabled(false);
                        } else if (s.toString().startsWith("1")
                                && maxLength == lengthNow) {
                            mNoIconMsg.setVisibility(View.GONE);
                            mPositiveBtn.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Runs with the old text before each change, so enabling the button here is only
                // provisional. onTextChanged, which runs next with the new text, sets the final
                // state.
                preLength = s.length();
                if (preLength == 0) {
                    mNoIconDel.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                } else {
                    mNoIconDel.setVisibility(View.VISIBLE);
                    mPositiveBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Can only enable the button, never disable it. It repeats the 13-character,
                // leading-"1" rule for the text after the change.
                int i = s.length();
                if (i == 13 && s.toString().startsWith("1")) {
                    mPositiveBtn.setEnabled(true);
                }
            }
        };

        /**
         * Clearing the text fires the watcher, which then hides the delete icon and the message
         * and disables the positive button.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoIconEdit.setText("");
            }
        };

        /**
         * Must be called before create(), because the flag is read only there.
         */
        public Builder initTextWatcher(){
            isUserTextWatcher = true;
            return this;
        }

        /**
         * Every text setter has an int overload that resolves a string resource through mContext
         * at once, and a String overload that stores the value unchanged.
         */
        public Builder setIconTitle(int title) {
            this.mIconTitleStr = mContext.getString(title);
            return this;
        }

        public Builder setIconTitle(String title) {
            this.mIconTitleStr = title;
            return this;
        }

        public Builder setIconMessage(int message) {
            this.mIconMessageStr = mContext.getString(message);
            return this;
        }

        public Builder setIconMessage(String message) {
            this.mIconMessageStr = message;
            return this;
        }

        public Builder setNoIconTitle(int title) {
            this.mNoIconTitleStr = mContext.getString(title);
            return this;
        }

        public Builder setNoIconTitle(String title) {
            this.mNoIconTitleStr = title;
            return this;
        }

        public Builder setNoIconMessage(int message) {
            this.mNoIconMessageStr = mContext.getString(message);
            return this;
        }

        public Builder setNoIconMessage(String message) {
            this.mNoIconMessageStr = message;
            return this;
        }

        public Builder setNoIconEditString(int resId) {
            this.mNoIconEditStr = mContext.getString(resId);
            return this;
        }

        public Builder setNoIconEditString(String str) {
            this.mNoIconEditStr = str;
            return this;
        }

        public Builder setNoIconEditHint(int hint) {
            this.mNoIconEditHint = mContext.getString(hint);
            return this;
        }

        public Builder setNoIconEditHint(String hint) {
            this.mNoIconEditHint = hint;
            return this;
        }

        public Builder setNoIconBottomHintString(String str) {
            this.mNoIconBottomHintStr = str;
            return this;
        }

        public Builder setNoIconBottomHintString(int resId) {
            this.mNoIconBottomHintStr = mContext.getString(resId);
            return this;
        }

        /**
         * Returns the edit box text exactly as shown, including any characters added by watchers,
         * or "" if create() has not run.
         */
        public String getEditString() {
            if (mNoIconEdit != null) {
                return mNoIconEdit.getText().toString();
            }
            return "";
        }

        public Builder setPhoneNum(String phone) {
            this.mPhoneStr = phone;
            return this;
        }

        public Builder setModifyPhoneClickListener(OnClickListener listener) {
            this.mModifyPhoneBtnListener = listener;
            return this;
        }

        /**
         * The listener receives the created dialog and BUTTON_POSITIVE. The button is not wired at
         * all when the listener is null.
         */
        public Builder setPositiveButton(int text, OnClickListener listener) {
            this.mPositiveBtnStr = mContext.getString(text);
            this.mPositiveBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.mPositiveBtnStr = text;
            this.mPositiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, OnClickListener listener) {
            this.mNegativeBtnStr = mContext.getString(text);
            this.mNegativeBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.mNegativeBtnStr = text;
            this.mNegativeBtnListener = listener;
            return this;
        }

        /**
         * Order matters here. Views are bound first, then restyled, then filled with text, then
         * given watchers, then switched to the chosen layout, and finally wired to the click
         * listeners.
         */
        public NsDialogForChangeNumber create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final NsDialogForChangeNumber dialog = new NsDialogForChangeNumber(
                    mContext, R.style.Ns_Dialog_NoTitle);

            View layout = inflater.inflate(R.layout.v_ns_dialog_for_change_number, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Defaults to the number layout; the edit layout is swapped in further down only when
            // mIsEditShow is set.
            mIconLayout = (LinearLayout) layout.findViewById(R.id.ns_dialog_content_icon);
            mIconLayout.setVisibility(View.VISIBLE);
            mNoIconLayout = (RelativeLayout) layout.findViewById(R.id.ns_dialog_content_no_icon);
            mNoIconLayout.setVisibility(View.GONE);

            mIconTitle = (TextView) layout.findViewById(R.id.ns_dialog_icon_title);
            mPhoneNum = (TextView) layout.findViewById(R.id.ns_dialog_phone_num);
            mIconMsg = (TextView) layout.findViewById(R.id.ns_dialog_icon_message);
            mNoIconTitle = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_title);
            mNoIconMsg = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_message);
            mNoIconEdit = (EditText) layout.findViewById(R.id.ns_dialog_no_icon_edittext);
            mNoIconDel = (ImageView) layout.findViewById(R.id.ns_dialog_no_icon_delete);
            mPositiveBtn = (Button) layout.findViewById(R.id.ns_dialog_positiveBtn);
            mNegativeBtn = (Button) layout.findViewById(R.id.ns_dialog_negativeBtn);
            mNoIconBottomHint = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_bottom_hint);

            // When the value stored under key_business_id equals "283", the default button row and
            // divider are hidden and the alternate row is shown. mPositiveBtn and mNegativeBtn are
            // rebound to the alternate buttons, so all later texts, enabling and listeners go to
            // those buttons. In that case the cursor drawable is left unchanged.
            if ("283".equals(SpUtills.get("key_business_id", mContext))) {
                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                layout.findViewById(R.id.ns_ll_buttons).setVisibility(View.GONE);
                layout.findViewById(R.id.ns_cp_ll_buttons).setVisibility(View.VISIBLE);
                mPositiveBtn = (Button) layout.findViewById(R.id.ns_cp_dialog_positiveBtn);
                mNegativeBtn = (Button) layout.findViewById(R.id.ns_cp_dialog_negativeBtn);

                mIconMsg.setTextColor(mContext.getResources().getColor(R.color.ns_deep_orange_text_color));
                mNoIconBottomHint.setTextColor(mContext.getResources().getColor(R.color.ns_hint_text_color));
                layout.findViewById(R.id.line).setBackgroundColor
                        (mContext.getResources().getColor(R.color.ns_deep_orange_text_color));
            } else {
                // setTextCursorDrawable(int) exists from API 29, which is the first level above P.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    mNoIconEdit.setTextCursorDrawable(R.drawable.ns_dialog_edit_cursor);
                } else {
                    // Older platforms have no public setter, so set the cursor drawable via reflection
                    try {
                        Field _mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                        _mCursorDrawableRes.setAccessible(true);
                        // Any exception is ignored, leaving the platform's default cursor in
                        // place.
                        _mCursorDrawableRes.set(mNoIconEdit, R.drawable.ns_dialog_edit_cursor);
                    } catch (Exception e) {

                    }
                }
            }

            mIconTitle.setText(mIconTitleStr);
            // The bottom hint is replaced only when a non-empty string was given, so the layout's
            // own text stays otherwise. All the other texts are set even when null.
            if (!TextUtils.isEmpty(mNoIconBottomHintStr)) {
                mNoIconBottomHint.setText(mNoIconBottomHintStr);
            }
            mPhoneNum.setText(mPhoneStr);
            mIconMsg.setText(mIconMessageStr);
            mNoIconTitle.setText(mNoIconTitleStr);
            mNoIconMsg.setText(mNoIconMessageStr);
            mNoIconEdit.setHint(mNoIconEditHint);
            mNegativeBtn.setText(mNegativeBtnStr);
            mPositiveBtn.setText(mPositiveBtnStr);

            // In edit mode the watcher is attached before the initial text is set, so a prefilled
            // number is validated at once. Until that check passes, the positive button stays
            // disabled.
            if (getIsEditShow()) {
                mNoIconEdit.addTextChangedListener(mTextWatcher);
                mPositiveBtn.setEnabled(false);
            }

            // In the number layout the watcher is added after this setText, so the prefilled text
            // is not checked. PhoneWatcher is also added afterwards, so it only reacts to later
            // edits, not to this initial text.
            mNoIconEdit.setText(mNoIconEditStr);
            mNoIconEdit.addTextChangedListener(mTextWatcher);
            if (isUserTextWatcher){
                PhoneWatcher phoneWatcher = new PhoneWatcher(PhoneWatcher.ECountryCode.CHINA, mNoIconEdit);
                mNoIconEdit.addTextChangedListener(phoneWatcher);
            }

            // Puts the cursor after any prefilled text so the user can keep typing or deleting
            // from the end.
            Editable editable = mNoIconEdit.getText();
            if (!TextUtils.isEmpty(editable)) {
                mNoIconEdit.setSelection(editable.length());
            }

            mNoIconDel.setOnClickListener(mOnClickListener);


            // Focuses the edit box and asks for the keyboard while the dialog is not yet shown.
            // showSoftPan sends the same request again after 100 ms.
            if (mIsEditShow) {
                mIconLayout.setVisibility(View.GONE);
                mNoIconLayout.setVisibility(View.VISIBLE);
                mNoIconEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mNoIconEdit
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mNoIconEdit, 0);
            }

            // Clicks call only the given listener and nothing in this class dismisses the dialog,
            // so each listener must call dismiss or cancel on the dialog it receives if it wants
            // to close it.
            if (mModifyPhoneBtnListener != null) {
                mIconMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mModifyPhoneBtnListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                });
            }

            // set the confirm button
            if (mPositiveBtnListener != null) {
                mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mPositiveBtnListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // set the cancel button
            if (mNegativeBtnListener != null) {
                mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mNegativeBtnListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(layout);

            return dialog;
        }

        /**
         * Call it after create(); before that mNoIconEdit is null and nothing happens. The focus
         * and keyboard request is posted to the edit box's queue with a 100 ms delay, and the
         * method returns this for chaining.
         */
        public Builder showSoftPan() {
            View focusView = mNoIconEdit;
            if (focusView != null) {
                final InputMethodManager inputManager = (InputMethodManager) focusView
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mNoIconEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNoIconEdit.requestFocus();
                        inputManager.showSoftInput(mNoIconEdit, 0);
                    }
                }, 100);
            }
            return this;
        }
    }
}
