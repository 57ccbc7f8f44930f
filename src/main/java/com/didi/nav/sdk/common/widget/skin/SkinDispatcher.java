/*
 * Pushes a skin provider through a view hierarchy. dispatch skins the given view first, then each
 * child in index order, recursing into nested ViewGroups, and applySkin hands the provider only to
 * views that implement Skinable.
 */
package com.didi.nav.sdk.common.widget.skin;

import android.view.View;
import android.view.ViewGroup;

public final class SkinDispatcher {

    public SkinDispatcher() {
    }

    public static void dispatch(View content, SkinProvider skin) {
        if (content instanceof ViewGroup) {
            applySkin(content, skin);
            ViewGroup root = (ViewGroup) content;
            int count = root.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = root.getChildAt(i);
                if (child instanceof ViewGroup) {
                    dispatch(child, skin);
                } else {
                    applySkin(child, skin);
                }
            }
        } else {
            applySkin(content, skin);
        }
    }

    /**
     * Views that are not Skinable, and a null view, fail the instanceof test and are skipped.
     */
    public static void applySkin(View child, SkinProvider skin) {
        if (child instanceof Skinable) {
            ((Skinable) child).applySkin(skin);
        }
    }
}
