package com.didi.hummer.component.list;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.pool.ObjectPool;
import com.didi.hummer.render.component.view.HMBase;

/**
 * A list whose rows script makes: the register callback gives a position's row type, the create
 * callback makes a row view of a type (a script component, found in the context's objects by its
 * id), and the update callback fills a row for a position.
 */
public class HMListAdapter extends RecyclerView.Adapter<HMListAdapter.ViewHolder> {

    private final Context context;
    private final ObjectPool instanceManager;
    private JSCallback createCallback;
    private JSCallback registerCallback;
    private JSCallback updateCallback;
    private int count;

    public HMListAdapter(Context context, ObjectPool instanceManager) {
        this.context = context;
        this.instanceManager = instanceManager;
    }

    public void setCreateCallback(JSCallback callback) {
        createCallback = callback;
    }

    public void setRegisterCallback(JSCallback callback) {
        registerCallback = callback;
    }

    public void setUpdateCallback(JSCallback callback) {
        updateCallback = callback;
    }

    /** Sets how many rows the list has and shows them again. */
    public void refresh(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (registerCallback == null) {
            return 0;
        }
        Object type = registerCallback.call(position);
        return type instanceof Number ? ((Number) type).intValue() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HMBase item = null;
        if (createCallback != null) {
            Object value = createCallback.call(viewType);
            if (value instanceof JSValue) {
                Object object = instanceManager.get(((JSValue) value).getLong("objID"));
                if (object instanceof HMBase) {
                    item = (HMBase) object;
                }
            }
        }
        if (item == null) {
            // script made no row view: the row stays empty rather than breaking the list
            return new ViewHolder(new FrameLayout(context), null);
        }
        if (item.getView().getParent() instanceof ViewGroup) {
            ((ViewGroup) item.getView().getParent()).removeView(item.getView());
        }
        return new ViewHolder(item.getView(), item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (updateCallback != null && holder.item != null) {
            updateCallback.call(position, holder.item.getJSValue());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final HMBase item;

        ViewHolder(android.view.View itemView, HMBase item) {
            super(itemView);
            this.item = item;
        }
    }
}
