/*
 * Renders a list of ListItemBase items in a ListView-style adapter where each item picks its own
 * layout through getLayoutId. The distinct layout ids in the list are numbered into view types, so
 * a recycled row is handed back only for the same layout. getView fetches or inflates a ViewHolder
 * for the item's layout and then calls the subclass's convert. The holder from the latest getView
 * stays in the viewHolder field, which findViewById reads, so subclasses look up child views from
 * inside convert. New data goes through updateData, which rebuilds the type numbering before the
 * list is refreshed.
 */
package com.sdk.address.fastframe;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sdk.address.R;
import com.sdk.poibase.ListItemBase;

import java.util.HashSet;
import java.util.List;

/**
 * 功能：支持多布局适配的基采配器
 * 功能复杂,带有子布局的需要，使用此通用adapter，基类
 */
public abstract class CommonAdapter<T extends ListItemBase> extends BaseAdapter {
    public List<T> items;
    public Context context;
    public boolean useCache;
    public String extra;
    /**
     * Maps a layout id to its view type index, numbered from 0 by initViewTypes.
     */
    public SparseArray<Integer> viewTypes = new SparseArray<>();
    /**
     * Holder of the row being bound by the latest getView; every call overwrites it.
     */
    public ViewHolder viewHolder;
    public int textSelectedColor;

    /**
     * Adapter的构造方法
     * @param items 列表数据
     * @param extra 额外的数据信息
     * @param useCache 缓存标记
     */
    public CommonAdapter(Context context, List<T> items, String extra, boolean useCache) {
        this.extra = extra;
        this.useCache = useCache;
        this.context = context;
        // Resolved once at construction and stored for subclasses to use.
        textSelectedColor = context.getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color);
        this.items = items;
        this.initViewTypes(items);
    }

    public List<T> getItems() {
        return this.items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public T getItem(int position) {
        if (items == null)
            return null;
        return items.get(position);
    }

    /**
     * 初始化类型：每种布局id对应一个视图类型
     */
    public final void initViewTypes(List<T> items) {
        if (items == null) {
            return;
        }

        // Collecting into a set merges repeated layouts: for items with layouts A, B, A the set
        // holds two ids, which get types 0 and 1 in the set's iteration order.
        HashSet<Integer> layoutIds = new HashSet<Integer>();
        for (T item : items) {
            layoutIds.add(item.getLayoutId());
        }

        int i = 0;
        for (Integer layoutId : layoutIds) {
            viewTypes.put(layoutId, i);
            i++;
        }
    }

    /**
     * 刷新数据
     */
    public void updateData(List<T> items, final String extra) {
        this.items = items;
        this.extra = extra;
        // Cleared first so ids of layouts no longer in the list do not keep raising the type
        // count.
        this.viewTypes.clear();
        this.initViewTypes(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives -1 when the list is null or the element is null, otherwise the index assigned to
        // the item's layout id.
        return getItem(position) == null ? -1 : viewTypes.get(getItem(position).getLayoutId());
    }

    @Override
    public int getViewTypeCount() {
        // At least 1, because an empty or null list leaves viewTypes empty and an adapter must
        // report one type or more.
        return Math.max(viewTypes.size(), 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = this.getItem(position);
        // A recycled convertView already carries its holder in its tag, so the layout id is used
        // only when a new row is inflated.
        viewHolder = ViewHolder.get(context, convertView, parent, item.getLayoutId());
        convert(getItem(position), position, extra);
        return viewHolder.getConvertView();
    }

    /**
     * 用数据转化控件
     * @param item 数据源
     * @param position 数据索引
     * @param extra 额外的数据信息
     */
    public abstract void convert(final T item, int position, String extra);

    /**
     * 方便用于数据适配转化的genenral ViewHolder
     */
    public static class ViewHolder {
        public SparseArray<View> views;
        public View convertView;

        public ViewHolder(Context context, ViewGroup pParent, int pLayoutId) {
            views = new SparseArray<View>();
            convertView = LayoutInflater.from(context).inflate(pLayoutId, pParent, false);
            convertView.setTag(this);
        }

        public static ViewHolder get(Context context, View convertView, ViewGroup pParent, int pLayoutId) {
            if (convertView == null) {
                return new ViewHolder(context, pParent, pLayoutId);
            } else {
                return (ViewHolder) convertView.getTag();
            }
        }

        public View getConvertView() {
            return convertView;
        }

        /**
         * 通过view的id来获取对应的控件
         */
        public View findView(int pViewId) {
            // Each id is searched in the row's hierarchy once and then served from the cache; a
            // lookup that finds nothing is stored as null and so is searched again next time.
            View childView = views.get(pViewId);
            if (childView == null) {
                childView = convertView.findViewById(pViewId);
                views.put(pViewId, childView);
            }
            return childView;
        }
    }

    public View findViewById(int pViewId) {
        if (viewHolder == null) {
            return null;
        }
        return viewHolder.findView(pViewId);
    }

}
