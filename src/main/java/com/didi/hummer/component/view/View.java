package com.didi.hummer.component.view;

import android.content.Context;
import android.graphics.Outline;
import android.view.ViewOutlineProvider;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.render.style.HummerStyleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Script's View: a container laid out in a HummerLayout, holding the views script appends to it.
 * Components that draw their own content extend it.
 */
public class View extends HMBase<HummerLayout> {

    private final List<HMBase> mChildren = new ArrayList<>();

    public View(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
    }

    @Override
    public HummerLayout createViewInstance(Context context) {
        return new HummerLayout(context);
    }

    public void appendChild(HMBase child) {
        mChildren.add(child);
        getView().addView(child.getView());
    }

    public void removeChild(HMBase child) {
        mChildren.remove(child);
        getView().removeView(child.getView());
    }

    public void removeAll() {
        mChildren.clear();
        getView().removeAllViews();
    }

    /** Script's empty(): the container drops every child. */
    public void empty() {
        removeAll();
    }

    /** Puts the child in front of the existing one; appends it when the existing one isn't here. */
    public void insertBefore(HMBase child, HMBase existing) {
        int index = mChildren.indexOf(existing);
        if (index < 0) {
            appendChild(child);
            return;
        }
        mChildren.add(index, child);
        getView().addView(child.getView(), getView().indexOfChild(existing.getView()));
    }

    /** Puts the new child where the old one stood; nothing changes when the old one isn't here. */
    public void replaceChild(HMBase newChild, HMBase oldChild) {
        int index = mChildren.indexOf(oldChild);
        if (index < 0) {
            return;
        }
        int viewIndex = getView().indexOfChild(oldChild.getView());
        removeChild(oldChild);
        mChildren.add(index, newChild);
        getView().addView(newChild.getView(), viewIndex);
    }

    /** The first descendant, depth first, whose view id is the given one, or null. */
    public HMBase getElementById(String id) {
        for (HMBase child : mChildren) {
            if (id != null && id.equals(child.getViewID())) {
                return child;
            }
            if (child instanceof View) {
                HMBase found = ((View) child).getElementById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Script asks for its changes to be laid out again. */
    public void layout() {
        getView().requestLayout();
    }

    /** Rounds the view's corners by the radius (a script size) and clips its content to them. */
    public void setBorderRadius(Object borderRadius) {
        final float radius = HummerStyleUtils.g(borderRadius);
        getView().setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        getView().setClipToOutline(radius > 0);
    }
}
