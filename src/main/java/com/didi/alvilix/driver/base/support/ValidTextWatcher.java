/*
 * Text watcher that rejects any edit that does not fully match a regular expression by restoring
 * the last accepted text, and calls onTextValidated only for accepted text.
 */
package com.didi.alvilix.driver.base.support;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.regex.Pattern;

public class ValidTextWatcher implements TextWatcher {

    public String lastValidText = "";
    public String pattern;

    public ValidTextWatcher(String pattern){
        super();
        this.pattern = pattern;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        String content = s.toString();

        // Empty text, or an empty or null pattern, is always accepted, and Pattern.matches needs
        // the whole string to match. With pattern "\d*", typing a letter after "12" restores "12".
        // The replace fires this method again, and the restored text then passes.
        if (content.length() > 0 && !TextUtils.isEmpty(pattern)
                && !Pattern.matches(pattern, content)){
            s.replace(0, s.length(), lastValidText);
        }else{
            lastValidText = content;
            onTextValidated(s);
        }
    }

    public void onTextValidated(Editable s){

    }
}
