/*
 * Builds a confirmation dialog with two content modes: an icon layout that shows a title, a phone
 * number and a message, and an edit layout for typing a phone number. Builder setters only store
 * strings, listeners and flags. create() inflates the layout, picks the buttons and styling from
 * the stored business id, copies the stored strings into the views and wires the listeners. In
 * edit mode a shared TextWatcher keeps the delete icon and the positive button in step with the
 * text, and enables the button only for 13 characters that start with "1". create() fills the view
 * fields, so getEditString() and showSoftPan() only act on a built dialog, and setIsEditShow()
 * must be called before create().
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
 * A plain Dialog subclass; all setup happens in Builder.create(), which uses the theme
 * constructor.
 */
public class NsDriverComfirmDialog extends Dialog {

    public NsDriverComfirmDialog(Context context) {
        super(context);
    }

    public NsDriverComfirmDialog(Context context, boolean cancelable,
                                 OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public NsDriverComfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the configuration until create(). The Builder then keeps references to the views of
     * the last dialog it created, and the watcher and listeners below act on those references.
     */
    public static class Builder {
        private Context mContext;

        private String mIconTitleStr;
        private String mIconMessageStr;
        private String mNoIconTitleStr;
        private String mNoIconMessageStr;
        private String mNegativeBtnStr;
        private String mPositiveBtnStr;
        private String mNoIconEditStr;
        private String mNoIconEditHint;
        private String mNoIconBottomHintStr;
        private String mPhoneStr;
        private boolean mIsPassenger = false;
        private boolean mIsEditShow = false;
        private boolean isUserTextWatcher= false;


        //添加中国模式手机号码分割样式
        private int[] pattern = new int[]{3, 4, 4};
        // 带分隔空格的完整号码长度
        private int maxLength = 13;
        private int[] intervals;
        private int preLength = 0;

        private OnClickListener mPositiveBtnListener;
        private OnClickListener mNegativeBtnListener;
        private OnClickListener mModifyPhoneBtnListener;

        private TextView mIconTitle;
        private TextView mPhoneNum;
        private TextView mIconMsg;

        private TextView mNoIconBottomHint;
        private TextView mNoIconTitle;
        private TextView mNoIconMsg;
        private ImageView mNoIconDel;
        private EditText mNoIconEdit;
        private Button mPositiveBtn;
        private Button mNegativeBtn;

        private LinearLayout mIconLayout;
        private RelativeLayout mNoIconLayout;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Set title for dialog
         */
        public Builder setIconTitle(int titleId) {
            // getString returns the resource as plain text, so styling markup is dropped. The
            // same holds for every other resource-id setter.
            mIconTitleStr = mContext.getString(titleId);
            return this;
        }

        /**
         * Set Message for dialog
         */
        public Builder setIconMessage(int messageId) {
            mIconMessageStr = mContext.getString(messageId);
            return this;
        }

        /**
         * Shown as given in the icon layout; no formatting is applied here.
         */
        public Builder setPhoneNum(String phone) {
            mPhoneStr = phone;
            return this;
        }

        public Builder setNoIconBottomHintString(int BottomHintId) {
            mNoIconBottomHintStr = mContext.getString(BottomHintId);
            return this;
        }

        /**
         * A null or empty hint leaves the layout's own bottom hint text in place, because create()
         * only sets the hint when it is non-empty.
         */
        public Builder setNoIconBottomHintString(String BottomHintStr) {
             mNoIconBottomHintStr = BottomHintStr;
            return this;
        }

        /**
         * Set title for dialog
         */
        public Builder setNoIconTitle(int titleId) {
            mNoIconTitleStr = mContext.getString(titleId);
            return this;
        }

        /**
         * Set Message for dialog
         */
        public Builder setNoIconMessage(int messageId) {
            mNoIconMessageStr = mContext.getString(messageId);
            return this;
        }

        public Builder setNoIconEditString(int editId) {
            mNoIconEditStr = mContext.getString(editId);
            return this;
        }

        /**
         * Prefills the edit box. create() puts the cursor after this text and, in edit mode, runs
         * it through the validation watcher.
         */
        public Builder setNoIconEditString(String editStr) {
            mNoIconEditStr = editStr;
            return this;
        }

        public Builder setNoIconEditHint(int HintId) {
            mNoIconEditHint = mContext.getString(HintId);
            return this;
        }

        public Builder setNoIconEditHint(String Hint) {
            mNoIconEditHint = Hint;
            return this;
        }

        /**
         * The listener receives the built dialog and BUTTON_POSITIVE; with a null listener the
         * button gets no click handler.
         */
        public Builder setPositiveButton(int positiveId,
                OnClickListener listener) {
            mPositiveBtnStr = mContext.getString(positiveId);
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeId, 
                OnClickListener listener) {
            mNegativeBtnStr = mContext.getString(negativeId);
            mNegativeBtnListener = listener;
            return this;
        }

        public Builder setIconTitle(String icontitle) {
            mIconTitleStr = icontitle;
            return this;
        }

        public Builder setIconMessage(String iconmessag) {
            mIconMessageStr = iconmessag;
            return this;
        }

        public Builder setNoIconTitle(String noicontitle) {
            mNoIconTitleStr = noicontitle;
            return this;
        }

        public Builder setNoIconMessage(String onconmessage) {
            mNoIconMessageStr = onconmessage;
            return this;
        }

        public Builder setNegativeButton(String negative, OnClickListener listener) {
            mNegativeBtnStr = negative;
            mNegativeBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positive, OnClickListener listener) {
            mPositiveBtnStr = positive;
            mPositiveBtnListener = listener;
            return this;
        }
        
        @SuppressWarnings({ "deprecation", "NewApi" })
        public NsDriverComfirmDialog create() {
            // Each call inflates a fresh layout and overwrites the view fields, so later calls to
            // getEditString() or showSoftPan() refer to the newest dialog.
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NsDriverComfirmDialog dialog = new NsDriverComfirmDialog(
                    mContext,
                    R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_comfirm_dialog_driver,
                    null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The icon content is visible by default; the edit-mode branch further down swaps
            // which of the two containers is shown.
            mIconLayout = ((LinearLayout) layout.findViewById(R.id.ns_dialog_content_icon));
            mIconLayout.setVisibility(View.VISIBLE);

            mNoIconLayout = ((RelativeLayout) layout.findViewById(R.id.ns_dialog_content_no_icon));
            mNoIconLayout.setVisibility(View.GONE);

            mIconTitle = ((TextView) layout.findViewById(R.id.ns_dialog_icon_title));
            mPhoneNum = ((TextView) layout.findViewById(R.id.ns_dialog_phone_num));
            mIconMsg = ((TextView) layout.findViewById(R.id.ns_dialog_icon_message));

            mNoIconTitle = ((TextView) layout.findViewById(R.id.ns_dialog_no_icon_title));
            mNoIconMsg = ((TextView) layout.findViewById(R.id.ns_dialog_no_icon_message));
            mNoIconEdit = (EditText) layout.findViewById(R.id.ns_dialog_no_icon_edittext);
            mNoIconDel = (ImageView) layout.findViewById(R.id.ns_dialog_no_icon_delete);
            mPositiveBtn =  (Button) layout.findViewById(R.id.ns_dialog_positiveBtn);
            mNegativeBtn =  (Button) layout.findViewById(R.id.ns_dialog_negativeBtn);
            mNoIconBottomHint = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_bottom_hint);

            // When the stored "key_business_id" equals "283", the alternate button row replaces
            // the default one and mPositiveBtn and mNegativeBtn are reassigned to its buttons.
            // This must run before the button texts and click listeners are applied below, or they
            // would land on the hidden row.
            if ("283".equals(SpUtills.get("key_business_id", mContext))){
                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                layout.findViewById(R.id.ns_ll_buttons).setVisibility(View.GONE);
                layout.findViewById(R.id.ns_cp_ll_buttons).setVisibility(View.VISIBLE);
                mPositiveBtn = (Button) layout.findViewById(R.id.ns_cp_dialog_positiveBtn);
                mNegativeBtn = (Button) layout.findViewById(R.id.ns_cp_dialog_negativeBtn);
                mIconMsg.setTextColor(mContext.getResources().getColor(R.color.ns_deep_orange_text_color));
                mNoIconBottomHint.setTextColor(mContext.getResources().getColor(R.color.ns_hint_text_color));
                layout.findViewById(R.id.line).setBackgroundColor(mContext.getResources().getColor(R.color.ns_deep_orange_text_color));
            }else {
                // 更换光标的drawable
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    try {
                        // Up to API 28 (P) there is no public setter for the cursor drawable, so
                        // the private TextView field is set by reflection. Any failure is
                        // swallowed and the default cursor stays.
                        Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                        field.setAccessible(true);
                        field.set(mNoIconEdit, R.drawable.ns_dialog_edit_cursor);
                    } catch (Exception ignored) {
                    }
                }else {
                    // API 29 added setTextCursorDrawable, so no reflection is needed here.
                    mNoIconEdit.setTextCursorDrawable(R.drawable.ns_dialog_edit_cursor);
                }
            }

            mIconTitle.setText(mIconTitleStr);
            // Only a non-empty hint replaces the text defined in the layout.
            if (!TextUtils.isEmpty(mNoIconBottomHintStr)){
                mNoIconBottomHint.setText(mNoIconBottomHintStr);
            }
            mPhoneNum.setText(mPhoneStr);
            mIconMsg.setText(mIconMessageStr);
            mNoIconTitle.setText(mNoIconTitleStr);
            mNoIconMsg.setText(mNoIconMessageStr);
            mNoIconEdit.setHint(mNoIconEditHint);
            mNegativeBtn.setText(mNegativeBtnStr);
            mPositiveBtn.setText(mPositiveBtnStr);

            // Attaching the watcher before setText() below makes the prefilled text pass through
            // validation at once. The button starts disabled, so an empty prefill leaves it off.
            if (getIsEditShow()) {
                mNoIconEdit.addTextChangedListener(mTextWatcher);
                // 确认按钮不可点击效果
                mPositiveBtn.setEnabled(false);
            }

            // Outside edit mode the text is set before the watcher is attached, so the prefill is
            // not validated; only later edits are.
            mNoIconEdit.setText(mNoIconEditStr);
            mNoIconEdit.addTextChangedListener(mTextWatcher);
            // initTextWatcher() opts into an extra PhoneWatcher for China, added after the
            // validation watcher.
            if(isUserTextWatcher) {
                PhoneWatcher phoneWatcher = new PhoneWatcher(PhoneWatcher.ECountryCode.CHINA, mNoIconEdit);
                mNoIconEdit.addTextChangedListener(phoneWatcher);
            }
            //将输入光标放置到末尾位置
            Editable editable = mNoIconEdit.getText();
            // setSelection after setText moves the cursor to the end of the prefill; it is skipped
            // when the text is empty.
            if (!TextUtils.isEmpty(editable)) {
                mNoIconEdit.setSelection(editable.length());
            }

            // 清除已经输入的内容
            mNoIconDel.setOnClickListener(mOnClickListener);

            // Edit mode shows the input container, focuses the field and asks the input method to
            // show the keyboard; showSoftPan() offers a delayed retry of the same request.
            if (mIsEditShow) {
                mIconLayout.setVisibility(View.GONE);
                mNoIconLayout.setVisibility(View.VISIBLE);
                mNoIconEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mNoIconEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mNoIconEdit, 0);
            }

            // Tapping the message in the icon layout reports DialogInterface.BUTTON3, the
            // deprecated alias of BUTTON_NEUTRAL, so callers can tell it apart from the two
            // buttons.
            if (mModifyPhoneBtnListener!=null){
                mIconMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mModifyPhoneBtnListener.onClick(dialog, DialogInterface.BUTTON3);
                    }
                });
            }

            // The click handlers only forward to the caller's listener. The dialog is not
            // dismissed here, so the listener must dismiss it if needed.
            if (mPositiveBtnListener != null) {
                mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mPositiveBtnListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            if (mNegativeBtnListener != null) {
                mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mNegativeBtnListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(layout);

            return dialog;
        }

        public boolean getIsPassenger(){
            return mIsPassenger;
        }

        public void setIsPassenger(boolean isPassenger){
            mIsPassenger = isPassenger;
        }

        public boolean getIsEditShow(){
            return mIsEditShow;
        }

        /**
         * create() reads this flag, so it must be set before create(). It returns void and cannot
         * be chained.
         */
        public void setIsEditShow(boolean isEditShow){
            mIsEditShow = isEditShow;
        }

        /**
         * Returns "" before create() has run; afterwards it returns the edit box text exactly as
         * shown in the field.
         */
        public String getEditString(){
            if (mNoIconEdit != null){
                return mNoIconEdit.getText().toString();
            }
            return "";
        }

        /**
         * Without this listener the message in the icon layout has no click handler.
         */
        public Builder setModifyPhoneClickListener(DialogInterface.OnClickListener listener){
            mModifyPhoneBtnListener = listener;
            return this;
        }

        /**
         * Must be called before create(), which is where the flag is read.
         */
        public Builder initTextWatcher(){
            isUserTextWatcher = true;
            return this;
        }


        /**
         * The shared validation watcher for the phone field. beforeTextChanged sets the delete
         * icon and the button from the old length, then onTextChanged overrides both from the new
         * text, so the new-text rules decide the final state.
         */
        private TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                preLength = charSequence.length();
                if (preLength == 0){
                    mNoIconDel.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                }else {
                    mNoIconDel.setVisibility(View.VISIBLE);
                    mPositiveBtn.setEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                if (length == 0){
                    mNoIconDel.setVisibility(View.GONE);
                }else{
                    mNoIconDel.setVisibility(View.VISIBLE);
                }
                // Rules for the new text: empty hides the message and disables the button; text
                // not starting with "1" shows mNoIconMsg as a hint and disables the button; text
                // starting with "1" enables the button only at maxLength 13, which is 3+4+4 digits
                // plus two separators. So an unspaced 11-digit entry keeps the button disabled.
                if (TextUtils.isEmpty(s)) {
                    mNoIconMsg.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                } else if (!s.toString().startsWith("1")) { // 手机号不以1打头，进行提示
                    mNoIconMsg.setVisibility(View.VISIBLE);
                    mPositiveBtn.setEnabled(false);
                } else if (s.toString().startsWith("1") && maxLength != length){
                    // 手机号以1打头，但长度不完整时，不提示，按钮变灰
                    mNoIconMsg.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                } else if (s.toString().startsWith("1") && maxLength == length){
                    // 手机号以1打头，且长度完整时 ， 不提示，按钮可点击
                    mNoIconMsg.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-enables the button once the edit is complete, for a 13-character value that
                // starts with "1".
                if (s.length() == maxLength && s.toString().startsWith("1")) {
                    mPositiveBtn.setEnabled(true);
                }
            }
        };

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides the delete icon and disables
                // the button.
                mNoIconEdit.setText("");
            }
        };

        /**
         * Does nothing before create(). Otherwise it focuses the field and shows the keyboard
         * after a 100 ms delay posted on the view's message queue.
         */
        public Builder showSoftPan() {
            if (mNoIconEdit != null){
                final InputMethodManager inputManager = (InputMethodManager) mNoIconEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
