package com.didi.sdk.component.share;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: a row with the button of each share adapter the app registers
 * ({@link IShareViewAdapter} providers). A tap on a button hands the share's data to the adapter
 * whose button it is, with the platform the button was made for.
 */
public class ShareView extends LinearLayout implements View.OnClickListener {

    /** What is shared. */
    public static class ShareModel {
        public String content;
        public String url;
        public String imageUrl;
    }

    /** Hears how a share ends; each adapter is handed the panel's listener. */
    public interface ShareListener {
    }

    private final List<IShareViewAdapter> mAdapters = new ArrayList<>();
    private final ShareModel mModel;

    public ShareView(Context context, ShareModel model, ShareListener listener) {
        super(context);
        mModel = model;
        setOrientation(HORIZONTAL);
        for (IShareViewAdapter adapter : ServiceLoader.load(IShareViewAdapter.class)) {
            adapter.init(this);
            adapter.setShareListener(listener);
            mAdapters.add(adapter);
            addView(adapter.getPlatformView(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Makes the button of a platform; its adapter shows it and lets the panel hear its taps. */
    public ShareItemView createShareItemView(int iconRes, int platform, String text) {
        return new ShareItemView(getContext(), iconRes, platform, text);
    }

    @Override
    public void onClick(View v) {
        for (IShareViewAdapter adapter : mAdapters) {
            if (adapter.getPlatformView() == v) {
                int platform = v instanceof ShareItemView ? ((ShareItemView) v).getPlatform() : adapter.getPlatform();
                adapter.onClick(platform, getContext(), mModel);
                return;
            }
        }
    }
}
