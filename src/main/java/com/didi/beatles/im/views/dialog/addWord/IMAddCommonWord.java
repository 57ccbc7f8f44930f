package com.didi.beatles.im.views.dialog.addWord;

import android.content.Intent;

import com.didi.beatles.im.views.dialog.IMAddCommonWordDialog;

/** A page of the add-common-word dialog: its layout, bound to the dialog once it shows it. */
public interface IMAddCommonWord {

    int layoutRes();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void bind(IMAddCommonWordDialog dialog);

    void release();
}
