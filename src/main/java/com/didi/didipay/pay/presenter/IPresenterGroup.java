package com.didi.didipay.pay.presenter;

import android.app.Activity;
import android.content.Intent;

/**
 * The presenters of one page, bottom first, and which of them waits for which request code.
 */
public interface IPresenterGroup {
    void addPresenter(IPresenter presenter);

    IPresenter getPresenter(int index);

    boolean containsPresenter(IPresenter presenter);

    IPresenter getCurrentPresenter();

    void removePresenter(IPresenter presenter);

    void pushPresenter(IPresenter presenter, int requestCode);

    Activity getContext();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
