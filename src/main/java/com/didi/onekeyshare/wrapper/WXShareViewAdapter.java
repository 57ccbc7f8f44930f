/*
 * Share-sheet adapter, declared for IShareViewAdapter through ServiceProvider, that adds the
 * WeChat friends button. init builds its item view, getPlatformView returns that view, and
 * getPlatform reports 1.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;
import android.view.View;

import com.didi.sdk.component.share.IShareViewAdapter;
import com.didi.sdk.component.share.ShareItemView;
import com.didi.sdk.component.share.ShareView;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import sdk.didi.com.sharewxchat.R;

@ServiceProvider(IShareViewAdapter.class)
public class WXShareViewAdapter implements IShareViewAdapter {

    /**
     * Null until init runs, so getPlatformView returns null before that.
     */
    ShareItemView shareItemView;

    @Override
    public void init(ShareView shareView) {
        Context context = shareView.getContext();
        shareItemView = shareView.createShareItemView(R.drawable.share_btn_weixin_friends_selector, 2, context
                .getString(R.string.share_weixin_firends_txt));
        // The ShareView itself listens for taps on this item, so a tap reaches ShareView rather
        // than this adapter's onClick.
        shareItemView.setOnClickListener(shareView);
    }


    @Override
    public View getPlatformView() {
        return shareItemView;
    }

    @Override
    public int getPlatform() {
        return 1;
    }

    @Override
    public void onClick(int platform, Context context, ShareView.ShareModel model) {

    }

    @Override
    public void setShareListener(ShareView.ShareListener listener) {

    }
}
