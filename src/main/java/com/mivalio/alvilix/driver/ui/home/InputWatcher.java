package com.mivalio.alvilix.driver.ui.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** Each change of the place typed searches for it (a blank input searches nothing). */
class InputWatcher implements TextWatcher {

    private final GoHomeFragment fragment;

    InputWatcher(GoHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            fragment.poiSearcher.search(keyword);
        }
    }
}
