/*
 * Builds the passenger-side shield widget by inflating the shield layout into the given
 * SafetyGuardView, filling its icon slot through a ViewStub, and routing title and shield clicks
 * to the host view. refresh only reaches the presenter while the "safety_convoy_icon_refresh"
 * toggle check passes. updateMsgPanel turns a JSON message into the title strip's text, colours
 * and backgrounds, and may rebind the title's click to open a web view or to call a listener
 * method by reflection. An empty message restores the default styling and host click handling.
 * setRippleAnimationPadding grows the shield padding and the title margin by the same amount, so
 * the ripple ring fits without the two drifting apart.
 */
package com.didi.sdk.safetyguard.ui.passenger;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.api.SceneEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.didi.sdk.safetyguard.business.SafetyGuardViewPsgPresenter;
import com.didi.sdk.safetyguard.ui.base.BaseSafetyGuardView;
import com.didi.sdk.safetyguard.ui.view.AnimationHolder;
import com.didi.sdk.safetyguard.ui.view.BaseShieldViewIcon;
import com.didi.sdk.safetyguard.util.CommonUtil;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didichuxing.apollo.sdk.Apollo;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 机主（乘客）端 安全卫士布局状态
 */
public class PsgSafetyGuardView extends BaseSafetyGuardView {

    private static final String TAG = "PsgSafetyGuardView";
    private View mShield;
    private View mTitle;
    private TextView mTitleText;
    private View mArrow;
    private BaseShieldViewIcon mPsgIcon;
    /**
     * Returned as the sticky border side; it is never reassigned in this class.
     */
    private int mDirection = 1;

    public PsgSafetyGuardView(@NonNull SafetyGuardView view) {
        super(view);
        // initView uses the inherited mContext and mView, so it can only run after super(view).
        initView(view);
    }

    @SuppressWarnings("ConstantConditions")
    private void initView(SafetyGuardView view) {
        View.inflate(mContext, R.layout.sg_psg_shield_layout, view);
        ViewStub shieldIconStub = view.findViewById(R.id.sg_base_shield_view_stub);
        // The stub's layout must be set before inflate(), because inflating replaces the stub with
        // that layout.
        shieldIconStub.setLayoutResource(R.layout.sg_psg_shield_icon);
        shieldIconStub.inflate();
        mShield = view.findViewById(R.id.sg_psg_safety_guard_shield_whole);
        mTitle = view.findViewById(R.id.sg_psg_safety_guard_title);
        mTitleText = view.findViewById(R.id.sg_psg_safety_guard_text);
        mArrow = view.findViewById(R.id.sg_psg_safety_guard_arrow);
        // Created only after the stub is inflated, so the passenger icon layout is already in the
        // hierarchy.
        mPsgIcon = new BaseShieldViewIcon(view);

        // mView handles both clicks by default; updateMsgPanel may later replace the title's
        // listener.
        mTitle.setOnClickListener(mView);
        mShield.setOnClickListener(mView);

        // Created last because the AnimationHolder constructor looks up the ripple view inside
        // mView, which needs the layout above to be inflated.
        mAnimationHolder = new AnimationHolder(mView, this);
    }

    @Override
    public BaseShieldViewIcon getShieldIcon() {
        return mPsgIcon;
    }

    @Override
    public void refresh() {
        // When this toggle check fails, refresh returns without asking the presenter for anything.
        if (!Apollo.x("safety_convoy_icon_refresh", true).adu()) {
            SgLog.d(TAG, " don't refresh !");
            return;
        }
        SgLog.d(TAG, " safetyGuardView refresh !");
        mPresenter.refresh();
    }

