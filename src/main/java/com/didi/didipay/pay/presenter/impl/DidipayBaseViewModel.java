package com.didi.didipay.pay.presenter.impl;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Base of the SDK's view models: onDestroy runs when the owning page's view model store clears it.
 */
public class DidipayBaseViewModel extends AndroidViewModel {

    public DidipayBaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void onDestroy() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        onDestroy();
    }
}
