package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.ui.support.RightOption;

import java.util.Collection;

/**
 * A popup list of options under its anchor: one row per option, and a tapped row closes the
 * popup and runs its option's listener.
 */
public class OptionPopupWindow extends PopupWindow {

    private final Context context;
    private final LinearLayout listView;

    public OptionPopupWindow(Context context) {
        super(context);
        this.context = context;
        listView = new LinearLayout(context);
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setBackgroundResource(R.color.white);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Replaces the rows with one per option (none for null). */
    public void setOptions(Collection<RightOption> options) {
        listView.removeAllViews();
        if (options == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final RightOption option : options) {
            TextView row = (TextView) inflater.inflate(R.layout.layout_option_item, listView, false);
            row.setText(option.text);
            row.setOnClickListener(new OptionRowClickListener(this, option));
            listView.addView(row);
        }
    }

    /** Shows the popup under the anchor, unless it has no rows. */
    public void show(View anchor) {
        if (listView.getChildCount() > 0 && !isShowing()) {
            showAsDropDown(anchor);
        }
    }

    private static class OptionRowClickListener implements View.OnClickListener {
        private final PopupWindow window;
        private final RightOption option;

        OptionRowClickListener(PopupWindow window, RightOption option) {
            this.window = window;
            this.option = option;
        }

        @Override
        public void onClick(View v) {
            window.dismiss();
            if (option.listener != null) {
                option.listener.onClick(v);
            }
        }
    }
}