    @Override
    public void updateMsgPanel(String msg) {
        // A non-empty message styles the strip from JSON, while an empty or null one takes the
        // else branch and restores the white default.
        if (!TextUtils.isEmpty(msg)) {
            try {
                // getString throws when any of these five keys is missing, so the outer catch
                // skips the whole update and the title text stays unchanged.
                JSONObject json = new JSONObject(msg);
                final String content = json.getString("content");
                String textColor = json.getString("textColor");
                String linkType = json.getString("linkType");
                String bgColor = json.getString("bgColor");
                final String linkUrl = json.getString("linkUrl");

                mTitleText.setText(content);
                // The colour parse has its own try, so a bad value such as "reddish" is only
                // logged and the background and click steps still run, while "#FF0000" is applied.
                try {
                    mTitleText.setTextColor(Color.parseColor(textColor));
                } catch (Exception e) {
                    SgLog.e(TAG, e.toString());
                }
                // Any bgColor other than "blue" or "red" leaves the previous backgrounds in place.
                if ("blue".equals(bgColor)) {
                    ViewCompat.setBackground(mTitleText, ContextCompat.getDrawable(mView.getContext(), R.drawable.sg_ic_safety_guard_bg_blue));
                    ViewCompat.setBackground(mArrow, ContextCompat.getDrawable(mView.getContext(), R.drawable.sg_enter_white));
                } else if ("red".equals(bgColor)) {
                    ViewCompat.setBackground(mTitleText, ContextCompat.getDrawable(mView.getContext(), R.drawable.sg_ic_safety_guard_bg_red));
                    ViewCompat.setBackground(mArrow, ContextCompat.getDrawable(mView.getContext(), R.drawable.sg_enter_white));
                }
                // Padding is set after the background because assigning a new background drawable
                // can replace the view's padding.
                mTitleText.setPadding(UiUtil.dp2px(mView.getContext(), 41), 0, UiUtil.dp2px(mView.getContext(), 25), 0);

                // Only linkType exactly "1" with a non-empty URL opens a web view. "title" and
                // "id" are read only in this case, and if either is missing the outer catch leaves
                // the old click listener in place.
                if (String.valueOf(1).equals(linkType) && !TextUtils.isEmpty(linkUrl)) {

                    final String title = json.getString("title");
                    final int id = json.getInt("id");
                    mTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is checked at click time, so a tap before one is
                            // registered neither opens anything nor tracks an event.
                            if (mView.getSafetyEventListener() != null) {
                                mView.getSafetyEventListener().onOpenWebView(title, linkUrl, id);
                                Map<String, Object> params = new HashMap<>();
                                params.put("id", id);
                                params.put("text", content);
                                OmegaUtil.track("safeguard_risk_text_ck", params);
                            }
                        }
                    });
                } else if (String.valueOf(2).equals(linkType.trim())) {
                    String functionKey = json.getString("functionKey");
                    SceneEventListener sceneEventListener = mView.getSceneEventListener();
                    Class[] clazzesParam = null;
                    Object[] clazzParamValue = null;
                    final Object[] result;
                    String method = null;
                    // Maps functionKey to a listener method name and its parameter types and
                    // values. An unrecognised key leaves method and both arrays null.
                    if ("add_emergency_contact".equals(functionKey)) {
                        method = "onContactClickEvent";
                    } else if ("emergency_contact_list".equals(functionKey)) {
                        method = "onOpenEmergencyContactList";
                        clazzesParam = new Class[]{Context.class};
                        // Passes the context held by the SafetyGuardCore singleton, not the view's
                        // own context.
                        clazzParamValue = new Object[]{SafetyGuardCore.getInstance().getContext()};
                    } else if ("request_permissions".equals(functionKey)) {
                        method = "requestPermissions";
                        clazzesParam = new Class[]{String[].class, String.class};
                        // Asks for RECORD_AUDIO only, with null as the second String argument.
                        clazzParamValue = new Object[]{
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                null};
                    }

                    if (sceneEventListener != null) {
                        // The method is resolved once here, not on each click. The click handler
                        // treats result[0] as the target, result[1] as the Method and result[2] as
                        // the arguments. With no scene listener, the title keeps its previous
                        // click listener.
                        result = CommonUtil.processMethod(sceneEventListener, method, clazzesParam,
                                clazzParamValue);
                        mTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Method m = (Method) result[1];
                                    m.invoke(result[0], (Object[]) result[2]);
                                } catch (IllegalAccessException e) {
                                    SgLog.e(TAG, "handle shield panel button click", e);
                                } catch (InvocationTargetException e) {
                                    SgLog.e(TAG, "handle shield panel button click", e);
                                }
                            }
                        });
                    }
                }

            } catch (Exception e) {
                // Styling already applied before the failure stays on screen.
                SgLog.e(TAG, e.toString());
            }
        } else {
            // The default state is a white strip, the plain arrow, and clicks handed back to the
            // host view.
            ViewCompat.setBackground(mTitleText, ContextCompat.getDrawable(mView.getContext(), R.drawable.sg_ic_safety_guard_bg_white));
            ViewCompat.setBackground(mArrow, ContextCompat.getDrawable(mView.getContext(), R.drawable.sg_enter));
            mTitleText.setPadding(UiUtil.dp2px(mView.getContext(), 41), 0, UiUtil.dp2px(mView.getContext(), 25), 0);
            mTitle.setOnClickListener(mView);
        }
    }

    @Override
    public void expandTitle(boolean isExpand) {
        // do nothing
    }

    @Override
    public boolean isTitleExpand() {
        // The passenger title has no collapsed state, so it always reports expanded and
        // expandTitle ignores its argument.
        return true;
    }

    @Override
    public SafetyGuardViewInterface.Presenter getPresenter() {
        // Builds a new presenter on every call, so callers must keep the instance they get.
        return new SafetyGuardViewPsgPresenter(mView, mContext);
    }

    @Override
    public void setTitleContent(String title, String color) {
        mTitleText.setText(title);
        changeTextColor(color);
    }

    @Override
    public int getStickyBorderSide() {
        return mDirection;
    }

    @Override
    public void setRippleAnimationPadding(boolean enableAnim) {
        // The cast requires mTitle to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        // The ripple width is truncated to whole pixels and is 0 when the animation is off, which
        // removes the extra padding again.
        int radius = enableAnim ? (int) mContext.getResources().getDimension(R.dimen.sg_rippleRadius_padding)
                : 0;
        // 设置padding为外圈颜色宽度
        mShield.setPadding(0, radius, radius, radius);

        // The title moves down by the same radius the shield gains on top. For example, a base
        // margin of 20px and a radius of 10px give 30px, and disabling the ripple returns it to
        // 20px.
        titleParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.sg_shield_title_margin_left) + radius;
        mTitle.setLayoutParams(titleParams);

    }

    @Override
    public View getShieldView() {
        return mShield;
    }

    @Override
    public boolean canDrag() {
        return mCanDrag;
    }

    /**
     * Both "yellow" and "blue" give dark text. Any other value leaves the current colour
     * unchanged.
     */
    private void changeTextColor(String color) {
        if ("yellow".equals(color)) {
            mTitleText.setTextColor(ContextCompat.getColor(mContext, R.color.sg_textdark_color));
        } else if ("red".equals(color)) {
            mTitleText.setTextColor(ContextCompat.getColor(mContext, R.color.sg_textred_color));
        } else if ("blue".equals(color)) {
            mTitleText.setTextColor(ContextCompat.getColor(mContext, R.color.sg_textdark_color));
        }
    }
}
