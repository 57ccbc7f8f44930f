/*
 * Builds a phone-entry dialog whose confirm button is enabled only while the input looks complete.
 * create inflates the layout, caches its views in builder fields and attaches a PhoneWatcher and
 * then a TextWatcher. On each edit the watcher toggles the clear icon, an alert message, a
 * selected border state and the confirm button. The watcher, getEditTextString and showSoftPan all
 * read those cached fields, so they depend on create having run, and each create replaces the
 * views the builder points at.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.utils.PhoneWatcher;

public class NsUberEditDialog extends Dialog {

    public NsUberEditDialog(Context context) {
        super(context);
    }

    public NsUberEditDialog(Context context, int theme) {
        super(context, theme);
    }

    public NsUberEditDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        private View.OnClickListener onCancelClickListener;
        private View.OnClickListener onConfirmClickListener;

        /**
         * The exact text length that lets confirm be enabled; it counts every character in the
         * field, not only digits.
         */
        private int maxLength = 13;
        private String mHintString;

        private EditText mEditText;

        // delete clear image
        private ImageView mDelImage;

        // editText boundary
        private LinearLayout mLinearLayout;

        // ok btn
        private Button mPositiveBtn;

        // alert message
        private TextView mAlertMsg;

        // primary hint text
        private TextView mHintText;
        private Context mContext;
        /**
         * Length of the text just before the current edit, recorded by beforeTextChanged.
         */
        private int preLength;

        /**
         * For each edit Android calls beforeTextChanged, then onTextChanged, then
         * afterTextChanged, so the button state left by the last of these is the one the user
         * sees.
         */
        private TextWatcher mDialogTextWatcher = new TextWatcher() {

            @Override public void afterTextChanged(Editable s) {
                // This only ever enables the button, for 13 characters that start with "1". Any
                // other text keeps the state that onTextChanged set.
                if (s.length() == 13) {
                    if (!s.toString().startsWith("1")) {
                        return;
                    } else if (s.toString().startsWith("1")) {
                        mPositiveBtn.setEnabled(true);
                    }
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
                // This state comes from the old text and is overwritten a moment later. For
                // example, deleting from a 13-character "1…" entry enables the button here, then
                // onTextChanged disables it because the length becomes 12.
                preLength = s.length();
                if (preLength == 0) {
                    mDelImage.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                } else {
                    mDelImage.setVisibility(View.VISIBLE);
                    mPositiveBtn.setEnabled(true);
                }
            }

            @Override public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
                // The clear icon follows the new length, so it disappears as soon as the field is
                // empty.
                int afterLength = s.length();
                if (afterLength == 0) {
                    mDelImage.setVisibility(View.GONE);
                } else {
                    mDelImage.setVisibility(View.VISIBLE);
                }

                // Worked cases: "" hides the alert and disables; "2" shows the alert, marks the
                // border selected and disables; "138" disables without an alert; a 13-character
                // text starting with "1" enables.
                if (TextUtils.isEmpty(s)) {
                    mAlertMsg.setVisibility(View.INVISIBLE);
                    mLinearLayout.setSelected(false);
                    mPositiveBtn.setEnabled(false);
                } else if (!s.toString().startsWith("1")) {
                    mAlertMsg.setVisibility(View.VISIBLE);
                    mLinearLayout.setSelected(true);
                    mPositiveBtn.setEnabled(false);
                } else if (s.toString().startsWith("1") && maxLength != afterLength) {
                    mAlertMsg.setVisibility(View.INVISIBLE);
                    mLinearLayout.setSelected(false);
                    mPositiveBtn.setEnabled(false);
                } else if (s.toString().startsWith("1") && maxLength == afterLength) {
                    mAlertMsg.setVisibility(View.INVISIBLE);
                    mLinearLayout.setSelected(false);
                    mPositiveBtn.setEnabled(true);
                }
            }
        };


        /**
         * Instantiates a new builder.
         *
         * @param context the context
         */
        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Creates the Dialog
         *
         * @return the no-icon-dialog.
         */
        public NsUberEditDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new dialog and a new view tree on every call; the builder fields then point at the
            // latest one.
            final NsUberEditDialog dialog = new NsUberEditDialog(mContext,
                    R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_edit_dialog_uber, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mEditText = (EditText) layout
                    .findViewById(R.id.ns_dialog_no_icon_edit_text);

            // delete clear image
            mDelImage = (ImageView) layout
                    .findViewById(R.id.ns_dialog_no_icon_delete);
            // alert message
            mAlertMsg = (TextView) layout
                    .findViewById(R.id.ns_dialog_no_icon_message);
            // editText boundary
            mLinearLayout = (LinearLayout) layout
                    .findViewById(R.id.ll_ns_dialog_no_icon);
            mHintText = (TextView) layout
                    .findViewById(R.id.ns_dialog_no_icon_bottom_hint);
            Button negativeBtn = (Button) layout
                    .findViewById(R.id.ns_dialog_negativeBtn);

            mPositiveBtn = (Button) layout
                    .findViewById(R.id.ns_dialog_positiveBtn);
            // Starts disabled because the watchers react only to changes, and the field is empty
            // at this point.
            mPositiveBtn.setEnabled(false);

            // Added before the dialog watcher, so on each change the PhoneWatcher is notified
            // first, in the order the listeners were added.
            PhoneWatcher phoneWatcher = new PhoneWatcher(PhoneWatcher.ECountryCode.CHINA,
                    mEditText);
            mEditText.addTextChangedListener(phoneWatcher);
            mEditText.addTextChangedListener(mDialogTextWatcher);

            // set primary hint info
            if (!TextUtils.isEmpty(mHintString)) {
                mHintText.setText(mHintString);
            }

            // move the cursor to the end of any existing text
            CharSequence phone = mEditText.getText();
            // The field was just inflated, so any text here comes from the layout itself; the
            // cursor is moved to its end.
            if (!TextUtils.isEmpty(phone)) {
                mEditText.setSelection(phone.length());
            }

            // reset the phone number
            mDelImage.setOnClickListener(mOnClickListener);

            // The confirm listener replaces the click handling without dismissing anything; the
            // caller reads the input with getEditTextString and closes the dialog itself.
            if (onConfirmClickListener != null) {
                mPositiveBtn
                        .setOnClickListener(onConfirmClickListener);
            }

            if (onCancelClickListener != null) {
                negativeBtn
                        .setOnClickListener(onCancelClickListener);
            }
            // Outside touches are ignored, so only the buttons or the back key end the dialog.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Returns "" before create or when nothing was typed; otherwise returns the field's full
         * text, whatever characters it holds.
         */
        public String getEditTextString() {
            String result = "";
            if (mEditText != null) {
                result = mEditText.getText().toString();
            }

            return result;
        }

        public Builder setCancelListener(
                View.OnClickListener onCancelClickListener) {
            this.onCancelClickListener = onCancelClickListener;
            return this;
        }

        public Builder setConfirmListener(
                View.OnClickListener onConfirmClickListener) {
            this.onConfirmClickListener = onConfirmClickListener;
            return this;
        }

        /**
         * Returns void and is read only in create, so it must be called separately before create
         * to take effect.
         */
        public void setHint(String content) {
            this.mHintString = content;
        }

        /**
         * Focuses the edit field and shows the soft keyboard after a short delay.
         *
         * @return this builder
         */
        public Builder showSoftPan() {
            // Does nothing before create because the field is still null. The focus and keyboard
            // request is posted 100 ms later on the view's queue, so it runs after the current
            // UI-thread work.
            if (mEditText != null) {
                final InputMethodManager inputManager = (InputMethodManager) mEditText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                mEditText.postDelayed(new Runnable() {
                    @Override public void run() {
                        mEditText.requestFocus();
                        inputManager.showSoftInput(mEditText, 0);
                    }
                }, 100);
            }

            return this;
        }

        /**
         * Initialised when the builder is constructed, so it already exists when create attaches
         * it to the clear icon.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Clearing the text fires the watchers, which hide the clear icon and alert and
                // disable confirm.
                mEditText.setText("");

            }

        };

    }

}
