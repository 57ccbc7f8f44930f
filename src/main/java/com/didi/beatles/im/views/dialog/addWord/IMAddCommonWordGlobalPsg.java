/*
 * Runs the global-passenger variant of the add-common-word dialog. bind keeps the dialog, turns
 * its window into an undimmed, transparent, full-screen surface, then looks up the views, wires
 * the listeners and focuses the editor. A text watcher keeps the counter, the over-limit highlight
 * and the confirm button's enabled state in step with the input. A valid confirm posts an
 * IMAddCustomWordEvent with the trimmed word and the dialog's mResource on the default EventBus,
 * then dismisses the dialog. The close view also dismisses it.
 */
package com.didi.beatles.im.views.dialog.addWord;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.event.IMAddCustomWordEvent;
import com.didi.beatles.im.resource.IMResource;
import com.didi.beatles.im.utils.IMTextUtil;
import com.didi.beatles.im.utils.IMViewUtil;
import com.didi.beatles.im.views.dialog.IMAddCommonWordDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class IMAddCommonWordGlobalPsg implements IMAddCommonWord {

    private View            mPageVi;
    private View            mLayoutVi;
    private View            mLineVi;
    private View            mCloseVi;
    private EditText        mCommonWordEt;
    private TextView        mCountTv;
    private TextView        mConfirmTv;
    private IMAddCommonWordDialog dialog;


    @Override
    public int layoutRes() {
        return R.layout.im_add_common_word_view_global_psg;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void bind(IMAddCommonWordDialog dialog) {
        this.dialog = dialog;
        // initWindow and initView both read the stored dialog, so the assignment must come first.
        // initView assigns mCommonWordEt, so it must run before requestFocus.
        initWindow();
        initView();
        mCommonWordEt.requestFocus();
    }

    @Override
    public void release() {

    }

    private void initView() {
        //页面
        mPageVi = dialog.findViewById(R.id.im_add_common_word_parent);
        //整体弹出的布局视图
        mLayoutVi = dialog.findViewById(R.id.im_add_common_word_layout);
        mLineVi = dialog.findViewById(R.id.im_add_common_word_confirm_line);
        mCloseVi = dialog.findViewById(R.id.im_add_common_word_confirm_close);

        //编辑区域
        mCommonWordEt = dialog.findViewById(R.id.im_add_common_word_et);

        //计数
        mCountTv = dialog.findViewById(R.id.im_word_count);
        mCountTv.setText(String.format(dialog.getString(R.string.im_word_count_string), 0));

        //确定按钮
        mConfirmTv = dialog.findViewById(R.id.im_add_common_word_confirm_btn);
        mConfirmTv.setBackground(IMViewUtil.getDrawableById(dialog, IMResource.getDrawableID(R.drawable.im_add_word_global_psg_confirm)));
        ColorStateList colorStateList = IMViewUtil.createColorSelector(IMResource.getColor(R.color.im_add_common_word_enable_tv_color), IMResource.getColor(R.color.im_add_common_word_no_enable_tv_color));
        mConfirmTv.setTextColor(colorStateList);

        //监听器
        setTextWatcher();

        //回显编辑的文字
        if (!TextUtils.isEmpty(dialog.mContentText)) {
            // The watcher is already installed, so this setText runs onTextChanged. The counter
            // and confirm state then match the restored text, and the cursor moves to its end.
            mCommonWordEt.setText(dialog.mContentText);
            String text = mCommonWordEt.getText().toString();
            mCommonWordEt.setSelection(text.length());
        }

        // Tapping the page background only hides the soft keyboard; it does not dismiss the
        // dialog.
        mPageVi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.closeSoftInput();
            }
        });

        // A clickable view consumes its own taps, so taps on the popup layout are not passed on to
        // a parent's click listener.
        mLayoutVi.setClickable(true);
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checkRet = checkInput();
                if (checkRet) {
                    // checkInput rejects only blank text. The 30-unit limit is applied only
                    // through the enabled state the watcher sets on this button.
                    EventBus.getDefault().post(new IMAddCustomWordEvent(new IMAddCommonWordDialog.CustomWord(getInputWordString(), dialog.mResource)));
                    dialog.dismiss();
                }
            }
        });

        mCloseVi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        String text = mCommonWordEt.getText().toString();
        // getTrimmedLength ignores leading and trailing whitespace, so input of only spaces or
        // newlines is rejected with a toast.
        if (TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) < 1) {
            dialog.showToast(IMResource.getString(R.string.im_content_cant_null));
            return false;
        }
        return true;
    }

    /**
     * 获取输入文字
     */
    private String getInputWordString() {
        return trimString(mCommonWordEt.getText().toString());
    }

    private void initWindow() {
        Window dialogWindow = dialog.getWindow();
        // Zero dim and a transparent background leave all drawing to the layout's own views.
        // MATCH_PARENT on both axes stretches the window over the screen.
        dialogWindow.setDimAmount(0f);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 输入文字监听器
     */
    private void setTextWatcher() {
        mCommonWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is IMTextUtil.getTextNum halved with integer division, so odd results
                // round down. For example, 61 gives 30, which is allowed, while 62 gives 31, which
                // highlights the counter and line and disables confirm.
                int number = TextUtils.isEmpty(s) ? 0 : IMTextUtil.getTextNum(s.toString()) / 2;
                mCountTv.setText(String.format(dialog.getString(R.string.im_word_count_string), number));
                mCountTv.setSelected(number > 30);
                mLineVi.setSelected(number > 30);
                // Confirm is enabled only for counts from 1 to 30 inclusive, so empty text, or
                // text whose halved count is 0, also disables it.
                mConfirmTv.setEnabled(number > 0 && number <= 30);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns null for empty or all-whitespace input; otherwise it returns the trimmed text with
     * its line breaks removed.
     */
    private String trimString(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        value = value.trim();
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // 去掉换行符
        Pattern p = Pattern.compile("\\s*\n|\r");
        Matcher m = p.matcher(value);
        value = m.replaceAll("");

        return value;
    }
}
