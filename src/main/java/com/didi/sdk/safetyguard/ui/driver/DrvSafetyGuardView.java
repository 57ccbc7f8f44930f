/*
 * Builds the driver-side safety shield widget inside a SafetyGuardView. It inflates the shield
 * layout and the driver icon, and adds a touch listener that turns short presses into clicks on
 * the root view and tracks whether a drag may start. It also manages two expandable title views,
 * one on each side of the shield. Every title method first needs initTitle to have found both
 * title views; until then it only retries the lookup. Status refreshes are debounced through a
 * Handler, and detaching cancels any pending refresh.
 */
package com.didi.sdk.safetyguard.ui.driver;

import android.os.Handler;
import androidx.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.business.SafetyGuardViewDrvPresenter;
import com.didi.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.didi.sdk.safetyguard.ui.base.BaseSafetyGuardView;
import com.didi.sdk.safetyguard.ui.view.AnimationHolder;
import com.didi.sdk.safetyguard.ui.view.BaseShieldViewIcon;
import com.didi.sdk.safetyguard.ui.view.ExpandLeftView;
import com.didi.sdk.safetyguard.ui.view.ExpandRightView;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didichuxing.apollo.sdk.Apollo;

public class DrvSafetyGuardView extends BaseSafetyGuardView {

    private static final String TAG = "DrvSafetyGuardView";

    private View mShield;
    private SafetyGuardView mRootView;
    private BaseShieldViewIcon mDrvIcon;
    private ExpandRightView mShieldRtText;
    private ExpandLeftView mShieldLfText;
    /**
     * True only after initTitle has found both title views; each title method checks it before
     * touching them.
     */
    private boolean mIsTitleReady;

    /**
     * A value of 1 means the right-hand title is used. changeTitleDirection and
     * setRippleAnimationPadding treat any other value as left, but expandTitle only expands for 1
     * or 2. getStickyBorderSide returns this value.
     */
    private int mDirection = 1;
    /**
     * Holds the latest status passed to refreshWithLocalStatus; the delayed runnable reads it when
     * it runs, so rapid calls refresh with the newest value.
     */
    int mStatus = 1;

    public DrvSafetyGuardView(@NonNull SafetyGuardView view) {
        super(view);
        // Must be set before initView, because initTitle looks up the title views through
        // mRootView.
        this.mRootView = view;
        initView(view);
    }

    @Override
    public BaseShieldViewIcon getShieldIcon() {
        return mDrvIcon;
    }

    @Override
    public void expandTitle(boolean isExpand) {
        // If the titles are missing, the lookup is retried and this request is dropped, so the
        // caller has to repeat it.
        if (!mIsTitleReady) {
            initTitle();
            return;
        }
        if(isExpand) {
            if(1 == mDirection) {
                mShieldRtText.expand();
            } else if (2 == mDirection) {
                mShieldLfText.expand();
            }
        } else {
            // Both titles are collapsed whatever the direction, so one left open before a
            // direction change also closes.
            mShieldRtText.collapse();
            mShieldLfText.collapse();
        }
    }

    @Override
    public boolean isTitleExpand() {
        if (!mIsTitleReady) {
            initTitle();
            return false;
        }
        return mShieldRtText.isExpand() || mShieldLfText.isExpand();
    }

