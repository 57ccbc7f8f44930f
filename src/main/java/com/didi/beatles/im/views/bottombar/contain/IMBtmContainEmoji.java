/*
 * Shows a bottom-bar panel of emoji in a four-column vertical grid and passes each tapped emoji to
 * an optional callback. The constructor finds the emoji list and makes it visible, and hides the
 * switch view and the bottom list. The grid and its adapter are built on the first updateEmojiData
 * call, and later calls only swap the adapter's list. release drops the callback, so taps after it
 * do nothing.
 */
package com.didi.beatles.im.views.bottombar.contain;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.adapter.IMEmojiAdapter;
import com.didi.beatles.im.module.IMEmojiModule;
import com.didi.beatles.im.utils.IMEmotionInputDetector;
import com.didi.beatles.im.utils.IMViewUtil;
import com.didi.beatles.im.views.buttonView.IMSwitchView;

import java.util.List;

class IMBtmContainEmoji extends IMBaseBtmContain{

    public interface Callback {
        void sendEmoji(String emojiText, String emojiName, String emojiId);
    }

    @Nullable
    private RecyclerView  mEmojiRecyclerView;
    private IMEmojiAdapter mEmojiAdapter;
    @Nullable
    private Callback      callback;

    public IMBtmContainEmoji(View rootView) {
        super(rootView);
        initExpandView(rootView);
    }

    private void initEmojiListView(List<IMEmojiModule> emojiList) {
        if (mEmojiRecyclerView == null) {
            return;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, OrientationHelper.VERTICAL, false);
        mEmojiRecyclerView.setLayoutManager(layoutManager);

        // Half of the keyboard height left after subtracting 50dp
        int itemSize = (IMEmotionInputDetector.keyboardHeight - IMViewUtil.dp2px(context, 50.0F)) / 2;

        // itemSize comes from the keyboard height read at build time, e.g. 800px with 50dp at
        // density 2 (100px) gives (800 - 100) / 2 = 350px.
        mEmojiAdapter = new IMEmojiAdapter(context, itemSize, emojiList, new IMEmojiAdapter.IMEmojiViewOnClickListener() {
            @Override
            public void onClick(String emojiText, String emojiUrl, String emojiId) {
                // Checked on every tap, so taps while no callback is set, or after release, are
                // dropped.
                if (callback != null) {
                    callback.sendEmoji(emojiText, emojiUrl, emojiId);
                }
            }
        });
        mEmojiRecyclerView.setAdapter(mEmojiAdapter);
    }

    private void initExpandView(View rootView) {
        mEmojiRecyclerView = (RecyclerView) rootView.findViewById(R.id.emoji_recyclerview);
        mEmojiRecyclerView.setVisibility(View.VISIBLE);

        IMSwitchView switchView = (IMSwitchView) rootView.findViewById(R.id.im_bottombar_switch);
        switchView.setVisibility(View.GONE);
        rootView.findViewById(R.id.bottom_list).setVisibility(View.GONE);
    }

    /**
     * Only the callback is cleared; the list and adapter stay in place.
     */
    @Override
    public void release() {
        callback = null;
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    /**
     * If the list view was never found, the adapter stays null, so each call tries the build
     * again.
     */
    public void updateEmojiData(List<IMEmojiModule> data) {
        if (mEmojiAdapter != null) {
            mEmojiAdapter.changeEmojiList(data);
        } else {
            initEmojiListView(data);
        }
    }
}
