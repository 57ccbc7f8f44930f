package com.didi.hummer2.render;

import android.view.View;

/**
 * What draws one element of a page: z is the Android view it draws into.
 */
public class RenderNode {

    private final View view;

    public RenderNode(View view) {
        this.view = view;
    }

    public View z() {
        return view;
    }
}
