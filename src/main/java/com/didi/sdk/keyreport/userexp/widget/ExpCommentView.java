package com.didi.sdk.keyreport.userexp.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry;

/**
 * An event's comment list: a row ({@link ExpCommentItemView}) per comment, from top to bottom,
 * through {@link ExpCommentAdapter}.
 */
public class ExpCommentView extends RecyclerView {

    /**
     * Told when a row's comment is liked ("great").
     */
    public interface OnItemGreatClickListener {
        void onItemGreatClick(ExpCommentItemEntry entry);
    }

    public ExpCommentView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new ExpCommentAdapter(context));
    }
}
