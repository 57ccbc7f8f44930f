/*
 * A dropdown popup of text options that opens beside a ToolBar's right view. setOptions rebuilds
 * one row per option. Each row logs the tap, closes the popup and then calls the option's own
 * listener. While it is open, the popup watches the toolbar's attach state and closes itself if
 * the toolbar leaves the window; dismiss removes that watcher.
 */
package com.didi.alvilix.driver.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ToolBarDropdownWindow extends PopupWindow {
    public Context context;
    public View anchorView;

    public ToolBarDropdownWindow(Context context) {
        super();
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toolbar_dropdown, null);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable());
        // The container is looked up once here; setOptions depends on it being set before any
        // options are added.
        optionContainer = view.findViewById(R.id.option_container);
    }

    public LinearLayout optionContainer;

    /**
     * A null or empty collection returns before clearing, so the rows already shown stay
     * unchanged; otherwise every old row is removed first.
     */
    public void setOptions(Collection<ButtonOption> options) {
        if (CommonUtils.isEmpty(options)) {
            return;
        }
        optionContainer.removeAllViews();
        for (final ButtonOption option : options) {
            View v = LayoutInflater.from(this.context)
                    .inflate(R.layout.item_toolbar_dropdown, optionContainer, false);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Records page name, control name, option text and an action code as JSON in
                    // the log before anything else runs.
                    Map<String, Object> params = new HashMap<>();
                    params.put("pn", "ToolBarDropdownWindow");
                    params.put("rn", "DropDownButton");
                    params.put("text", option.text);
                    params.put("at", 1);
                    DJLog.logData("UIAction", new Gson().toJson(params));
                    // The popup is closed before the option's listener runs, so a listener that
                    // opens another window does not find this one still showing.
                    dismiss();

                    if (option.clickListener != null) {
                        option.clickListener.onClick(v);
                    }
                }
            });
            TextView optionText = v.findViewById(R.id.tv_option);
            optionText.setText(option.text);

            TextView remarkText = v.findViewById(R.id.tv_remark);
            remarkText.setText(option.secondaryText);
            // The remark line shows only when secondaryText is non-empty, so rows without it are a
            // single line.
            CommonUtils.setVisible(remarkText, !TextUtils.isEmpty(option.secondaryText));
            optionContainer.addView(v);
        }
    }

    /**
     * Opens below the toolbar's right view, shifted right by the whole toolbar width and down by a
     * fixed dimension. It then registers the detach watcher and remembers the toolbar so dismiss
     * can unregister it.
     */
    public void showFromToolBar(ToolBar toolBar) {
        showAsDropDown(
                toolBar.getRightView(), toolBar.getWidth(),
                context.getResources().getDimensionPixelSize(R.dimen.tool_bar_dropdown_yoff));
        toolBar.addOnAttachStateChangeListener(attachListener);
        anchorView = toolBar;
    }

    /**
     * Closing on detach stops the popup from staying on screen after its toolbar has gone, for
     * example when the page is torn down.
     */
    public View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {

        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    @Override
    public void dismiss() {
        // The listener is removed but anchorView is kept, so a later dismiss removes it again,
        // which has no effect.
        if (anchorView != null) {
            anchorView.removeOnAttachStateChangeListener(attachListener);
        }
        super.dismiss();
    }

}
