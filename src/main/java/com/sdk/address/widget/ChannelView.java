/*
 * Inflates a channel row and fills it from an RpcPoi: a left icon and a small map icon loaded with
 * Glide, the display name, and tag texts. showPoi stretches the content layout to the full screen
 * width. It then posts updateMaxWidth, which caps the name and description widths once the new
 * width is laid out. Every constructor calls initViews, so the view fields are set before showPoi
 * runs.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sdk.address.R;
import com.sdk.address.util.UiUtils;
import com.sdk.address.util.UrlUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;

public class ChannelView extends RelativeLayout {
    public RelativeLayout contentLayout = null;
    public ImageView leftIcon = null;
    public TextView channelName = null;
    public TextView channelDescribe = null;
    public TextView rightText = null;
    public ImageView smallIcon = null;

    public ChannelView(Context context) {
        super(context);
        initViews();
    }

    public ChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Uses the application context's display metrics, so this is the whole screen width in pixels,
     * not the view's width.
     */
    public static int getScreenWidth(final Context context) {
        final Context appContext = context.getApplicationContext();
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.channel_view, this);
        contentLayout = findViewById(R.id.channel_layout);
        leftIcon = findViewById(R.id.left_icon);
        channelName = findViewById(R.id.channel_name);
        channelDescribe = findViewById(R.id.channel_describe);
        rightText = findViewById(R.id.tv_right);
        smallIcon = findViewById(R.id.small_icon);
    }

    /**
     * Max width = content width - 4 × right text size (px) - 121.5 dp. Example: 1080 px content,
     * 36 px text, density 3: 1080 - 144 - 364.5 = 571.5, truncated to 571. getWidth is 0 before
     * layout, which is why this is posted.
     */
    public final void updateMaxWidth() {
        channelName.setMaxWidth((int) (contentLayout.getWidth() - rightText.getTextSize() * 4 - UiUtils.dp2px(getContext(), 121.5f)));
        channelDescribe.setMaxWidth((int) (contentLayout.getWidth() - rightText.getTextSize() * 4 - UiUtils.dp2px(getContext(), 121.5f)));

    }

    public void showPoi(boolean isShow, RpcPoi poi) {
        if (isShow) {
            contentLayout.setVisibility(VISIBLE);
            if (poi != null) {
                if (leftIcon != null) {
                    // The icon URL goes through UrlUtil.resizeImageUrl with 96 by 96 before
                    // loading.
                    Glide.with(getContext())
                            .load(UrlUtil.resizeImageUrl(poi.extend_info.poi_left_icon, 96, 96))
                            .into(leftIcon);
                }
                channelName.setText(poi.base_info.displayname);
                // Each tag overwrites both texts, so only the last tag's values remain. An empty
                // list leaves the earlier texts in place.
                for (RpcPoiBaseInfoTag baseInfoTag : poi.extend_info.tagList) {
                    channelDescribe.setText(baseInfoTag.sub_name);
                    rightText.setText(baseInfoTag.name);

                }
                Glide.with(getContext()).load(poi.extend_info.map_small_icon).into(smallIcon);
            }
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            // The screen width is applied even when poi is null.
            layoutParams.width = getScreenWidth(getContext());
            contentLayout.setLayoutParams(layoutParams);
            if (contentLayout != null) {
                contentLayout.post(() -> updateMaxWidth());
            }
        } else {
            // Hiding changes only visibility; the texts and images filled earlier stay.
            contentLayout.setVisibility(GONE);
        }
    }

}
