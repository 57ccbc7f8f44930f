package com.didi.thirdpartylogin.base.cmcc;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the base of the China Mobile one-tap sign-in page, which belongs with the
 * carrier's sign-in SDK (a sign-in service that can't be had here). It only holds what the
 * page's subclass uses: the activity it shows in, the handler of its two actions (sign in with
 * the fetched number, go back), and the number and error it is told to show. The channel that
 * shows the page hands both in through {@link #bind}.
 */
public abstract class CMCCLoginViewBase extends FrameLayout {

    /** What the page's buttons ask of its channel. */
    public interface ListenerHandler {
        void oneKeyLogin();

        void goBack();
    }

    protected Activity mActivity;
    protected ListenerHandler mListenerHandler;

    public CMCCLoginViewBase(Context context) {
        super(context);
    }

    public CMCCLoginViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMCCLoginViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(Activity activity, ListenerHandler handler) {
        mActivity = activity;
        mListenerHandler = handler;
    }

    /** The carrier gave no number or token. */
    public abstract void showError();

    /** The masked number the carrier gave. */
    public abstract void setPhone(String phone);
}
