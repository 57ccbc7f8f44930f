package com.didi.sdk.keyreport.userexp.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry;

/**
 * A row of the comment list: it shows one comment, and a tap on it likes that comment, which is
 * handed to the row's {@link ExpCommentView.OnItemGreatClickListener}.
 */
public class ExpCommentItemView extends FrameLayout {

    private ExpCommentItemEntry mEntry;
    private ExpCommentView.OnItemGreatClickListener mGreatListener;

    public ExpCommentItemView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGreatListener != null && mEntry != null) {
                    mGreatListener.onItemGreatClick(mEntry);
                }
            }
        });
    }

    public void setData(ExpCommentItemEntry entry) {
        mEntry = entry;
    }

    public void setOnItemGreatClickListener(ExpCommentView.OnItemGreatClickListener listener) {
        mGreatListener = listener;
    }
}
