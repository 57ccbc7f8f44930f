package com.didi.map.sdk.assistant.ui.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells the keyboard's coming and going from the window's layouts: the keyboard is up while the
 * visible part of the root view is more than a quarter shorter than the root view. By default
 * only a change is told; made with everyLayout, each layout while the keyboard is up is told.
 */
public class SoftKeyBoardHelper implements ISoftKeyBoardHelper {

    private final boolean everyLayout;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private Boolean keyboardShown;

    public SoftKeyBoardHelper() {
        this(false);
    }

    public SoftKeyBoardHelper(boolean everyLayout) {
        this.everyLayout = everyLayout;
    }

    @Override
    public void attachSoftInput(View view, final OnSoftKeyBoardChangeListener listener) {
        if (view == null || listener == null) {
            return;
        }
        detachSoftInput(view);
        rootView = view.getRootView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int visibleHeight = visible.height();
                boolean shown = rootView.getHeight() - visibleHeight > rootView.getHeight() / 4;
                if (keyboardShown != null && keyboardShown == shown && !(shown && everyLayout)) {
                    return;
                }
                keyboardShown = shown;
                if (shown) {
                    listener.keyBoardShow(visibleHeight);
                } else {
                    listener.keyBoardHide(visibleHeight);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void detachSoftInput(View view) {
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        rootView = null;
        layoutListener = null;
        keyboardShown = null;
    }
}
