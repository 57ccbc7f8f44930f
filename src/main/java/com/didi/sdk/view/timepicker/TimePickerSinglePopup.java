/*
 * Shows a popup with one wheel of string items, optional text on each side of the wheel, and a
 * title bar whose left and right buttons cancel or confirm. Each setter stores its value in a
 * field and, once initView has found the views, also pushes it to the matching view at once.
 * initView then applies whatever was stored earlier, so setters work before or after the layout is
 * built. Confirming reports the wheel's selected index through OnTimeSelectedListener, and each
 * way out of the popup ends in dismiss().
 */
package com.didi.sdk.view.timepicker;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.SimplePopupBase;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.sdk.view.wheel.Wheel;

import java.util.List;

@SuppressWarnings("unused")
@Deprecated
public class TimePickerSinglePopup extends SimplePopupBase {

    private TextView mTVEnd;
    private View.OnClickListener mCancelListener;
    private String mTitleName;
    private String mTitleMsg;

    private OnTimeSelectedListener mConfirmListener;

    private Wheel mWheel;

    private List<String> mWheelListData;

    private TextView mTVPre;

    private String mLeftText;

    private String mRightText;

    private CommonPopupTitleBar mTitleBar;

    /**
     * Index to select when the wheel is built; only setSelectIndex updates it, not scrolling the
     * wheel.
     */
    private int mLastIndex = 0;

    @Override
    public int getLayout() {
        return R.layout.time_picker_data_str;
    }

    /**
     * Before initView the wheel is null, so this returns 0 rather than mLastIndex; for example
     * setSelectIndex(3) then getSelectIndex() before the views exist gives 0.
     */
    public int getSelectIndex() {
        return mWheel != null ? mWheel.getSelectedIndex() : 0;
    }

    @Override
    public void initView() {
        initView(mRootView);
    }

    public void setCancelListener(View.OnClickListener mCancelListener) {
        this.mCancelListener = mCancelListener;
    }

    public void setConfirmListener(OnTimeSelectedListener listener) {
        this.mConfirmListener = listener;
    }

    /**
     * 设置数据
     *
     * @param strings
     */
    public void setData(final List<String> strings) {
        this.mWheelListData = strings;
        if (mWheel != null) {
            mWheel.setData(strings);
        }
    }

    /**
     * Wheel左侧的文案
     *
     * @param text
     */
    public void setLeftText(final String text) {
        mLeftText = text;
        if (mTVPre != null) {
            mTVPre.setText(text);
        }
    }

    public void setMessage(final String message) {
        // An empty message after the title bar exists is only cached, so it leaves any message
        // already shown in place.
        if (mTitleBar != null && !TextUtils.isEmpty(message)) {
            mTitleBar.setMessage(message);
        } else {
            mTitleMsg = message;
        }
    }

    /**
     * Wheel右侧的文案
     *
     * @param text
     */
    public void setRightText(final String text) {
        mRightText = text;
        if (mTVEnd != null) {
            mTVEnd.setText(text);
        }
    }

    public void setSelectIndex(final int index) {
        this.mLastIndex = index;
        if (mWheel != null) {
            mWheel.setSelectedIndex(index);
        }
    }

    public void setTitle(String title) {
        // As with setMessage, an empty title after initView is only cached and does not reach the
        // title bar.
        if (mTitleBar != null && !TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(title);
        } else {
            mTitleName = title;
        }
    }

    private void initView(View rootView) {
        // A tap on the root view dismisses without calling the cancel listener.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //title
        mTitleBar = rootView.findViewById(R.id.title_bar);
        // This is a null check, unlike the emptiness check for the message, so an empty title set
        // before initView still reaches the title bar.
        if (mTitleName != null) {
            mTitleBar.setTitle(mTitleName);
        }
        // A cached message is shown whether or not a title was also given.
        if (!TextUtils.isEmpty(mTitleMsg)) {
            mTitleBar.setMessage(mTitleMsg);
        }
        mTitleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                dismiss();
            }
        });
        mTitleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    // The index is read from the wheel at tap time, before dismiss runs.
                    mConfirmListener.onTimeSelected(getSelectIndex());
                }
                dismiss();
            }
        });

        mTVPre = rootView.findViewById(R.id.prefix_tv);
        mTVEnd = rootView.findViewById(R.id.suffix_tv);

        mTVPre.setText(mLeftText);
        mTVEnd.setText(mRightText);

        mWheel = rootView.findViewById(R.id.wheel_simple);
        // Values from setters called before initView are applied here; if setData was never
        // called, null is passed to the wheel.
        mWheel.setData(mWheelListData);
        mWheel.setSelectedIndex(mLastIndex);

        mTVPre = rootView.findViewById(R.id.prefix_tv);
        mTVEnd = rootView.findViewById(R.id.suffix_tv);
    }

    public interface OnTimeSelectedListener {

        /**
         * Receives the wheel position selected when the confirm button is tapped.
         */
        void onTimeSelected(int index);
    }
}
