/*
 * Base RecyclerView adapter that lets subclasses wire item views to one shared click listener
 * through attachClickListener.
 */
package com.didi.alvilix.driver.base.support;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter that reports item clicks to an {@link OnItemClickListener}.
 */
public abstract class ClickSupportAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void attachClickListener(View itemView, final int position) {
        // The listener is read once here, so a later setItemClickListener call only affects views
        // attached afterwards, and a null listener makes the click do nothing.
        final OnItemClickListener clickListener = itemClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // position is the value fixed when the view was attached, not the holder's
                    // current adapter position.
                    clickListener.onItemClick(itemView, position);
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
