package top.ffish.indexrecyclerview.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the index-recycler library's sticky-header adapter (no registry serves that
 * library): a list adapter that groups its rows under headers. Rows with the same header id share
 * one header, drawn above the first row of the group and kept at the top while the group scrolls.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /** The header group of a row; rows with equal ids share one header. */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
