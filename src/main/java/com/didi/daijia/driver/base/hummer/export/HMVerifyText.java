/*
 * Exposes a code-input widget with a set number of boxes as a script view. createViewInstance
 * builds the widget and stores it in a field. The script methods clear it, set its box count
 * together with a completion callback, or focus the first box and show the keyboard. All of them
 * use the stored field, so they rely on the view having been created first.
 */
package com.didi.daijia.driver.base.hummer.export;

import android.content.Context;

import com.didi.payment.creditcard.china.unionpay.CodeInputView;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.render.component.view.HMBase;

@Component("HMVerifyText")
@KeepClassMember
public class HMVerifyText extends HMBase<CodeInputView> {
    CodeInputView mCodeInputView;

    public HMVerifyText(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    @JsMethod("clearText")
    public void clearText() {
        mCodeInputView.clearCode();
    }

    @JsMethod("setBoxCount")
    // count 输入框数量
    public void setBoxCount(int count, final JSCallback finishCallback) {
        mCodeInputView.setCodeLength(count);
        // Each call replaces the completion listener; when every box is filled, the full code is
        // passed to the script callback if one was given.
        mCodeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                ICallback callback = finishCallback;
                if (callback != null) {
                    callback.call(mCodeInputView.getCode());
                }
            }
        });
    }

    @JsMethod("startEdit")
    public void startEdit() {
        CommonUtils.showSoftInput(mCodeInputView.getCodeEditText(0));
    }

    @Override
    public CodeInputView createViewInstance(Context context) {
        mCodeInputView = new CodeInputView(context);
        return mCodeInputView;
    }
}
