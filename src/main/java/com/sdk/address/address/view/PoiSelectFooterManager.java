/*
 * Keeps a ListView's footers in a fixed order. Footers are stored in a TreeMap keyed by
 * FooterOrder, and every addition rebuilds the ListView's footer list from that map in ascending
 * key order.
 */
package com.sdk.address.address.view;

import android.view.View;
import android.widget.ListView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.TreeMap;

public class PoiSelectFooterManager {

    public ListView listView;
    /**
     * 所有footer
     */
    public Map<Integer, View> footerViews;

    /**
     * SOURCE retention means the annotation only marks the intended int values; nothing checks
     * them at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FooterOrder {
        int firstOrder = 1;
        int secondOrder = 2;
        int thirdOrder = 3;
    }

    public PoiSelectFooterManager(ListView listView) {
        this.listView = listView;
        footerViews = new TreeMap<>();
    }

    /**
     * 设置footer
     */
    public void setFooter(@FooterOrder int order, View v) {
        if (listView == null || footerViews == null) {
            return;
        }

        // ListView appends footers, so to slot a new one into its place every footer is removed
        // and re-added. For example, with orders 1 and 3 present, setting 2 yields 1, 2, 3.
        // Reusing an order replaces the old view, which stays removed from the list.
        for (View view : footerViews.values()) {
            listView.removeFooterView(view);
        }

        footerViews.put(order, v);

        for (View view : footerViews.values()) {
            listView.addFooterView(view);
        }

    }

    /**
     * 删除footer
     */
    public void removeFooter(@FooterOrder int order, View v) {
        if (listView == null || footerViews == null) {
            return;
        }

        // The map entry is dropped by order, while the view removed from the ListView is the v
        // argument.
        View view = footerViews.get(order);
        if (view != null) {
            footerViews.remove(order);
        }

        listView.removeFooterView(v);

    }

}
