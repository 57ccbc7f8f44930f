package com.sdk.address.address.bottom;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter and shows header views above its rows and footer views below them; the
 * wrapped adapter's changes are passed on shifted by the number of headers.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private int nextHeaderType = TYPE_HEADER_BASE;

    private final RecyclerView.AdapterDataObserver innerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A moved range is shown again as a whole.
            notifyDataSetChanged();
        }
    };

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> innerAdapter) {
        this.innerAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) innerAdapter;
        this.innerAdapter.registerAdapterDataObserver(innerObserver);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    /** The first header, or null. */
    public View getHeaderView() {
        return headerViews.isEmpty() ? null : headerViews.get(0);
    }

    /** The last footer, or null. */
    public View getFooterView() {
        return footerViews.isEmpty() ? null : footerViews.get(footerViews.size() - 1);
    }

    public void addHeaderView(View view) {
        if (view == null) {
            return;
        }
        headerViews.add(view);
        headerTypes.add(nextHeaderType++);
        notifyItemInserted(headerViews.size() - 1);
    }

    /** Puts the view among the headers once; a view already there stays where it is. */
    public void setHeaderView(View view) {
        if (view != null && !headerViews.contains(view)) {
            addHeaderView(view);
        }
    }

    /** Puts the view below the rows once; a view already there stays where it is. */
    public void setFooterView(View view) {
        if (view == null || footerViews.contains(view)) {
            return;
        }
        footerViews.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    /** Takes the view off the headers and footers. */
    public void detachFromAdapter(View view) {
        int header = headerViews.indexOf(view);
        if (header >= 0) {
            headerViews.remove(header);
            headerTypes.remove(header);
            notifyItemRemoved(header);
            return;
        }
        int footer = footerViews.indexOf(view);
        if (footer >= 0) {
            footerViews.remove(footer);
            notifyItemRemoved(getHeaderCount() + innerAdapter.getItemCount() + footer);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + innerAdapter.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderCount();
        int rows = innerAdapter.getItemCount();
        if (position < headers) {
            return headerTypes.get(position);
        }
        if (position < headers + rows) {
            return innerAdapter.getItemViewType(position - headers);
        }
        return TYPE_FOOTER_BASE + position - headers - rows;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int header = headerTypes.indexOf(viewType);
        if (header >= 0) {
            return new FixedViewHolder(headerViews.get(header));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + getFooterCount()) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER_BASE));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headers = getHeaderCount();
        if (!(holder instanceof FixedViewHolder) && position >= headers
                && position < headers + innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    /** Holds a header or footer view, taken off any parent it still has. */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View view) {
            super(detached(view));
        }

        private static View detached(View view) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            return view;
        }
    }
}
