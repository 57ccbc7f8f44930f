/*
 * Forwards add, remove and layout updates to a wrapped view manager while recording each view with
 * its latest layout parameters, so the views can later be iterated, shown or hidden together. The
 * map keeps insertion order and is synchronized, and add, remove, show and hide hold its lock
 * across the whole step.
 */
package com.didichuxing.swarm.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ViewManager 代理，记录通过它添加的视图及其布局参数。
 */
class ViewManagerDelegate implements ViewManager, Iterable<Map.Entry<View, ViewGroup.LayoutParams>> {

    public final ViewManager target;

    /**
     * Keyed by view, so adding the same view again replaces its parameters but keeps its original
     * position.
     */
    public final Map<View, ViewGroup.LayoutParams> viewParams = Collections.synchronizedMap(new LinkedHashMap<View, ViewGroup.LayoutParams>());

    public ViewManagerDelegate(ViewManager target) {
        this.target = target;
    }

    public void hideViews() {
        synchronized (viewParams) {
            for (View view : viewParams.keySet()) {
                // INVISIBLE keeps the view's space in the layout, unlike GONE.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        synchronized (viewParams) {
            // Recording after the forwarded call means a view the target rejects with an exception
            // is not recorded.
            target.addView(view, params);
            viewParams.put(view, params);
        }
    }
    


    public void showViews() {
        synchronized (viewParams) {
            for (View view : viewParams.keySet()) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Iterator<Map.Entry<View, ViewGroup.LayoutParams>> iterator() {
        // Adding or removing views while a caller iterates makes this iterator fail fast.
        return viewParams.entrySet().iterator();
    }

    @Override
    public void removeView(View view) {
       synchronized (viewParams) {
           target.removeView(view);
           viewParams.remove(view);
       }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        target.updateViewLayout(view, params);
        viewParams.put(view, params);
    }
}
