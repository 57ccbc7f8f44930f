/*
 * Switches accessibility handling off or back on from script by replacing a view's
 * AccessibilityDelegate. Disabling installs an AccessibilityDelegateAdapter wrapping a plain
 * delegate, and enabling installs a plain AccessibilityDelegate. One method acts on the window's
 * decor view and the other on the native view of a single Hummer node. Both do nothing unless the
 * context is an Activity.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.alvilix.driver.base.support.AccessibilityDelegateAdapter;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.render.component.view.HMBase;

@KeepClassMember
@Component("HMAccessibilityUtil")
public class HMAccessibilityUtil {

    @JsMethod("setAccessibilityDisable")
    public static void setAccessibilityDisable(Context context, boolean isDisable){
        // A context that is not an Activity, such as an application context, has no window to
        // reach, so the call is skipped.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View decorView = activity.getWindow().getDecorView();

            View.AccessibilityDelegate delegate = null;
            if (isDisable) {
                delegate = new AccessibilityDelegateAdapter(new View.AccessibilityDelegate());
            } else {
                delegate = new View.AccessibilityDelegate();
            }
            // Each call replaces the previous delegate, so repeated disabling does not stack
            // adapters.
            decorView.setAccessibilityDelegate(delegate);
        }
    }

    @JsMethod("setViewAccessibilityDisable")
    public static void setViewAccessibilityDisable(Context context, HMBase viewNode, boolean isDisable){
        if (context instanceof Activity) {
            // A null node, for example from an id that matched nothing, or a node without a native
            // view ends the call with no change.
            if (viewNode == null || viewNode.getView() == null) {
                return;
            }

            View view = viewNode.getView();
            View.AccessibilityDelegate delegate = null;
            if (isDisable) {
                delegate = new AccessibilityDelegateAdapter(new View.AccessibilityDelegate());
            } else {
                delegate = new View.AccessibilityDelegate();
            }
            view.setAccessibilityDelegate(delegate);
        }
    }
}
