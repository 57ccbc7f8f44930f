package com.didi.beatles.im.event;

import com.didi.beatles.im.views.dialog.IMAddCommonWordDialog;

/** The user added a common word of their own in the add-common-word dialog. */
public class IMAddCustomWordEvent {

    public final IMAddCommonWordDialog.CustomWord word;

    public IMAddCustomWordEvent(IMAddCommonWordDialog.CustomWord word) {
        this.word = word;
    }
}
