/*
 * Finds the view that received a touch by reading each ViewGroup's private mFirstTouchTarget field
 * and the child it points to through reflection, walking from a container down the chain of touch
 * targets. isReflectionReady has to succeed before getFirstTouchTarget can return anything; the
 * two find methods check it and get no chain when it fails. findTouchedChild then narrows list
 * containers to the item under the given coordinates and turns scroll views into null.
 */
package com.garvilix.prism.monitor.touch;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 触摸事件跟踪工具
 */
public class TouchTracker {

    /**
     * Cached once found and shared by every call; null means the lookup has not yet succeeded.
     */
    public static Field firstTouchTargetField;
    public static Field childField;

    public static boolean isReflectionReady() {
        // While the first field is missing, each call retries both lookups; if it is found but
        // child is not, this guard no longer passes, and later calls keep returning false without
        // trying again.
        if (null == firstTouchTargetField) {
            try {
                firstTouchTargetField = Class.forName("android.view.ViewGroup")
                        .getDeclaredField("mFirstTouchTarget");
                firstTouchTargetField.setAccessible(true);
            } catch (Exception e) {
            }

            try {
                if (null != firstTouchTargetField) {
                    childField = firstTouchTargetField.getType().getDeclaredField("child");
                    childField.setAccessible(true);
                }
            } catch (Exception e) {
            }
        }
        return null != firstTouchTargetField && null != childField;
    }

    /**
     * 寻找ListView上被点击的Item
     *
     * @param viewGroup Container（AbsListView或RecyclerView）
     * @param location  位置坐标（x=location[0]，y=location[1]）
     * @return 触摸对应的子View
     */
    public static View findTouchedChild(View viewGroup, int[] location) {
        // Example: a RecyclerView child whose visible rect is (0,300)-(1080,500) is returned for
        // location {540,400}; if no child contains the point, the loop ends and the container
        // itself is returned.
        if (viewGroup instanceof AbsListView || viewGroup instanceof RecyclerView) {
            ViewGroup vg = (ViewGroup) viewGroup;
            for (int i = 0, n = vg.getChildCount(); i < n; ++i) {
                View child = vg.getChildAt(i);
                Rect childRect = new Rect();
                child.getGlobalVisibleRect(childRect);
                if (childRect.contains(location[0], location[1])) {
                    return child;
                }
            }
        } else if (viewGroup instanceof ScrollView || viewGroup instanceof HorizontalScrollView) {
            // Scroll containers give null, which findTouchedViews leaves out of its result.
            return null;
        }
        // Any other view, and also null, is returned unchanged.
        return viewGroup;
    }

    /**
     * 从ViewGroup容器一路向下寻找最后处理TouchEvent的mFirstTouchTarget控件
     *
     * @param parent   act.getWindow().getDecorView().findViewById(android.R.id.content)
     * @param location 位置坐标（x=location[0]，y=location[1]）
     * @return 触摸对应的目标View
     */
    public static View findTopView(ViewGroup parent, int[] location) {
        View fromChild = null;
        // Without reflection fromChild stays null, and a non-null location then gives null as
        // well.
        if (isReflectionReady()) {
            if (null != parent) {
                fromChild = getFirstTouchTarget(parent);
                // Goes down while the current view is a ViewGroup with a recorded target and stops
                // at the deepest target found.
                while (fromChild instanceof ViewGroup) {
                    View test = getFirstTouchTarget((ViewGroup) fromChild);
                    if (test != null) {
                        fromChild = test;
                    } else {
                        break;
                    }
                }
            }
        }
        if (null != location) {
            return findTouchedChild(fromChild, location);
        }
        return fromChild;
    }

    /**
     * 从ViewGroup容器一路向下寻找最后处理TouchEvent的mFirstTouchTarget控件（此处收集所有的View）
     *
     * @param parent   act.getWindow().getDecorView().findViewById(android.R.id.content)
     * @param location 位置坐标（x=location[0]，y=location[1]）
     * @return 触摸对应的目标ViewList
     */
    public static List<View> findTouchedViews(ViewGroup parent, int[] location) {
        // temp holds the chain from the parent's direct target down to the deepest one; the parent
        // itself is not included.
        List<View> temp = new ArrayList<>();
        List<View> result = new ArrayList<>();
        if (isReflectionReady()) {
            if (null != parent) {
                View fromChild = getFirstTouchTarget(parent);
                while (true) {
                    if (null != fromChild) {
                        temp.add(fromChild);
                    }
                    if (fromChild instanceof ViewGroup) {
                        fromChild = getFirstTouchTarget((ViewGroup) fromChild);
                    } else {
                        break;
                    }
                    if (fromChild == null) {
                        break;
                    }
                }
            }
        }
        // Each chain entry is passed through findTouchedChild and null results are dropped,
        // keeping the order from outer to inner.
        if (null != location) {
            for (int i = 0; i < temp.size(); ++i) {
                View child = findTouchedChild(temp.get(i), location);
                if (null != child) {
                    result.add(child);
                }
            }
        } else {
            result = temp;
        }
        return result;
    }

    /**
     * 反射获取ViewGroup的mFirstTouchTarget字段
     *
     * @param viewGroup hostView
     * @return 子View，ViewGroup#dispatchTouchEvent()方法最后一次指定mFirstTouchTarget的对象
     */
    public static View getFirstTouchTarget(ViewGroup viewGroup) {
        try {
            // If this runs before isReflectionReady succeeds, the null field throws, the catch
            // takes the exception and the method returns null.
            Object touchTarget = firstTouchTargetField.get(viewGroup);
            if (null != touchTarget) {
                Object targetChild = childField.get(touchTarget);
                if (targetChild instanceof View) {
                    return (View) targetChild;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
