/*
 * Keeps the assistant's orange view pinned just above the soft keyboard while an input is being
 * edited. onCreate runs the base setup and then attachSoftInput, which picks a keyboard listener
 * by the view's concrete type (SugOrangeView or FloatOrangeView) and registers it with a
 * SoftKeyBoardHelper. Each listener records keyboard state in isKeyBoardShow, which isKeyboardShow
 * reports, and moves the view with translationY instead of changing its layout. onDestroy undoes
 * this in order: it hides the view, detaches the listener, removes the float variant from the
 * activity's content view by id, and then runs the base teardown.
 */
package com.didi.map.sdk.assistant.orange.sug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.orange.DefaultOrangePresenter;
import com.didi.map.sdk.assistant.orange.IKeyboardPresenter;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.ui.keyboard.ISoftKeyBoardHelper;
import com.didi.map.sdk.assistant.ui.keyboard.OnSoftKeyBoardChangeListener;
import com.didi.map.sdk.assistant.ui.keyboard.SoftKeyBoardHelper;

public class SugOrangePresenter extends DefaultOrangePresenter implements IKeyboardPresenter {
    private String caller;
    private Bundle bundle;

    private static final String TAG = "SugOrangePresenter";

    /**
     * Created only inside attachSoftInput and stays null for other view types or when isAllow
     * fails, so onDestroy checks it before detaching.
     */
    protected ISoftKeyBoardHelper softKeyBoardHelper;

    public SugOrangePresenter(Context context, String source) {
        this(context, source, null);
    }

    public SugOrangePresenter(Context context, String source, String caller) {
        this(context, source, caller, null);
    }

    /**
     * Both shorter constructors delegate here, passing null for caller and bundle.
     */
    public SugOrangePresenter(Context context, String source, String caller, Bundle bundle) {
        super(context, source);
        this.caller = caller;
        this.bundle = bundle;
    }

    /**
     * Written by the keyboard listeners; the float listener also reads it to ignore repeated show
     * events.
     */
    protected boolean isKeyBoardShow;

    /**
     * Walks activity, decor view and content view to find the view tagged with the keyboard icon
     * id. It returns true only when that view was found and removed. It returns false when the
     * context is not an Activity, the activity is finishing or destroyed, or any step finds
     * nothing.
     */
    private boolean tryRemoveView() {
        if (!(mContext instanceof Activity)) {
            log("tryRemoveView for mContext is not activity ");
            return false;
        }

        Activity activity = ((Activity) mContext);

        if (activity.isFinishing() || activity.isDestroyed()) {
            log("tryRemoveView for mContext is activity is finished");
            return false;
        }

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();

        if (rootView == null) {
            log("tryRemoveView for rootView is null");
            return false;
        }

        ViewGroup contentView = rootView.findViewById(android.R.id.content);

        if (contentView == null) {
            log("tryRemoveView for contentView  is null");
            return false;
        }

        View orangeView = contentView.findViewById(R.id.ddvoice_orange_icon_on_keyboard_id);

        if (orangeView != null) {
            log("tryRemoveView has already attach");
            contentView.removeView(orangeView);
            return true;
        }
        return false;
    }

    /**
     * Does nothing unless isAllow(mContext) passes and orangeView is one of the two handled types.
     * In either of those cases the helper is left null.
     */
    public void attachSoftInput() {
        if (isAllow(mContext)) {
            if (orangeView instanceof SugOrangeView) {
                softKeyBoardHelper = new SoftKeyBoardHelper();
                final View realView = (View) orangeView;

                OnSoftKeyBoardChangeListener listener = new OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(final int rootViewVisibleHeight) {
                        // The flag is set before the isAllow check, so isKeyboardShow reports the
                        // keyboard even when the view is hidden.
                        isKeyBoardShow = true;
                        if (isAllow(mContext)) {
                            handleStateChanged();
                        } else {
                            realView.setVisibility(View.GONE);
                        }

                        int measuredHeight = realView.getMeasuredHeight();

                        // move the view so that its bottom sits on the top edge of the keyboard
                        final Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                int[] location = new int[2];
                                realView.getLocationInWindow(location);
                                // Example with no prior offset: visible height 1200, view top at
                                // 1500, height 100 gives 1200 - 1500 - 100 = -400, which moves the
                                // top to 1100 and the bottom to 1200.
                                realView.setTranslationY(
                                        rootViewVisibleHeight - (location[1]) - realView.getMeasuredHeight());
                            }
                        };

                        // A zero height means the view has not been measured yet. measure(0, 0)
                        // uses unspecified specs to get a size, and posting the task lets layout
                        // finish before the window position is read.
                        if (measuredHeight == 0) {
                            realView.measure(0, 0);
                            realView.post(task);
                        } else {
                            task.run();
                        }
                    }

                    @Override
                    public void keyBoardHide(int rootViewVisibleHeight) {
                        // Resetting the translation to 0 lets the next show compute its offset
                        // from the untranslated position.
                        isKeyBoardShow = false;
                        realView.setVisibility(View.GONE);
                        realView.setTranslationY(0);
                    }
                };

