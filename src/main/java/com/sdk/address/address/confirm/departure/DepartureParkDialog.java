/*
 * Hosts one card view obtained from the map flow card manager under the key "departure_rec_type"
 * and slides it into a caller's container. showCard fetches and attaches the view once, show, hide
 * and isShowing then toggle its visibility, and release tears it down. The callback given to the
 * manager reads visibility back from the view and hides the card when the manager closes it or
 * reports no address.
 */
package com.sdk.address.address.confirm.departure;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.entity.MapFlowCardOutPutModel;
import com.didi.map.element.card.entity.MapFlowControllCallback;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.sdk.address.animation.AnimationInterPolatorManager;

public class DepartureParkDialog {
    public OnParkDialiogListener listener;
    /**
     * Lazily created shared instance; release sets it to null, so the next getInstance call builds
     * a fresh dialog with no view.
     */
    public static DepartureParkDialog instance;
    public View view;
    public ObjectAnimator animator;

    public static DepartureParkDialog getInstance() {
        if (instance == null) {
            instance = new DepartureParkDialog();
        }
        return instance;
    }

    public final void attachViewTo(ViewGroup parent) {
        if (view == null || parent == null) {
            return;
        }
        // Clearing the container leaves the card as its only child, and the view is detached from
        // any previous parent because Android refuses to add a view that still has one.
        parent.removeAllViews();
        ViewGroup oldParent = (ViewGroup) view.getParent();
        if (oldParent != null) {
            oldParent.removeView(view);
        }
        parent.addView(view);
    }

    public final void animateIn() {
        if (view == null) {
            return;
        }

        // A running slide is cancelled first so two animators never drive translationY at once.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Slides up from its own height to 0 over 200 ms; a 300 px tall view starts 300 px below
        // its resting spot. Before layout getHeight is 0, so no movement shows.
        animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);
        animator.setDuration(200);
        animator.setInterpolator(AnimationInterPolatorManager.getInstance().createEaseOutInterpolator());
        animator.start();
    }

    public void hide() {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    public void showCard(ViewGroup parent) {
        // Only the first call asks the manager for a card; later calls return until release clears
        // the view.
        if (view != null) {
            return;
        }

        MapFlowControllCallback callback = new MapFlowControllCallback() {
            @Override
            public boolean isCardDialogShow() {
                return DepartureParkDialog.this.view != null && DepartureParkDialog.this.view.getVisibility() == View.VISIBLE;
            }

            @Override
            public void onAddressNotExists() {
                if (DepartureParkDialog.this.view != null) {
                    DepartureParkDialog.this.view.setVisibility(View.GONE);
                }
                if (DepartureParkDialog.this.listener != null) {
                    DepartureParkDialog.this.listener.onAddressNotExists2();
                }
            }

            @Override
            public void onCloseCardDialog() {
                if (DepartureParkDialog.this.view != null) {
                    DepartureParkDialog.this.view.setVisibility(View.GONE);
                    MapFlowCardManger.getInstance().notifyCardDialogShowOrDissmiss("departure_rec_type", false);
                }
            }
        };

        MapFlowInputConfig inputConfig = new MapFlowInputConfig("departure_rec_type",
                callback);
        MapFlowCardOutPutModel outPutModel = MapFlowCardManger.getInstance().getMapFlowOutPutModel(inputConfig);
        // A null model means the manager has no card; view stays null, so a later showCard call
        // asks again.
        if (outPutModel == null) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        view = outPutModel.getView();
        attachViewTo(parent);
    }

    public boolean isShowing() {
        return (view != null) && (view.getVisibility() == View.VISIBLE);
    }

    public void release() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        if (animator != null) {
            animator.cancel();
        }
        instance = null;
        view = null;
        MapFlowCardManger.getInstance().clearCardView("departure_rec_type");
    }

    public void setListener(OnParkDialiogListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (view == null) {
            return;
        }
        // The show notification and slide-in run only when the view was not already visible, so
        // repeated show calls do not replay the animation.
        if (view.getVisibility() != View.VISIBLE) {
            MapFlowCardManger.getInstance().notifyCardDialogShowOrDissmiss("departure_rec_type", true);
            animateIn();
        }
        view.setVisibility(View.VISIBLE);
    }

    public interface  OnParkDialiogListener{
        void onAddressNotExists2();
    }
}
