/*
 * Attaches and detaches the voice assistant view in a host container, using the view id
 * ddvoice_layout_id to find it, so a container that already holds one gets no second copy.
 * Attaching either reuses the existing view's presenter or creates a DidiVoiceView, adds it to the
 * container and registers the listener on its presenter. When no container is given, the
 * activity's decor view is used. Detaching removes the view, asks VoiceManager to remove its
 * presenter, clears the click listeners on its direct children and drops the full loading view.
 */
package com.didi.map.sdk.assistant.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.ui.loading.LoadingViewAttachHelper;

public class DidiVoiceViewAttachHelper {

    /**
     * Shortest overload: uses the activity's decor view and no wake scene, and passes false for
     * both the driver flag and the orientation flag.
     */
    public static DidiVoiceViewPresenter attachDidiVoiceView(Activity activity, boolean isClickOrLongClick, boolean isFullScreen,
                                                             boolean isAddLoading, int topMaringFromParent, final String from,
                                                             final DidiVoiceViewPresenter.DidiVoiceListener listener) {
        return attachDidiVoiceView(activity, null, isClickOrLongClick, isFullScreen, isAddLoading,topMaringFromParent, from,listener, null);

    }

    /**
     * Passes false for overtodriver and isSwitchOritation.
     */
    public static DidiVoiceViewPresenter attachDidiVoiceView(Activity activity, ViewGroup viewGroup, boolean isClickOrLongClick, boolean isFullScreen,
                                                             boolean isAddLoading, int topMaringFromParent, final String from,
                                                             final DidiVoiceViewPresenter.DidiVoiceListener listener, WakeScene wakeScene){
        return attachDidiVoiceView(activity,viewGroup,isClickOrLongClick,isFullScreen,isAddLoading,topMaringFromParent,from,listener,wakeScene,false,false);
    }

    public static DidiVoiceViewPresenter attachDidiVoiceView(Activity activity, ViewGroup viewGroup, boolean isClickOrLongClick, boolean isFullScreen,
                                                             boolean isAddLoading, int topMaringFromParent, final String from,
                                                             final DidiVoiceViewPresenter.DidiVoiceListener listener, @Nullable WakeScene wakeScene, boolean overtodriver, boolean isSwitchOritation) {
        // With no container given, this falls back to the decor view. Without an activity there is
        // nothing to attach to, so null is returned.
        if (viewGroup == null) {
            if (activity == null) {
                return null;
            }
            viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        }

        // If a view with this id is already present, nothing new is added. A DidiVoiceView hands
        // back its existing presenter, and the listener argument is not registered in that case.
        // Any other view carrying the id yields null.
        View existView = viewGroup.findViewById(R.id.ddvoice_layout_id);
        if (existView != null) {
            if (existView instanceof DidiVoiceView) {
                DidiVoiceViewPresenter presenter = ((DidiVoiceView) existView).getPresenter();
                return presenter;
            }
            return null;
        }

       // Full width, height wrapping its content, and offset from the top of the container by
       // topMaringFromParent pixels.
       FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMaringFromParent;
        DidiVoiceView view = new DidiVoiceView(activity, isClickOrLongClick, isFullScreen, isAddLoading,from,wakeScene,overtodriver);
        // Setting this id is what lets later attach calls find this view and lets detach calls
        // remove it.
        view.setId(R.id.ddvoice_layout_id);
        viewGroup.addView(view,params);
        DidiVoiceViewPresenter presenter;
        // On an orientation switch, VoiceManager supplies the presenter for the new view instead
        // of the view's own presenter. If that result is null, the listener is not added and null
        // is returned.
        if(isSwitchOritation){
            presenter = VoiceManager.getInstance().exchangePortrailAndLandscape(from,view);
        }else{
            presenter= view.getPresenter();
        }
        if (presenter != null) {
            presenter.addDidiVoiceListener(listener);
        }
        return presenter;

    }

    /**
     * Detaches from the activity's decor view. A null activity is ignored.
     */
    public static void detachDidiVoiceView(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        detachDidiVoiceView((ViewGroup) decorView);
    }

    public static void detachDidiVoiceView(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }

        View view = viewGroup.findViewById(R.id.ddvoice_layout_id);
        if (view != null) {
            // The view is removed first, and then VoiceManager is told to remove the view's
            // presenter.
            viewGroup.removeView(view);
            if (view instanceof DidiVoiceView) {
                DidiVoiceViewPresenter presenter = ((DidiVoiceView) view).getPresenter();
                if (presenter != null) {
                    VoiceManager.getInstance().removeDidiVoicePresenter(presenter);
                }
            }
            // Only direct children lose their click listeners; deeper descendants keep theirs.
            if(view instanceof ViewGroup){
                for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                    View child = ((ViewGroup)view).getChildAt(i);
                    if (child != null) {
                        child.setOnClickListener(null);
                    }
                }
            }
        }
        // This runs even when no voice view was found, so a leftover full loading view is still
        // removed.
        LoadingViewAttachHelper.detachattachFullLoadingView(viewGroup);
    }

    /**
     * Same as the single-argument detach, but it runs the callback after the presenter is removed
     * and before the click listeners are cleared. The callback runs only if a voice view was
     * found.
     */
    public static void detachDidiVoiceView(ViewGroup viewGroup, Runnable runnable) {
        if (viewGroup == null) {
            return;
        }

        View view = viewGroup.findViewById(R.id.ddvoice_layout_id);
        if (view != null) {
            viewGroup.removeView(view);
            if (view instanceof DidiVoiceView) {
                DidiVoiceViewPresenter presenter = ((DidiVoiceView) view).getPresenter();
                if (presenter != null) {
                    VoiceManager.getInstance().removeDidiVoicePresenter(presenter);
                }
            }
            if (runnable != null) {
                // An exception thrown by the callback is logged and swallowed, so the rest of the
                // cleanup still runs.
                try {
                    runnable.run();
                } catch (Exception e) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "detachDidiVoiceView runnable failed for " + e);
                }
            }

            if(view instanceof ViewGroup){
                for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                    View child = ((ViewGroup)view).getChildAt(i);
                    if (child != null) {
                        child.setOnClickListener(null);
                    }
                }
            }
        }

        LoadingViewAttachHelper.detachattachFullLoadingView(viewGroup);
    }

    /**
     * Log tag for the callback failure message. Its text reads VoiceManager, not this class's
     * name.
     */
    private static final String TAG = "VoiceManager";

}
