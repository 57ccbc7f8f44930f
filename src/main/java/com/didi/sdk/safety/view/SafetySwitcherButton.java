/*
 * Wraps an inflated row made of a title text, an on/off switch and a bottom divider, finding its
 * children by id once inflation finishes. Each setter and query checks its child for null first.
 * So calls made before onFinishInflate, or on a layout missing one of the ids, do nothing, and the
 * state query reports false.
 */
package com.didi.sdk.safety.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.view.SwitchBar;

import sdk.didi.com.safety.R;

public class SafetySwitcherButton extends FrameLayout {
    private TextView mTitleView = null;
    private SwitchBar mSwitherView = null;
    private View mBottomDivider = null;

    /**
     * The single constructor takes an attribute set, so the widget is built by layout inflation
     * rather than in code.
     */
    public SafetySwitcherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are looked up here because they exist only after the XML body is inflated;
        // until then the three fields stay null.
        mTitleView = (TextView) findViewById(R.id.switcher_button_title);
        mSwitherView = (SwitchBar) findViewById(R.id.switcher);
        mBottomDivider = findViewById(R.id.bottom_divider);
    }

    public void setTitle(String text) {
        if (mTitleView != null && text != null) {
            mTitleView.setText(text);
        }
    }

    /**
     * 通过setTitle(int resId)中useResId是int类型的参数
     * 还是显示的String，只是它将resId对应的String显示出来
     *
     * @param text 字符串资源id
     */
    public void setTitle(int text) {
        // If the id has no string, the exception is printed and title stays null. The String
        // overload then ignores it, so the previous text stays on screen.
        String title = null;
        try {
            title = getContext().getResources().getString(text);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        setTitle(title);
    }

    public void setOnStateChangedListener(SwitchBar.OnChangedListener listener) {
        if (mSwitherView != null) {
            mSwitherView.setOnChangedListener(listener);
        }
    }

    public void open() {
        if (mSwitherView != null) {
            mSwitherView.setChecked(true);
        }
    }

    public void close() {
        if (mSwitherView != null) {
            mSwitherView.setChecked(false);
        }
    }

    public boolean getSwitherState() {
        if (mSwitherView != null) {
            return mSwitherView.getChecked();
        }

        return false;
    }

    public void setBottomDividerVisibility(boolean visible) {
        if (mBottomDivider != null) {
            if (visible) {
                mBottomDivider.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a hidden divider also gives up its space in the
                // layout.
                mBottomDivider.setVisibility(View.GONE);
            }
        }
    }
}