    @Override
    public void changeTitleDirection(int direction) {
        if (!mIsTitleReady) {
            initTitle();
            return;
        }
        mDirection = direction;
        // The cast requires the shield's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mShield.getLayoutParams();
        if(1 == direction) {
            // Visibility is only swapped when the target title has text; otherwise both titles
            // keep their previous visibility.
            if(!mShieldRtText.isBlank()) {
                mShieldLfText.setVisibility(View.INVISIBLE);
                mShieldRtText.setVisibility(View.VISIBLE);
            }
            // A rule value of 0 removes ALIGN_RIGHT; the other branch aligns the shield's right
            // edge with the left title.
            lp.addRule(RelativeLayout.ALIGN_RIGHT, 0);
            mShield.setLayoutParams(lp);
        } else {
            if(!mShieldLfText.isBlank()) {
                mShieldLfText.setVisibility(View.VISIBLE);
                mShieldRtText.setVisibility(View.INVISIBLE);
            }
            lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.sg_drv_safety_guard_title_lf);
            mShield.setLayoutParams(lp);
        }
        super.changeTitleDirection(direction);
    }

    @Override
    public void refreshWithLocalStatus(int status) {
        // Refreshes when the business id is 261 or the Apollo lookup reports true; otherwise the
        // status is neither stored nor applied.
        if (mRootView.getParametersCallback().getBusinessId() == 261 ||
                Apollo.x("drv_safety_convoy_icon_refresh", true).adu()){
            SgLog.d(TAG, " drv safetyGuardView refresh !");
            mStatus = status;
            // Debounce example: a call with status 2 at 0 ms and one with status 3 at 100 ms give
            // a single presenter refresh with 3 at about 400 ms.
            mUiHandler.removeCallbacks(mRefreshRunnable);
            mUiHandler.postDelayed(mRefreshRunnable, 300);
        } else {
            SgLog.d(TAG, " don't refresh !");
        }
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs this view.
     */
    private Handler mUiHandler = new Handler();
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            mPresenter.refresh(mStatus);
        }
    };

    @Override
    public void orderStatusChanged() {
        mPresenter.orderStatusChanged();
    }

    @Override
    public void dragEnd() {
        // Drag permission is cleared before the base class handles the end of the drag.
        mCanDrag = false;
        super.dragEnd();
    }

    @Override
    public void dragStart() {
        mPresenter.dragStart();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending refresh so the presenter is not called after the view leaves the
        // window.
        mUiHandler.removeCallbacks(mRefreshRunnable);
    }

    @Override
    public SafetyGuardViewInterface.Presenter getPresenter() {
        // Returns a new presenter on every call.
        return new SafetyGuardViewDrvPresenter(mView, mContext);
    }


    private void initView(SafetyGuardView view) {
        View.inflate(mContext, R.layout.sg_drv_shield_layout, view);

        // The inflated layout must contain this stub; it is replaced by the driver icon layout.
        ViewStub stub = (ViewStub) view.findViewById(R.id.sg_base_shield_view_stub);
        stub.setLayoutResource(R.layout.sg_drv_shield_icon);
        stub.inflate();

        mShield = view.findViewById(R.id.sg_drv_safety_guard_shield_whole);
        view.findViewById(R.id.sg_oc_safety_guard_shield_drv).setVisibility(View.VISIBLE);

        mDrvIcon = new BaseShieldViewIcon(view);

        // This may fail if the titles are not in the layout yet; later title calls retry it.
        initTitle();
        mAnimationHolder = new AnimationHolder(mView, this);

        // Consumes every event. A click reaches the root view on ACTION_UP only if the finger
        // stayed within 180 px of the down point.
        mShield.setOnTouchListener(new View.OnTouchListener() {
            boolean mDown;
            int mDownX, mDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event allows dragging; ACTION_UP clears it again.
                mCanDrag = true;

                SgLog.d(TAG, "onTouch :" + event.getActionMasked());
                final int action = event.getActionMasked();
                if(action == MotionEvent.ACTION_DOWN) {
                    SgLog.d(TAG, "--->>>onTouch:ACTION_DOWN");
                    mDown = true;
                    mDownX = (int) event.getX();
                    mDownY = (int) event.getY();
                }
                if(action == MotionEvent.ACTION_UP) {
                    SgLog.d(TAG, "--->>>onTouch:ACTION_UP");
                    if(mDown) {
                        view.onClick(v);
                    }

                    mCanDrag = false;
                    mDown = false;
                }
                if(action == MotionEvent.ACTION_MOVE) {
                    // moving too far from the press point cancels the click
                    double dis = Math.sqrt(Math.abs(event.getX() - mDownX) * Math.abs(event.getX() - mDownX) +
                            Math.abs(event.getY() - mDownY) * Math.abs(event.getY() - mDownY));
                    SgLog.d(TAG, "--->>>onTouch:ACTION_MOVE, dis=" + dis);
                    // Example: down at (0,0) and a move to (120,140) gives sqrt(14400+19600) ≈
                    // 184.4, which is over 180, so the click is cancelled.
                    if (dis > 180) {
                        mDown = false;
                    }
                }

                return true;
            }
        });
    }

    private void initTitle() {
        mShieldRtText = (ExpandRightView) mRootView.findViewById(R.id.sg_drv_safety_guard_title_rt);
        mShieldLfText = (ExpandLeftView) mRootView.findViewById(R.id.sg_drv_safety_guard_title_lf);
        if (mShieldRtText == null || mShieldLfText == null) {
            mIsTitleReady = false;
            return;
        }
        mShieldRtText.setOnClickListener(mView);
        mShieldLfText.setOnClickListener(mView);

        mShieldRtText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching a title forbids dragging. Returning false lets the click listener still
                // receive the event.
                mCanDrag = false;
                return false;
            }
        });
        mShieldLfText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCanDrag = false;
                return false;
            }
        });

        mIsTitleReady = true;
    }

    @Override
    public void setTitleContent(String safe, String pressure) {
        if (!mIsTitleReady) {
            initTitle();
            return;
        }
        // Both titles get the same text, so changing direction needs no new text.
        mShieldRtText.setText(safe, pressure);
        mShieldLfText.setText(safe, pressure);
    }

    @Override
    public int getStickyBorderSide() {
        return mDirection;
    }

    @Override
    public void setRippleAnimationPadding(boolean isPadding) {
        // The shield padding is applied even when the titles are not ready yet.
        final int padding = (int) mContext.getResources().getDimension(R.dimen.sg_rippleRadius_padding);
        if (isPadding) {
            mShield.setPadding(padding, padding, padding, padding);
        } else {
            mShield.setPadding(0, 0, 0, 0);
        }

        if (!mIsTitleReady) {
            initTitle();
            return;
        }
        if (isPadding) {
            if (1 == mDirection) {
                // The right title's left margin is the ripple padding plus the base margin, so the
                // gap stays the same when the shield grows.
                final int margin = padding +
                        (int) mContext.getResources().getDimension(R.dimen.sg_shield_title_margin_left);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mShieldRtText.getLayoutParams();
                lp.leftMargin = margin;
                mShieldRtText.setLayoutParams(lp);
            } else {
                // With the left title, the spacing comes from a 20 dp right padding instead of a
                // margin.
                mShieldLfText.setPadding(0, 0, UiUtil.dp2px(mContext, 20), 0);
            }
        } else {
            if (1 == mDirection) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mShieldRtText.getLayoutParams();
                lp.leftMargin = (int) mContext.getResources().getDimension(R.dimen.sg_shield_title_margin_left);
                mShieldRtText.setLayoutParams(lp);
            } else {
                mShieldLfText.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public View getShieldView() {
        return mShield;
    }

    @Override
    public boolean canDrag() {
        // Reflects mCanDrag as set by the touch listeners and dragEnd.
        return mCanDrag;
    }

    public int getStatus(){
        return mStatus;
    }
}
