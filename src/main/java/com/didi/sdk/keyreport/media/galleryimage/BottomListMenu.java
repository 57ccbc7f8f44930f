/*
 * Shows a full-width bottom popup with two option rows and a cancel row, using one of two layouts
 * picked by the constructor flag. The constructor wires the click handlers and builds the
 * PopupWindow once. showDialog then anchors it to the bottom of the parent view and plays slide-in
 * animations, while dismiss closes it and plays slide-out animations. Choosing a row closes the
 * menu, then reports index 0 or 1 to the ListMenuListener. Tapping the cancel text or the root
 * view closes it and notifies the OnDismissListener. Both listeners are read only at click time,
 * so they can be set after construction.
 */
package com.didi.sdk.keyreport.media.galleryimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

public class BottomListMenu implements View.OnClickListener {

    private Activity mContext;

    private PopupWindow mPopupWindow;

    private View mParent;

    private ListMenuListener mListMenuListener;

    private OnDismissListener mDismissListener;

    private TextView mCancelView;

    private View mContentView;

    private boolean isDriverClient;

    /**
     * Called only when the user cancels through the cancel text or the root view. It is not called
     * when dismiss() is used directly, when an option is chosen, or when the window closes itself
     * on an outside touch.
     */
    public interface OnDismissListener {
        void dismiss();
    }

    /**
     * labels fills the rows in order: labels[0] goes to the take-picture row and labels[1] to the
     * gallery row. A null or shorter array leaves the remaining rows with their layout text and
     * visibility, so a one-element array only relabels and shows the first row.
     */
    public BottomListMenu(Activity context, View parent, String[] labels, boolean isShow) {
        super();
        isDriverClient = isShow;
        mContext = context;
        mParent = parent;
        int resId = isShow ? R.layout.driver_report_v_bottom_list_menu : R.layout.report_v_bottom_list_menu;
        mContentView = View.inflate(context,resId,null);

        mCancelView = mContentView.findViewById(R.id.cancel_text);
        mContentView.findViewById(R.id.select_gallery).setOnClickListener(this);
        mContentView.findViewById(R.id.tack_pic).setOnClickListener(this);

        if (labels != null) {
            if (labels.length >= 1) {
                ((TextView) mContentView.findViewById(R.id.tack_pic)).setText(labels[0]);
                mContentView.findViewById(R.id.tack_pic).setVisibility(View.VISIBLE);
            }
            if (labels.length >= 2) {
                ((TextView) mContentView.findViewById(R.id.select_gallery)).setText(labels[1]);
                mContentView.findViewById(R.id.select_gallery).setVisibility(View.VISIBLE);
            }
        }
        // One listener instance serves both the root view and the cancel text, so a tap on either
        // goes through onCancel.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        };
        mContentView.findViewById(R.id.root).setOnClickListener(cancelListener);
        mCancelView.setOnClickListener(cancelListener);
        // The window is built once here and reused by every showDialog and dismiss call.
        mPopupWindow = newSelectPopupWindow(mContentView);
    }

    /**
     * Width is the full screen width in pixels from the application display metrics, and height
     * wraps the content. Focusable, outside-touchable and a non-null background let the window
     * close on an outside touch or the back key. That path bypasses onCancel, so no dismissal
     * animation runs and no listener is told.
     */
    private PopupWindow newSelectPopupWindow(View v) {
        Context context = v.getContext();
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        PopupWindow popupWindow = new PopupWindow(v, width,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Acts only while the window is showing, so a second call does nothing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            downAnimation(null);
        }
    }

    /**
     * Loads fresh animation instances on each call. The listener, which may be null, is attached
     * only to the panel ("bottom") animation, so it reports the end of the panel slide, not the
     * end of the root animation.
     */
    public void downAnimation(Animation.AnimationListener animationListener) {
        Animation bgAnima = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_bg_slide_out);
        Animation footerViewAnima = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_footer_slide_out);
        footerViewAnima.setAnimationListener(animationListener);
        mContentView.findViewById(R.id.bottom).startAnimation(footerViewAnima);
        mContentView.findViewById(R.id.root).startAnimation(bgAnima);
    }

    public void onCancel() {
        dismiss();
        if (mDismissListener != null) {
            mDismissListener.dismiss();
        }
    }

    /**
     * Indices match the label order in the constructor: tack_pic is 0 and select_gallery is 1. The
     * menu is closed before the listener runs, so a listener that calls showDialog finds the
     * window already closed and can reopen it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_gallery) {
            dismiss();
            if (mListMenuListener != null) {
                mListMenuListener.onItemSelected(1);
            }
        }else if(v.getId() == R.id.tack_pic){
            dismiss();
            if (mListMenuListener != null) {
                mListMenuListener.onItemSelected(0);
            }
        }

    }

    public void setDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void setListMenuListener(ListMenuListener listener) {
        mListMenuListener = listener;
    }

    /**
     * The isShowing guard prevents a second showAtLocation on a window already shown. The parent
     * must be attached to a window for showAtLocation to work.
     */
    public void showDialog() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            upAnimation(null);
        }
    }

    /**
     * Same as downAnimation, but uses the slide-in resources.
     */
    public void upAnimation(Animation.AnimationListener animationListener) {
        Animation bgAnima = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_bg_slide_in);
        Animation footerViewAnima = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_footer_slide_in);
        footerViewAnima.setAnimationListener(animationListener);
        mContentView.findViewById(R.id.bottom).startAnimation(footerViewAnima);
        mContentView.findViewById(R.id.root).startAnimation(bgAnima);
    }

    /**
     * Receives 0 for the first (take-picture) row and 1 for the second (gallery) row.
     */
    public interface ListMenuListener {
        void onItemSelected(int index);
    }
}
