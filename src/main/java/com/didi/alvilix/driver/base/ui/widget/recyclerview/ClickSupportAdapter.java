/*
 * Base RecyclerView adapter that sends item-view clicks to a single OnItemClickListener, passing
 * the clicked view and the position it was bound with.
 */
package com.didi.alvilix.driver.base.ui.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ClickSupportAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private OnItemClickListener mItemClickSupport;

    public void attachClickListener(final View itemView, final int position) {
        // The listener is read at attach time, so a listener set later reaches only views attached
        // after that. The position is likewise fixed when the view is attached.
        final OnItemClickListener clickListener = mItemClickSupport;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != clickListener) {
                    clickListener.onItemClick(itemView, position);
                }
            }
        });
    }

    public void setItemClickSupport(OnItemClickListener itemClickSupport) {
        this.mItemClickSupport = itemClickSupport;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
