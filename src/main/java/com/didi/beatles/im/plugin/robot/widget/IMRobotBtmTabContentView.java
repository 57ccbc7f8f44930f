/*
 * Bottom tab view that shows an animated GIF icon while unselected and a static selected drawable
 * while selected. The constructor reads the plugin theme to choose the helper or default set of
 * GIF and drawables, inflates the layout and starts the first GIF load. setSelected swaps between
 * the selected drawable and a fresh GIF load. The async load callbacks check selection again,
 * because the tab can be selected while a GIF is still loading, and put back the selected drawable
 * when it is.
 */
package com.didi.beatles.im.plugin.robot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.beatles.im.plugin.robot.R;
import com.didi.beatles.im.protocol.host.IMTabInvokeEnv;
import com.didi.beatles.im.utils.imageloader.BtsImageLoader;
import com.didi.beatles.im.utils.imageloader.Callback;

public class IMRobotBtmTabContentView extends RelativeLayout {
    private static final String TAG = IMRobotBtmTabContentView.class.getSimpleName();
    /**
     * Fixed at construction, so every later load and drawable choice uses the same theme.
     */
    private final boolean isHelperTheme;
    private ImageView ivIcon;
    private TextView tvText;

    public IMRobotBtmTabContentView(Context context, AttributeSet attrs) {
        // With no env the default, non-helper theme is used.
        this(context, attrs, null);
    }

    public IMRobotBtmTabContentView(Context context, AttributeSet attrs, @Nullable IMTabInvokeEnv tabStyleInfo) {
        super(context, attrs);
        // plugin theme 1 is the helper theme
        isHelperTheme = (tabStyleInfo != null && tabStyleInfo.getPluginTheme() == 1);
        // Must run before findViewById and initGif, since ivIcon and tvText come from this layout.
        inflate(context, R.layout.im_plugin_robot_btm_tab_content_view, this);
        ivIcon = findViewById(R.id.im_tab_icon);
        tvText= findViewById(R.id.im_tab_text);
        initGif();
    }

    private void initGif() {
        if (isHelperTheme) {
            // The drawable id goes to the loader with the GIF URL and is shown again if the load
            // fails.
            loadGif("https://static.example/tab/helper_icon.gif", R.drawable.im_plugin_robot_tab_icon_helper_nor);
        } else {
            loadGif("https://static.example/tab/default_icon.gif", R.drawable.im_plugin_robot_tab_icon_nor);
        }
    }

    /**
     * Called both from setSelected and from load callbacks, so the selected drawable wins over a
     * GIF that finishes after selection.
     */
    private void initSelectRes() {
        if (isHelperTheme) {
            ivIcon.setImageResource(R.drawable.im_plugin_robot_tab_icon_helper_sel);
        } else {
            ivIcon.setImageResource(R.drawable.im_plugin_robot_tab_icon_sel);
        }
    }

    private void loadGif(@NonNull String iconUrl, @DrawableRes final int resId) {
        BtsImageLoader.getInstance().loadIntoAsGif(iconUrl, ivIcon, resId, new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailed() {
                // On failure the static unselected drawable is shown, unless the tab is currently
                // selected, in which case the selected drawable is kept.
                if (ivIcon != null && ivIcon.isSelected()) {
                    initSelectRes();
                } else {
                    ivIcon.setImageResource(resId);
                }
            }

            @Override
            public void onSuccess(Bitmap res) {
                // A load that finishes after the tab was selected has just replaced the icon, so
                // the selected drawable is restored here.
                if ( ivIcon != null
                        && ivIcon.isSelected()) {
                    initSelectRes();
                }
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        // ViewGroup passes the selected state down to child views, which is how the load callbacks
        // see it through ivIcon.isSelected().
        super.setSelected(selected);
        if ( selected ) {
            initSelectRes();
        } else {
            // Each deselection starts a new GIF load.
            initGif();
        }
    }
}
