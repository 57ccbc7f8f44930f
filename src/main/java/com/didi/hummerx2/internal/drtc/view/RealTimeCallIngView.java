/*
 * FrameLayout that shows a call screen in two layouts: a waiting layout with a looping Lottie
 * animation, and a call-on layout inflated lazily from a ViewStub. Each constructor inflates the
 * layout and binds the waiting views. Tapping the animation reports accept, tapping the hang-up
 * image reports hang-up, and the cancel image in the call-on layout reports cancel, each forwarded
 * to the OnAnswerClickListener if one is set. showCallOnLayout switches to the call-on layout,
 * showCallIng switches back, and setRealTimeCallParams fills the title, subtitle and header image.
 */
package com.didi.hummerx2.internal.drtc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.didi.hummerx.internal.drtc.R;
import com.didi.hummerx2.internal.drtc.utils.GlideUtils;

public class RealTimeCallIngView extends FrameLayout {

    public static final String TAG = "RealTimeCallIngView";
    public TextView titleView;
    public TextView subtitleView;
    public LottieAnimationView callOnAnimation;
    public ImageView carNoImage;
    public ImageView headerImage;
    public View callNoVideoSl;
    public ViewStub callOnStub;
    public ViewGroup callOnMainLayout;
    /**
     * These call-on views stay null until showCallOnLayout inflates the stub and finds them, which
     * is why the methods that touch them check for null first.
     */
    public TextView callOnTitle;
    public TextView callOnSubtitle;
    public ViewGroup callOnVideoLayout;
    public ImageView callNoImage2;
    /** 是否结束 */
    public boolean mIsFinished = false;
    public long startTimeMillis = 0;
    /** 当前参数 */
    public RealTimeCallParams realTimeCallParams;
    /** 监听 */
    public OnAnswerClickListener onAnswerClickListener;

