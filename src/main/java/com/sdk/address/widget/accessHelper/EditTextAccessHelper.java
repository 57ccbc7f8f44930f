/*
 * Exposes the clear icon at the right end of an AppCompatEditText as one virtual accessibility
 * node, so accessibility services can focus and click it. Hit-testing and the node's bounds both
 * derive from getClearIconLeft, which is nonzero only while the icon drawable is visible. A click
 * on the node is forwarded to EditTextAccessHelperListener.onClearClick.
 */
package com.sdk.address.widget.accessHelper;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.sdk.address.R;

import java.util.ArrayList;
import java.util.List;

public class EditTextAccessHelper extends ExploreByTouchHelper {
    /**
     * Id of the single virtual node for the clear icon; getVirtualViewAt, getVisibleVirtualViews
     * and onPerformActionForVirtualView all key on it.
     */
    public static final int VIRTUAL_VIEW_ID = 100899;
    public AppCompatEditText editText;
    public EditTextAccessHelperListener listener;
    /**
     * 清除图标
     */
    public Drawable clearDrawable;

    public EditTextAccessHelper(@NonNull View host, AppCompatEditText editText, Drawable clearIcon, EditTextAccessHelperListener listener) {
        super(host);
        this.editText = editText;
        this.clearDrawable = clearIcon;
        this.listener = listener;
    }

    @Override
    public int getVirtualViewAt(float x, float y) {
        // A zero left edge means the icon is hidden or absent, so touches are then not mapped to
        // the node even at large x.
        if (x > getClearIconLeft() && 0 != getClearIconLeft()) {
            return VIRTUAL_VIEW_ID;
        } else {
            return ExploreByTouchHelper.INVALID_ID;
        }
    }

    public final int getClearIconLeft() {
        if (null != editText && null != clearDrawable && clearDrawable.isVisible()) {
            // Left edge in view pixels: width minus right padding minus icon width, e.g. 600 - 20
            // - 48 = 532.
            return (editText.getWidth() - editText.getPaddingRight() - clearDrawable.getIntrinsicWidth());
        }
        return 0;
    }


    @Override
    public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        if (null == virtualViewIds) {
            virtualViewIds = new ArrayList<>();
        }
        // Always reports the one node, whether or not the icon is visible; a hidden icon gets
        // empty bounds in onPopulateNodeForVirtualView.
        virtualViewIds.clear();
        virtualViewIds.add(VIRTUAL_VIEW_ID);
    }

    @Override
    public boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
        if (virtualViewId == VIRTUAL_VIEW_ID && AccessibilityNodeInfoCompat.ACTION_CLICK == action) {
            if (null != listener) {
                listener.onClearClick();
            }
            // The click counts as handled even when no listener is attached.
            return true;
        }
        return false;
    }

    @Override
    public void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
        try {
            if (null != editText) {
                node.setContentDescription(editText.getContext().getString(R.string.sug_close_access_helper_text));
            } else {
                node.setContentDescription("");
            }
            // 设置执行的动作，单击事件
            node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
            if (null != editText && null != clearDrawable && clearDrawable.isVisible()) {
                // 获取文本宽度
                if (null != editText.getPaint() && null != editText.getText()) {
                    // Measured text width beyond the icon's left edge; e.g. text 600 px wide with
                    // the icon at 532 gives 68, moving the bounds to 600..668.
                    float length = editText.getPaint().measureText(editText.getText().toString()) - getClearIconLeft();
                    if (length > 0) {
                        node.setBoundsInParent(new Rect((int) (getClearIconLeft() + length), 0, (int) (editText.getWidth() + length), editText.getHeight()));
                        return;
                    }
                }
                node.setBoundsInParent(new Rect(getClearIconLeft(), 0, editText.getWidth(), editText.getHeight()));
            } else {
                node.setBoundsInParent(new Rect());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
