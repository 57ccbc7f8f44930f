package com.didi.sdk.component.share;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button of the share panel: the platform's icon over its name. It keeps the platform it
 * shares to, which the panel hands to the adapter when it is tapped.
 */
public class ShareItemView extends LinearLayout {

    private final int mPlatform;

    public ShareItemView(Context context, int iconRes, int platform, String text) {
        super(context);
        mPlatform = platform;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        addView(icon);
        TextView name = new TextView(context);
        name.setText(text);
        name.setGravity(Gravity.CENTER);
        addView(name);
    }

    public int getPlatform() {
        return mPlatform;
    }
}