                softKeyBoardHelper.attachSoftInput(realView, listener);
            } else if (orangeView instanceof FloatOrangeView) {
                softKeyBoardHelper = new SoftKeyBoardHelper(true);
                final View realView = (View) orangeView;

                OnSoftKeyBoardChangeListener listener = new OnSoftKeyBoardChangeListener() {

                    // Belongs to this listener instance only, and is compared with each new show
                    // event.
                    int lastRootViewVisibleHeight = 0;

                    @Override
                    public void keyBoardShow(final int rootViewVisibleHeight) {
                        // A show event with the same visible height while the keyboard is already
                        // up changes nothing, so it returns early.
                        if (isKeyBoardShow && lastRootViewVisibleHeight == rootViewVisibleHeight) {
                            NaviAssistantLogger.getInstance().log2sd(TAG, "keyBoardShow but no change");
                            return;
                        }

                        isKeyBoardShow = true;
                        lastRootViewVisibleHeight = rootViewVisibleHeight;

                        if (isAllow(mContext)) {
                            handleStateChanged();
                        } else {
                            realView.setVisibility(View.GONE);
                        }

                        int measuredHeight = realView.getMeasuredHeight();

                        // move the view so that its bottom sits on the top edge of the keyboard
                        final Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                int[] location = new int[2];
                                realView.getLocationInWindow(location);
                                // Subtracting the current translation gives the untranslated top,
                                // so offsets do not pile up. Example: untranslated top 1500
                                // currently shifted by -400 reads 1100, and 1100 + 400 = 1500. For
                                // a new visible height of 1000 and height 100 the offset becomes
                                // 1000 - 1500 - 100 = -600.
                                realView.setTranslationY(
                                        rootViewVisibleHeight - (location[1] - realView.getTranslationY()) - realView.getMeasuredHeight());
                            }
                        };

                        if (measuredHeight == 0) {
                            realView.measure(0, 0);
                            realView.post(task);
                        } else {
                            task.run();
                        }
                    }

                    @Override
                    public void keyBoardHide(int rootViewVisibleHeight) {
                        isKeyBoardShow = false;
                        realView.setVisibility(View.GONE);
                        realView.setTranslationY(0);
                    }
                };

                softKeyBoardHelper.attachSoftInput(realView, listener);

            }

        }
    }

    @Override
    public boolean isKeyboardShow() {
        return isKeyBoardShow;
    }

    @Override
    public void onCreate(IOrangeAssistantPresenter.InitParams params) {
        // attachSoftInput reads orangeView, so it runs only after the base onCreate has finished.
        super.onCreate(params);
        attachSoftInput();
    }

    @Override
    public void onDestroy() {
        // The view is hidden only when it is currently visible and has a real view.
        if (orangeView != null && orangeView.getRealView() != null) {
            if (orangeView.getRealView().getVisibility() == View.VISIBLE) {
                orangeView.setVisibility(View.GONE);
            }
        }

        if (softKeyBoardHelper != null) {
            // The listener is detached before the view can be removed below.
            softKeyBoardHelper.detachSoftInput((View) orangeView);
        }

        if (orangeView instanceof FloatOrangeView) {
            tryRemoveView();
        }

        // Base teardown runs last, after all keyboard state is released.
        super.onDestroy();
    }
}
