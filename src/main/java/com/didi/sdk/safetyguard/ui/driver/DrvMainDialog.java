/*
 * Builds a driver-side safety dashboard dialog. The presenter from createPresenter delivers a
 * DrvDashboardResponse: onSuccess inflates the content stub once, then fills a notice banner and a
 * grid of tool rows, while onFailure shows the error stub instead. Fixed buttons route through
 * onClick to the scene and safety listeners. Server-configured links are resolved by
 * SgUtil.handleClickMethod into a target object, a Method and an argument array, which a listener
 * later invokes reflectively. Exposures and clicks are reported through OmegaUtil.track with the
 * scene parameters.
 */
package com.didi.sdk.safetyguard.ui.driver;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.net.driver.bean.DrvClickBean;
import com.didi.sdk.safetyguard.net.driver.bean.DrvNoticeBean;
import com.didi.sdk.safetyguard.net.driver.bean.DrvToolsBean;
import com.didi.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.didi.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class DrvMainDialog extends BaseDialogFragment<DrvDashboardResponse> implements View.OnClickListener {

    private static final String TAG = "DrvMainDialog";
    private View mClose;
    private View mSafeBg;
    private ViewStub mErrorLayoutStub;
    private ViewStub mContentLayoutStub;
    /**
     * These views are looked up only when onSuccess first inflates the content stub, so they are
     * null until a successful response has arrived.
     */
    private View mNoticeLayout;
    private GridLayout mGridLayout;
    private View mLeftButtonLayout;
    private View mLeftButtonImage;
    private View mRightButtonLayout;
    private View mRightButtonImage;
    private TextView mRightButtonText;

    @Override
    @LayoutRes
    protected int getContentRes() {
        return R.layout.sg_drv_dialog;
    }

    /**
     * The value is handed to the base dialog, which decides how it is used.
     */
    @Override
    protected int getDirection() {
        return 2;
    }

    @Override
    protected void initView(View view) {
        // Only the top-level views exist here; the error and content layouts stay as stubs until
        // onSuccess or onFailure make them visible.
        mClose = view.findViewById(R.id.sg_driver_close);
        mSafeBg = view.findViewById(R.id.sg_driver_safe_bg);
        mErrorLayoutStub = (ViewStub) view.findViewById(R.id.sg_driver_error_stub);
        mContentLayoutStub = (ViewStub) view.findViewById(R.id.sg_driver_content_stub);

        mClose.setOnClickListener(this);
        // Adds a touch delegate so the small close icon accepts touches in the given margins
        // around it.
        UiUtil.expandViewTouchDelegate(mActivity, mClose, 10, 10, 20, 20);
        setMainBGColor(R.color.sg_driver_dashboard_bg);
    }

    /**
     * Changes the right button only when the business id equals 261. The toggle then either swaps
     * in the emergency service icon and text, or hides the whole button when the toggle is null or
     * off. For any other business id the layout's default alarm button stays. This must run after
     * the content stub is inflated, because it touches the right button views.
     */
    private void refreshRightButtonView() {
        if (mSceneParametersCallback.getBusinessId() == 261) {
            IToggle toggle = Apollo.x("sg_alvilix_emergency_svc", false);
            if (toggle != null && toggle.adu()) {
                ((ImageView)mRightButtonImage).setImageResource(R.drawable.sg_drv_emgc_svc);
                mRightButtonText.setText(R.string.sg_emgc_svc);
            } else {
                mRightButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams getContentLayoutParms() {
        // Keeps the base class's parameters but forces the content to MATCH_PARENT height.
        ViewGroup.LayoutParams layoutParams = super.getContentLayoutParms();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return layoutParams;
    }

    @Override
    protected void onDialogShowed() {
        OmegaUtil.track("dr_safeguard_db_sw", mSceneParametersCallback);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity. Before the content stub is inflated the button fields are
        // null, so only the close branch can match.
        if (v == mClose) {
            dismissWithAnimation();
        } else if (v == mLeftButtonImage) {
            mSafetyGuardViewParameters.getSceneEventListener().onRouteShareClickEvent(
                    mSafetyGuardViewParameters.getParametersCallback().getOrderId());
            OmegaUtil.track("dr_safeguard_db_tripshare_ck", mSceneParametersCallback);

        } else if (v == mRightButtonImage ) {
            // Mirrors refreshRightButtonView. With business id 261 the button is the emergency
            // service entry and goes to the rich scene listener. Otherwise it raises the emergency
            // event with the current order id.
            if (mSceneParametersCallback.getBusinessId() == 261) {
                ((SceneRichEventListener)mSceneEventListener).onSafetyServiceClickEvent();
                OmegaUtil.track("desd_d_safeguard_db_help_ck", mSceneParametersCallback);
            } else {
                mSafetyEventListener.onEmergencyClickEvent(mSafetyGuardViewParameters.getParametersCallback()
                        .getOrderId());
                OmegaUtil.track("dr_safeguard_db_alarm_ck", mSceneParametersCallback);
            }
        }
    }

    @Override
    protected void onSuccess(DrvDashboardResponse response) {
        mErrorLayoutStub.setVisibility(View.GONE);
        // A ViewStub keeps a parent only until it is inflated, so this block runs on the first
        // success only. Later refreshes reuse the views found here and just rebind data.
        if (mContentLayoutStub.getParent() != null) {
            View inflated = mContentLayoutStub.inflate();
            inflated.setVisibility(View.VISIBLE);
            mNoticeLayout = inflated.findViewById(R.id.sg_driver_notice_layout);
            mGridLayout = (GridLayout) inflated.findViewById(R.id.sg_driver_grid);
            mLeftButtonLayout = inflated.findViewById(R.id.sg_driver_trip_sharing);
            mLeftButtonImage = inflated.findViewById(R.id.sg_driver_trip_sharing_image);
            mRightButtonImage = inflated.findViewById(R.id.sg_driver_alarm_image);
            mRightButtonText = (TextView) inflated.findViewById(R.id.sg_button_right_text);
            mRightButtonLayout = inflated.findViewById(R.id.sg_driver_alarm);

            mLeftButtonImage.setOnClickListener(this);
            mRightButtonImage.setOnClickListener(this);
            // Runs once, right after the right button views have been found, because it depends on
            // them.
            refreshRightButtonView();
        }
        mContentLayoutStub.setVisibility(View.VISIBLE);
        mSafeBg.setVisibility(View.VISIBLE);
        // The notice and the grid are rebound on every success. refreshGridlayout clears old rows
        // first, so a refresh replaces rather than appends.
        inflateNoticeView(response.data.notice);
        refreshGridlayout(response.data.tools);
        OmegaUtil.track("dr_safeguard_db_alarm_sw", mSceneParametersCallback);
        // Trip sharing is hidden unless the response asks for it, and its exposure is tracked only
        // when shown.
        mLeftButtonLayout.setVisibility(response.data.showTravelSharing ? View.VISIBLE : View.GONE);
        if (response.data.showTravelSharing) {
            OmegaUtil.track("dr_safeguard_db_tripshare_sw", mSceneParametersCallback);

        }
    }


    @Override
    protected void onFailure() {
        // Hides the content and the safe background so only the error layout is visible; the
        // content views keep their last data for a later success.
        mErrorLayoutStub.setVisibility(View.VISIBLE);
        mContentLayoutStub.setVisibility(View.GONE);
        mSafeBg.setVisibility(View.GONE);
    }



    @NonNull
    @Override
    protected BaseDialogInterface.Presenter createPresenter() {
        return new DrvDialogPresenter(this);
    }

    /**
     * Hides the banner when the notice is null, disabled or has empty text. Each colour falls back
     * to the named resource when the server value cannot be used.
     */
    private void inflateNoticeView(DrvNoticeBean notice) {
        if (notice == null || !notice.showNotice || TextUtils.isEmpty(notice.noticeDesc)) {
            mNoticeLayout.setVisibility(View.GONE);
        } else {
            TextView noticeContent = (TextView) mNoticeLayout.findViewById(R.id.sg_driver_notice_text);
            noticeContent.setText(notice.noticeDesc);
            noticeContent.setTextColor(UiUtil.transformColor(mActivity, notice.noticeDescColor,
                    R.color.sg_driver_notice_content_color_def));

            String borderColor;
            String pressColor;
            // The border colour is always null here, so the frame always uses the default frame
            // colour resource; only the fill comes from the notice.
            borderColor = null;
            pressColor = notice.noticeBgColor;

            GradientDrawable gd = UiUtil.getGradientDrawable(mActivity, 0.5f, 0,
                    UiUtil.transformColor(mActivity, borderColor, R.color.sg_driver_notice_frame_color_def),
                    UiUtil.transformColor(mActivity, pressColor, R.color.sg_text_white));
            ViewCompat.setBackground(mNoticeLayout, gd);
            mNoticeLayout.setVisibility(View.VISIBLE);
            // Binding click handling after the background keeps the arrow and listener in step
            // with the current notice.
            handleNoticeClick(notice);

            // The exposure event carries the notice id as "type", so each notice can be counted
            // separately.
            Map<String, Object> sceneParams = OmegaUtil.generalValues(mSceneParametersCallback);
            sceneParams.put("type", notice.noticeId);
            OmegaUtil.track("dr_safeguard_db_notice_sw", sceneParams);
        }
    }

    /**
     * Clears the previous listener and hides the arrow first, so a notice that loses its link on
     * refresh is not left clickable from an earlier bind. A linkType of 0 means the notice has no
     * action.
     */
    private void handleNoticeClick(final DrvNoticeBean notice) {
        mNoticeLayout.setOnClickListener(null);
        mNoticeLayout.findViewById(R.id.sg_driver_notice_image).setVisibility(View.GONE);
        if (notice.linkType == 0) {
            return;
        }

        // The result is read as target object at index 0, Method at 1 and argument array at 2. A
        // null result or a null target or method leaves the notice plain and non-clickable.
        Object[] info = SgUtil.handleClickMethod(this, TAG, notice.linkType, notice.functionKey, notice.noticeLink,
                notice.noticeTitle, notice.noticeId);
        if (info == null) {
            return;
        }
        final Object locker = info[0];
        final Method method = (Method) info[1];
        final Object[] args = (Object[]) info[2];
        if (locker == null || method == null) {
            return;
        }

        mNoticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // mNeedRefreshData is set only when invoke returns normally. Either reflective
                    // exception is only logged, and the click is still tracked below.
                    method.invoke(locker, args);
                    mNeedRefreshData = true;
                } catch (IllegalAccessException e) {
                    SgLog.e(TAG, "handleNoticeClick", e);
                } catch (InvocationTargetException e) {
                    SgLog.e(TAG, "handleNoticeClick", e);
                }
                Map<String, Object> sceneParams = OmegaUtil.generalValues(mSceneParametersCallback);
                sceneParams.put("type", notice.noticeId);
                OmegaUtil.track("dr_safeguard_db_notice_ck", sceneParams);
            }
        });

        // The arrow is shown only once a working click target has been bound.
        View noticeImage = mNoticeLayout.findViewById(R.id.sg_driver_notice_image);
        noticeImage.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty list returns before clearing, so the rows from the previous success stay on
     * screen. mGridLayout is null until the content stub has been inflated.
     */
    private void refreshGridlayout(List<DrvToolsBean> tools) {
        if (tools == null || tools.isEmpty()) {
            return;
        }
        if (mGridLayout == null) {
            return;
        }
        if (mGridLayout.getChildCount() > 0) {
            mGridLayout.removeAllViews();
        }

        for (int i = 0; i < tools.size(); i++) {
            // Inflated with attachToRoot false, so the row joins the grid only through addView at
            // the end of the loop.
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(mActivity).inflate(
                    R.layout.sg_drv_item, mGridLayout, false);
            TextView itemTitle = (TextView) item.findViewById(R.id.sg_driver_item_title);
            TextView itemStatus = (TextView) item.findViewById(R.id.sg_driver_item_status);
            TextView itemAction = (TextView) item.findViewById(R.id.sg_driver_item_action);
            ImageView itemEndImage = (ImageView) item.findViewById(R.id.sg_driver_item_end_image);
            TextView itemBottomDesc = (TextView) item.findViewById(R.id.sg_driver_bottom_desc);

            DrvToolsBean tool = tools.get(i);
            // A tool with an empty title is dropped after its row was inflated, and no exposure is
            // tracked for it. For example, tools A, untitled and C give two rows, A and C, and two
            // function exposures.
            if (TextUtils.isEmpty(tool.title)) {
                continue;
            }
            itemTitle.setText(tool.title);
            itemTitle.setTextColor(UiUtil.transformColor(mActivity, tool.titleColor,
                    R.color.sg_driver_title_color_def));

            // The status badge appears only when enabled and non-empty; otherwise it keeps the
            // layout's own visibility.
            if (tool.showStatusDesc && !TextUtils.isEmpty(tool.statusDesc)) {
                itemStatus.setText(tool.statusDesc);
                itemStatus.setTextColor(UiUtil.transformColor(mActivity, tool.statusDescColor,
                        R.color.sg_driver_notice_content_color_def));

                // Without a frame, the empty border string falls back to transparent. With a
                // frame, the border uses frameColor and the status text is drawn fake-bold.
                String borderColor = "";
                boolean showFrame = tool.showFrame;
                if (showFrame) {
                    borderColor = tool.frameColor;
                    itemStatus.getPaint().setFakeBoldText(true);
                }
                GradientDrawable gd = UiUtil.getGradientDrawable(mActivity, 0.5f, 5,
                        UiUtil.transformColor(mActivity, borderColor, R.color.sg_transparent),
                        UiUtil.transformColor(mActivity, tool.statusBgColor, R.color.sg_transparent));
                ViewCompat.setBackground(itemStatus, gd);
                itemStatus.setVisibility(View.VISIBLE);
            }

            this.handleActionTitleAndSubTitleClick(itemAction, itemEndImage, itemBottomDesc, tool);

            Map<String, Object> sceneParams = OmegaUtil.generalValues(mSceneParametersCallback);
            // Each shown tool sends one function exposure keyed by its id under "type".
            sceneParams.put("type", tool.id);
            OmegaUtil.track("dr_safeguard_db_function_sw", sceneParams);

            mGridLayout.addView(item);
        }

    }

    /**
     * Handles two optional, independent clickable parts of a row. The action title passes the
     * row's end image and the orange enter placeholder. The subtitle passes no image, so its icon
     * is drawn inside the text instead. Each part needs a non-null bean, isShow set and a
     * non-empty title, and each tracks its own exposure under "display".
     */
    private void handleActionTitleAndSubTitleClick(TextView itemAction, ImageView itemEndImage,
                                                   TextView itemBottomDesc, DrvToolsBean tool) {

        //actionTitle
        int placeHolder;
        if (tool.actionTitle != null && tool.actionTitle.isShow && !TextUtils.isEmpty(tool.actionTitle.title)) {
            Map<String, Object> sceneParams = OmegaUtil.generalValues(mSceneParametersCallback);
            sceneParams.put("display", tool.id);
            OmegaUtil.track("dr_safeguard_db_item_aciton", sceneParams);

            itemAction.setText(tool.actionTitle.title);
            // If colour conversion throws IllegalArgumentException, setTextColor is skipped, the
            // text keeps the layout colour and the error is logged.
            try {
                itemAction.setTextColor(UiUtil.transformColor(mActivity, tool.actionTitle.titleColor,
                        R.color.sg_driver_click_action_color_def));
            } catch (IllegalArgumentException e) {
                SgLog.e(TAG, "refreshGridlayout", e);
            }
            itemAction.setVisibility(View.VISIBLE);

            placeHolder = R.drawable.sg_enter_orange;
            this.handleClickEvent(tool.id, itemAction, itemEndImage, tool.actionTitle, tool.title, placeHolder);
        }

        //subTitle
        if (tool.subTitle != null && tool.subTitle.isShow && !TextUtils.isEmpty(tool.subTitle.title)) {
            Map<String, Object> sceneParams = OmegaUtil.generalValues(mSceneParametersCallback);
            sceneParams.put("display", tool.id);
            OmegaUtil.track("dr_safeguard_db_item_subtitle", sceneParams);

            itemBottomDesc.setText(tool.subTitle.title);
            try {
                itemBottomDesc.setTextColor(UiUtil.transformColor(mActivity, tool.subTitle.titleColor,
                        R.color.sg_driver_subtitle_text_color_def));
            } catch (IllegalArgumentException e) {
                SgLog.e(TAG, "refreshGridlayout", e);
            }
            itemBottomDesc.setVisibility(View.VISIBLE);
            placeHolder = R.drawable.sg_enter;
            // The null end image is what later selects the subtitle tracking event and the
            // compound-drawable icon path.
            this.handleClickEvent(tool.id, itemBottomDesc, null, tool.subTitle, tool.title, placeHolder);
        }
    }

    /**
     * Returns early, leaving the view non-clickable and without an icon, when linkType is 0 or the
     * reflective target cannot be resolved. Otherwise it binds a listener that invokes the
     * resolved method, then shows the link icon. Whether clickEndImage is null decides both the
     * tracking event name and how that icon is shown.
     */
    private void handleClickEvent(final int clickId, @NonNull final View clickView, @Nullable final ImageView clickEndImage, @NonNull final DrvClickBean clickBean,
                                  final String title, final int placeholderRes) {

        if (clickBean.linkType == 0) {
            return;
        }

        Object[] info = SgUtil.handleClickMethod(this, TAG, clickBean.linkType, clickBean.functionKey, clickBean.link,
                title, clickId);
        if (info == null) {
            return;
        }
        final Object locker = info[0];
        final Method method = (Method) info[1];
        final Object[] args = (Object[]) info[2];
        if (locker == null || method == null) {
            return;
        }

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    method.invoke(locker, args);
                    // Set only after a normal invoke, in the same way as the notice click.
                    mNeedRefreshData = true;
                } catch (IllegalAccessException e) {
                    SgLog.e(TAG, "handleClickEvent", e);
                } catch (InvocationTargetException e) {
                    SgLog.e(TAG, "handleClickEvent", e);
                }
                // Click tracking is skipped entirely when mSafetyEventListener is null, even
                // though the reflective call has already run.
                if (mSafetyEventListener != null) {
                    String event = clickEndImage != null ? "dr_safeguard_db_item_aciton" :
                            "dr_safeguard_db_item_subtitle";
                    Map<String, Object> sceneParams = OmegaUtil.generalValues(mSceneParametersCallback);
                    sceneParams.put("click", clickId);
                    OmegaUtil.track(event, sceneParams);
                }
            }
        });

        if (clickEndImage != null) {
            // Glide loads the icon into the end image, using placeholderRes for both the loading
            // state and the error state. The request is bound to the application context rather
            // than the activity.
            Glide.with(mActivity.getApplicationContext()).load(clickBean.icon)
                    .placeholder(placeholderRes)
                    .error(placeholderRes).into(clickEndImage);
            clickEndImage.setVisibility(View.VISIBLE);
        } else {
            if (clickView instanceof TextView) {
                // Loads the icon as a bitmap and places it as the right compound drawable of the
                // text, sized 11 by 11 through UiUtil.getTextDrawable.
                Glide.with(mActivity.getApplicationContext()).asBitmap().load(clickBean.icon)
                        .placeholder(placeholderRes).error(placeholderRes)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Wraps the bitmap with the view's resources so it is scaled for
                                // the screen density.
                                Drawable drawable = new BitmapDrawable(clickView.getResources(), resource);
                                Drawable subtitleIconDrawable = UiUtil.getTextDrawable(mActivity,
                                        drawable, 11, 11);
                                ((TextView) clickView).setCompoundDrawables(null, null, subtitleIconDrawable, null);
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                // The placeholder is shown at the same size while loading, so the
                                // text does not shift when the real icon arrives.
                                Drawable subtitleIconDrawable = UiUtil.getTextDrawable(mActivity,
                                        placeholder, 11, 11);
                                ((TextView) clickView).setCompoundDrawables(null, null, subtitleIconDrawable, null);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // On failure the error drawable, here the same placeholder
                                // resource, stays as the final icon.
                                Drawable subtitleIconDrawable = UiUtil.getTextDrawable(mActivity,
                                        errorDrawable, 11, 11);
                                ((TextView) clickView).setCompoundDrawables(null, null, subtitleIconDrawable, null);
                            }
                        });
            }
        }
    }

}
