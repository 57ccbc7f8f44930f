package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An overlay made of child overlays (a fill and its border ...) that are attached, changed and
 * removed together. beginSetTransaction and commitSetTransaction only count the open set
 * transactions; nothing is held back or batched here.
 */
public abstract class GLOverlayGroup extends GLOverlayView {

    @NonNull
    public final GLViewManager viewManager;
    @NonNull
    public final Option option;
    public final List<GLOverlayView> children = new ArrayList<>();
    /** How many set transactions are open. */
    public int setTransactionDepth;
    public boolean bellowRoute;

    protected GLOverlayGroup(@NonNull GLViewManager viewManager, @NonNull Option option) {
        super(option);
        this.viewManager = viewManager;
        this.option = option;
    }

    /** Adds children in drawing order: the first one is drawn first. */
    public void addChildren(GLOverlayView... views) {
        Collections.addAll(children, views);
    }

    /** The group's opacity, visibility and drawing order are its children's. */
    @Override
    public void onSetAlpha(float alpha) {
        for (GLOverlayView child : children) {
            child.setAlpha(alpha);
        }
    }

    @Override
    public void onSetVisible(boolean visible) {
        for (GLOverlayView child : children) {
            child.setVisible(visible);
        }
    }

    @Override
    public void onSetZIndex(int zIndex) {
        for (GLOverlayView child : children) {
            child.setZIndex(zIndex);
        }
    }

    public void beginSetTransaction() {
        setTransactionDepth++;
    }

    public void commitSetTransaction() {
        if (setTransactionDepth > 0) {
            setTransactionDepth--;
        }
    }

    /** Whether the group lies below the route lines. */
    public void setBellowRoute(boolean bellowRoute) {
        this.bellowRoute = bellowRoute;
    }

    /** The settings a group hands on to each of its children. */
    public static class Option extends GLOverlayView.Option {

        /** Gives the child's option the group's opacity, visibility and drawing order. */
        public void applyTo(GLOverlayView.Option child) {
            child.setAlpha(alpha);
            child.setVisible(visible);
            child.setZIndex(zIndex);
        }
    }

    /** The children go on the map with the group (on the render thread), drawn through its root. */
    @Override
    public void onAdded() {
        for (GLOverlayView child : children) {
            child.mParent = mParent;
            child.performAdd();
        }
    }

    @Override
    public void onRemove() {
        for (GLOverlayView child : children) {
            child.performRemove();
            child.mParent = null;
        }
    }
}