    /**
     * All three constructors end in initLayout, so the views are bound before any other method can
     * run.
     */
    public RealTimeCallIngView(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public RealTimeCallIngView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public RealTimeCallIngView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public ViewGroup getCallOnVideo() {
        return callOnVideoLayout;
    }

    public ViewGroup getCallOnVideoMain() {
        return callOnMainLayout;
    }


    public final void initViews() {
        callNoVideoSl = findViewById(R.id.iv_callon_sl);
        callOnAnimation = findViewById(R.id.iv_callon_lv);
        // Must follow the lookup of callOnAnimation above, since setupAnimation uses it directly.
        setupAnimation();
        titleView = findViewById(R.id.tv_call_title);
        subtitleView = findViewById(R.id.tv_call_subtitle);
        headerImage = findViewById(R.id.iv_header_call);
        carNoImage = findViewById(R.id.iv_callno_iv);
        callOnStub = findViewById(R.id.call_on_vs);


        // The animation is made unclickable before reporting accept so further taps cannot report
        // it again; nothing in this class makes it clickable again.
        callOnAnimation.setOnClickListener(v -> {
            getCallOnAnimation().setClickable(false);
            callAccept();
        });
        carNoImage.setOnClickListener(v -> {
            callHangUp();
        });
    }

    private LottieAnimationView getCallOnAnimation() {
        return callOnAnimation;
    }

    public final void initLayout(Context context) {
        // Inflating with this view as root attaches the layout's children here, which initViews
        // needs so that its findViewById calls find them.
        inflate(context, R.layout.orange_rtc_layout, this);
        initViews();
    }

    public final void cancelAnimation() {
        callOnAnimation.cancelAnimation();
    }

    public void stopAnimation() {
        cancelAnimation();
    }

    public final void setupAnimation() {
        // Any exception while loading the animation is printed and swallowed, so construction
        // still finishes without a running animation.
        try {
            callOnAnimation.setImageAssetsFolder("qjs_call/");
            callOnAnimation.setAnimation("qjs_call.json");
            // A repeat count of Integer.MAX_VALUE keeps the animation looping until
            // cancelAnimation stops it.
            callOnAnimation.setRepeatCount(Integer.MAX_VALUE);
            callOnAnimation.playAnimation();
        } catch (Exception e0) {
            e0.printStackTrace();
        }
    }

    public void showCallOnState() {
        // 隐藏其他并显示下一个view
        showCallOnLayout();
    }

    public void hideCallOnSubtitle() {
        if (callOnSubtitle != null) {
            callOnSubtitle.setVisibility(GONE);
        }
    }

    /**
     * ViewStub.inflate throws if it is called a second time, so it is only called while the stub
     * still has a parent; repeated calls leave the views already found in place.
     */
    public final void showCallOnLayout() {
        try {
            callNoVideoSl.setVisibility(GONE);
            cancelAnimation();
            if (callOnStub.getParent() != null) {
                callOnStub.inflate();
            }
            // Once inflated, the stub passes visibility on to the inflated view, so this call and
            // the GONE in showCallIng toggle the call-on layout.
            callOnStub.setVisibility(VISIBLE);
            if (null == callOnMainLayout) {
                callOnMainLayout = findViewById(R.id.call_on_iv);
            }
            if (null == callOnTitle) {
                callOnTitle = findViewById(R.id.call_on_tv);
            }
            if (null == callOnSubtitle) {
                callOnSubtitle = findViewById(R.id.call_on_tv2);
            }
            if (null == callOnVideoLayout) {
                callOnVideoLayout = findViewById(R.id.call_on_rl1);
            }
            if (null == callNoImage2) {
                callNoImage2 = findViewById(R.id.callno_iv2);
            }
            // Setting the listener on every call replaces the earlier one, so cancel is still
            // reported only once per tap.
            callNoImage2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callCancel();
                }
            });
        } catch (Exception e0) {
            e0.printStackTrace();
        }
    }

    /**
     * 呼叫接听
     */
    private void callAccept() {
        notifyAccept();
    }

    /**
     * 呼叫取消
     */
    private void callCancel() {
        notifyCancel();
    }

    /**
     * 呼叫挂断
     */
    private void callHangUp() {
        notifyHangUp();
    }

    public void setMIsFinished(boolean isFinished) {
    }

    /**
     * 呼叫中页面展示
     */
    public void showCallIng(final RealTimeCallParams params) {
        //界面更新
        //main view
        callNoVideoSl.setVisibility(VISIBLE);
        callOnStub.setVisibility(GONE);
    }

    /** 呼叫中显示主标题 */
    public void setCallOnSubtitleVisible(boolean visible) {
        // Does nothing until showCallOnLayout has found callOnTitle.
        if (callOnTitle != null) {
            if (visible) {
                callOnTitle.setVisibility(VISIBLE);
            } else {
                callOnTitle.setVisibility(GONE);
            }
        }
    }

    /** 回调事件 */
    public final void notifyAccept() {
        if (onAnswerClickListener != null) {
            onAnswerClickListener.onAccept();
        }
    }

    public final void notifyCancel() {
        if (onAnswerClickListener != null) {
            onAnswerClickListener.onCancel();
        }
    }

    public final void notifyHangUp() {
        if (onAnswerClickListener != null) {
            onAnswerClickListener.onHangUp();
        }
    }

    /** 监听方法 */
    public void setOnAnswerClickListener(OnAnswerClickListener listener) {
        this.onAnswerClickListener = listener;
    }

    /** 设置呼叫参数 */
    public void setRealTimeCallParams(RealTimeCallParams callParams) {
        // callParams must be non-null because its getters are called right away; the title and
        // subtitle are shown as they are, even when null.
        this.realTimeCallParams = callParams;
        titleView.setText(realTimeCallParams.getTitle());
        subtitleView.setText(realTimeCallParams.getSubTitle());

        String iconUrl = realTimeCallParams.getIcon();
        // The icon is loaded only when the URL is non-empty and GlideUtils accepts the context;
        // the logo drawable is shown while loading and on a failed load.
        if (!TextUtils.isEmpty(iconUrl)) {
            if (GlideUtils.isValidContextForGlide(this.getContext())) {
                try {
                    Glide.with(this.getContext())
                            .load(iconUrl)
                            .placeholder(R.drawable.header_img_logo)
                            .error(R.drawable.header_img_logo)
                            .into(headerImage);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        }
    }

}
