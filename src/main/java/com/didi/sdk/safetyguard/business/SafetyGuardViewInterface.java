/*
 * Contract between the shield widget and its presenter. The view exposes parameters, listeners,
 * drag state and drawing; the presenter receives attach, detach, drag, dashboard and refresh
 * calls.
 */
package com.didi.sdk.safetyguard.business;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.api.SceneEventListener;

public interface SafetyGuardViewInterface {

    interface View {

        void expandText(boolean isExpand);

        ISceneParameters getParametersCallback();

        SafetyEventListener getSafetyEventListener();

        SceneEventListener getSceneEventListener();

        boolean isDragging();

        /**
         * The driver presenter passes an empty event and type -1 when blanking the text.
         */
        void update(String content, int animationType, String color, String event);
    }

    interface Presenter {

        void attached(SafetyGuardView view);

        void detached();

        void dismissWindow();

        void dragEnd();

        void dragStart();

        boolean openDashboard();

        void orderStatusChanged();

        void refresh();

        /**
         * The driver presenter sends this status to the server and builds a local item from it if
         * that fails.
         */
        void refresh(final int status);
    }

}
