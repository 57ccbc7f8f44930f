/*
 * A dialog that lets the user edit share text before it is sent, with a 140 character cap and a
 * label showing how many characters are left. The constructors inflate the layout and wire the
 * views at once, so setDialog can fill them from a ShareModel before the dialog is shown, and
 * onCreate only installs that view. A text watcher strips tab characters and trims any overflow
 * past 140. Confirm writes the edited text back into the same ShareModel and then calls the
 * listener's submit, while cancel only dismisses and calls cancel.
 */
package com.didi.sdk.component.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.R;

import com.bumptech.glide.Glide;
import com.didi.sdk.util.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/*编辑分享内容的Dialog*/
public class ShareEditDialog extends Dialog {

    EditText editContent;
    TextView txtCount;
    private View.OnClickListener canceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if(listener != null){
                listener.cancel();
            }
        }
    };
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(TextUtils.isEmpty(getEditContent())){
                ToastHelper.showShortError(getContext(), R.string.share_content_empty);
                return;
            }
            // The model must already have been set by setDialog; the edited text replaces
            // model.content before submit runs, so the listener reads the final text from the
            // model.
            model.content = getEditContent();
            dismiss();
            if(listener != null){
                listener.submit();
            }
        }
    };
    ShareView.ShareModel model;
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence tempInput;// 输入的字符
        private int count;// 当前的字符数

        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            tempInput = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.count = before + count;
            String editable = editContent.getText().toString();
            String str = stringFilter(editable);
            // Tabs are removed by rewriting the whole text; setText fires this watcher again, and
            // the second pass finds nothing to change, so it stops there.
            if(!editable.equals(str)){
                editContent.setText(str);
            }
            //获取当前字符数
            this.count = editContent.length();
            // Example: 130 typed characters show 10; with 145 the label briefly shows -5 until
            // afterTextChanged trims the text and sets it to 0.
            txtCount.setText(String.valueOf(140-this.count));
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher detaches itself while it edits and sets the text, so those changes do
            // not re-enter it, and it reattaches at the end.
            editContent.removeTextChangedListener(mTextWatcher);
            editStart = editContent.getSelectionStart();
            editEnd = editContent.getSelectionEnd();
            if (tempInput.length() > 140 && s.length() > 140) {
                // Removes the overflow just before the selection end, starting no earlier than
                // position 0.
                int overflow = s.length() - 140;
                // Example: 145 characters with the cursor at the end give overflow 5 and delete
                // positions 140 to 145; with the cursor at 3, delStart clamps to 0 and the first
                // five characters go.
                int delStart = Math.max(editEnd - overflow, 0);
                s.delete(delStart, delStart + overflow);
                int tempSelection = delStart;
                editContent.setText(s);
                editContent.setSelection(tempSelection);
                txtCount.setText(String.valueOf(140 - editContent.length()));
            }
            editContent.addTextChangedListener(mTextWatcher);
        }
    };
    private Button btnCancel;
    private Button btnConfirm;
    private ImageView imgLogo;
    ShareEditDialogListener listener;
    private View view;

    public ShareEditDialog(Context context) {
        super(context);
        init();
    }

    public ShareEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected ShareEditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
    }

    private void init(){
        // Inflating here rather than in onCreate means every view exists as soon as the
        // constructor returns.
        view = LayoutInflater.from(getContext()).inflate(R.layout.v_share_edit_dialog, null);
        btnCancel = (Button)view.findViewById(R.id.btn_cancel);
        btnConfirm = (Button)view.findViewById(R.id.btn_share);
        imgLogo = (ImageView)view.findViewById(R.id.img_logo);
        editContent = (EditText)view.findViewById(R.id.dialog_edit_content);
        editContent.addTextChangedListener(mTextWatcher);
        txtCount = (TextView)view.findViewById(R.id.dialog_txt_count);


        btnCancel.setOnClickListener(canceListener);
        btnConfirm.setOnClickListener(confirmListener);
    }

    public void setDialog(ShareView.ShareModel model){
        this.model = model;
        // Empty content is replaced by the two default strings; otherwise the url is appended.
        // Either way the passed model itself is changed.
        if(TextUtils.isEmpty(this.model.content)){
            this.model.content = getContext().getResources().getString(R.string.share_weibo_default_content) + getContext().getResources().getString(R.string.share_weibo_default_url);
        }else {
            this.model.content += this.model.url;
        }
        if(!TextUtils.isEmpty(this.model.imageUrl)){
            Glide.with(getContext()).load(this.model.imageUrl).placeholder(R.drawable.hongbao_share).into(imgLogo);
        }
        editContent.setText(this.model.content);
        // setText above already runs the watcher, which trims the field to 140, so longer content
        // gets the cursor at 140 and a count of 0 while model.content keeps its full length until
        // confirm.
        if(!TextUtils.isEmpty(this.model.content)){
            if(this.model.content.length() <= 140){
                editContent.setSelection(this.model.content.length());
                txtCount.setText(String.valueOf(140-this.model.content.length()));
            }else {
                editContent.setSelection(140);
                txtCount.setText("0");
            }
        }
        // requestWindowFeature has to run before onCreate sets the content view, so this method
        // must be called before the first show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setListener(ShareEditDialogListener listener) {
        this.listener = listener;
    }

    public String getEditContent(){
        return editContent.getText().toString();
    }

    /**
     * Deletes every tab character and leaves all other text as it is; the pattern is compiled on
     * each call.
     */
    public static String stringFilter(String str)throws PatternSyntaxException {
        String   regEx  =  "[\t]";
        Pattern p   =   Pattern.compile(regEx);
        Matcher m   =   p.matcher(str);
        return   m.replaceAll("");
    }

    /** 监听器 */
    public static interface ShareEditDialogListener {
        /** 按钮确认 */
        public void submit();

        /** 按钮取消 */
        public void cancel();
    }
}
