package com.didi.beatles.im.views.dialog;

/** The IM SDK's confirm dialogs, as the chat page asks them. */
public class IMDialog {

    /** Told which button of the dialog the user pressed. */
    public interface Callback {

        void onCancel();

        void onSubmit();
    }
}
