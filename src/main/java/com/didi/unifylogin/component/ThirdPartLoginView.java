package com.didi.unifylogin.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

import java.util.List;

/**
 * The row of the other ways to sign in on a sign-in page (third-party apps, one-key): one entry a
 * channel, with its icon and name; a tap hands the entry's place in the row to the page. The
 * sign-in it starts runs through the row's {@link ThirdPartLoginPresenter}.
 */
public class ThirdPartLoginView extends LinearLayout {

    private ThirdPartLoginPresenter presenter;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public ThirdPartLoginView(Context context) {
        this(context, null);
    }

    public ThirdPartLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** The page the row stands on; its sign-ins report to that page. */
    public void setFragment(ILoginBaseFragment fragment) {
        presenter = new ThirdPartLoginPresenter(fragment, getContext());
    }

    public ThirdPartLoginPresenter getPresenter() {
        return presenter;
    }

    /** Lays the channels out in the order given. */
    public void initAdapter(List<AbsThirdPartyLoginBase> channels, OnItemClickListener listener) {
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < channels.size(); i++) {
            AbsThirdPartyLoginBase channel = channels.get(i);
            TextView entry = new TextView(getContext());
            entry.setGravity(Gravity.CENTER);
            entry.setPadding(padding, padding, padding, padding);
            entry.setText(channel.getText());
            if (channel.getIconResource() != 0) {
                entry.setCompoundDrawablesRelativeWithIntrinsicBounds(0, channel.getIconResource(), 0, 0);
            }
            final int index = i;
            entry.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(index);
                }
            });
            addView(entry);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (presenter != null) {
            presenter.onWindowVisibilityChanged(visibility);
        }
    }
}
