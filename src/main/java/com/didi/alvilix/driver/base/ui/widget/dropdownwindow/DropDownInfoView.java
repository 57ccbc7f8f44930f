/*
 * Shows a queue of Info messages as a full-width popup just below the status bar, one card at a
 * time. The constructor copies the list, builds the first card and speaks its text. show then
 * places the window, slides it down and starts a 10-second auto-close timer. Building a card with
 * createInfoView removes the head of infoList, so infoList holds the cards not yet shown, and
 * showNextInfo slides the next one in. The timer, an upward drag, a quick tap on the drag bar and
 * a card click all end in dismiss, which stops speech and tells itemClickListener.
 */
package com.didi.alvilix.driver.base.ui.widget.dropdownwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.alvilix.driver.base.R;
import com.didi.daijia.driver.base.hummer.export.HMVoicePrompt;
import com.didi.alvilix.driver.base.info.InfoUI;
import com.didi.alvilix.driver.base.sound.DJSpeechModel;
import com.didi.alvilix.driver.base.sound.DJSpeechService;
import com.didi.alvilix.driver.base.sound.TTSManager;
import com.didi.alvilix.driver.base.support.AnimationAdapter;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.dropdownwindow.model.Info;
import com.didi.alvilix.driver.base.ui.widget.dropdownwindow.model.Listen;
import com.didi.alvilix.driver.base.utils.StringUtil;
import com.didi.alvilix.driver.base.utils.UIUtils;
import com.didi.ph.foundation.log.PLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DropDownInfoView extends PopupWindow implements InfoUI {
    public static final String logTag = "DropDownInfoView";
    public Context context;
    public ViewGroup container;
    /**
     * Queue of messages still to show; its head is removed each time a card is built for it, so
     * its size counts the cards yet to come.
     */
    public final List<Info> infoList = new ArrayList<>();
    /**
     * Message whose card is on screen; showNextInfo uses the hash of its id to find the view to
     * slide out.
     */
    public Info currentInfo = null;
    public ItemClickListener itemClickListener;
    /**
     * Created with no looper argument, so the timer callback runs on the looper of the thread that
     * built this window.
     */
    public final Handler handler = new Handler();
    /**
     * Delay before the timer slides the window away; each Next click restarts it.
     */
    public static final long autoDismissDelay = 10 * 1000L;

    public DropDownInfoView(Context context, List<Info> infoList) {
        // With no context or no messages the constructor stops here, and container stays null with
        // nothing set up.
        if (null == context || null == infoList || infoList.size() == 0) {
            return;
        }
        this.context = context;
        // Copies the caller's list into this one, so the removals done by createInfoView leave the
        // caller's list unchanged.
        this.infoList.addAll(infoList);
        container = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.layout_drop_down_info, null);
        setContentView(container);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false); // 不获取焦点
        setOutsideTouchable(false); //不响应外部触摸
        setBackgroundDrawable(new ColorDrawable());
        // Building the first card also removes it from this.infoList, but the parameter list is
        // unchanged, so the next lines still read its first item.
        View infoView = createInfoView(infoList.get(0));
        container.addView(infoView);
        currentInfo = infoList.get(0);
        // Speaks the first message now, unless its flag marks it as already played.
        playListenTts(infoList.get(0));
    }

    @Override
    public boolean isAlive() {
        return isShowing();
    }

    @Override
    public void finish() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Speech stops before the window closes, so every dismissal path, including the timer and
        // the drag, cuts off any announcement.
        TTSManager.getInstance().stopTTS("android-DropDownInfoView.dismiss");
        try {
            super.dismiss();
            // onDismiss runs only if super.dismiss returned normally; if it throws, the error is
            // logged and the listener is skipped.
            if (null != itemClickListener) {
                itemClickListener.onDismiss();
            }
        } catch (Throwable e) {
            PLog.errorWithStack(logTag, "dismissWindow error.", e);
        }
    }

    public final boolean matchesPlayFlag(Info info, int expectedFlag) {
        if (info == null) {
            return false;
        }
        // Only the lowest bit of playListenTime counts. A value of 3 has low bit 1, so it matches
        // expectedFlag 1 and not 0, and an expectedFlag other than 0 or 1 never matches.
        return (info.playListenTime & 1) == expectedFlag;
    }

    public final void playListenTts(Info info) {
        // Speech is played only when the low bit is clear, which Info's flag treats as not yet
        // played.
        if (!matchesPlayFlag(info, 0)) {
            return;
        }
        // A null listen or empty text gives a silent card.
        if (null != info.listen && !TextUtils.isEmpty(info.listen.content)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("source", "TCP");
            PLog.debug(logTag, "play tts: " + info.listen.content);
            // Both branches send the text at priority 2 with source TCP. The DJSpeechService
            // branch also tags the model with a desc naming this call site.
            if (DJSpeechService.isApolloEnabled()) {
                DJSpeechModel djSpeechModel = DJSpeechModel.createTextModel(info.listen.content);
                djSpeechModel.priority = 2;
                params.put("model", "android");
                params.put("desc", "checkInfoListen");
                djSpeechModel.extData = params;
                DJSpeechService.play(djSpeechModel);
            } else {
                HMVoicePrompt.playTtsByPriorityWithParams(info.listen.content, 2, params, null);
            }
        }
    }

    public final View createInfoView(Info info) {
        // Inflated with container as parent for layout params but not attached; callers add it
        // themselves.
        View infoView = LayoutInflater.from(context).inflate(R.layout.view_drop_down_info, container, false);
        // A null info gives a blank card and does not remove anything from infoList.
        if (null == info) {
            return infoView;
        }
        // A null id falls back to 1, the same value showNextInfo computes when it looks the card
        // up.
        infoView.setId(null != info.id ? info.id.hashCode() : 1); // ID用于之后查找当前展示的视图
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap on the card does nothing, not even dismiss.
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(info.id);
                    dismiss();
                }
            }
        });
        if (null != info.content) {
            TextView tvTitle = infoView.findViewById(R.id.tv_title);
            tvTitle.setText(StringUtil.toSpanned(info.content.title));
            TextView tvSummary = infoView.findViewById(R.id.tv_summary);
            tvSummary.setText(StringUtil.toSpanned(info.content.summary));
        }
        TextView tvNext = infoView.findViewById(R.id.btn_next);
        // Checked before the head is removed below. With 3 queued, the card shows Next and 2
        // remain; the last card sees size 1 and hides the button.
        if (infoList.size() > 1) {
            tvNext.setVisibility(View.VISIBLE);
            tvNext.setOnClickListener(new OnValidClickListener() {
                @Override
                public void onValidClick(View v) {
                    if (infoList.isEmpty()) {
                        return;
                    }
                    scheduleAutoDismiss(); // 手动点击时重置倒计时
                    // Cuts the current announcement before the next card may start its own.
                    TTSManager.getInstance().stopTTS("android-DropDownInfoView.createInfoView");
                    showNextInfo();
                }
            });
        } else {
            tvNext.setVisibility(View.GONE);
        }
        View dragBar = infoView.findViewById(R.id.drag_bar);  // 拖动条 用于拖动
        dragBar.setOnTouchListener(new DragBarTouchListener());
        // Drops the head of the queue. This takes info to be infoList's first item, which holds
        // for both callers.
        infoList.remove(0);
        return infoView;
    }

    public interface ItemClickListener {
        void onItemClick(String messageId);

        void onDismiss();
    }

    public void animateDismiss() {
        // Moves the container from its place to one full height above it (toY is -1 of its own
        // size).
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        container.clearAnimation();
        container.setAnimation(animation);
        // dismiss runs only when the 300 ms slide ends, so the window stays open until the card
        // has left the screen.
        animation.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
                super.onAnimationEnd(animation);
            }
        });
        animation.setDuration(300);
        animation.start();
    }

    public final void scheduleAutoDismiss() {
        // Clears every pending callback on this handler first, so only one timer is live and each
        // call restarts the full 10 seconds.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the slide if the window was already closed some other way.
                if (isShowing()) {
                    animateDismiss();
                }
            }
        }, autoDismissDelay);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void showNextInfo() {
        if (null == infoList || infoList.isEmpty()) {
            return;
        }
        Info nextInfo = infoList.get(0);
        // Building the card also pops nextInfo off the queue.
        View infoView = createInfoView(nextInfo);
        // Recomputes the id createInfoView gave the current card. The new card is not added yet,
        // so the lookup cannot find it instead.
        int existingViewId = null != currentInfo.id ? currentInfo.id.hashCode() : 1;
        View existingView = container.findViewById(existingViewId);
        // If the old card is not found, all children are cleared at once with no exit animation.
        if (null == existingView) {
            container.removeAllViews();
        } else {
            // 创建滑动动画
            TranslateAnimation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            // The old view is removed only after its 300 ms slide to the left, so both cards share
            // the container for that time.
            slideOutAnimation.setAnimationListener(new AnimationAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    container.removeView(existingView);
                }
            });
            // 设置动画持续时间
            existingView.setAnimation(slideOutAnimation);
            slideOutAnimation.setDuration(300);
            slideOutAnimation.start();
        }
        container.addView(infoView);
        // Set after the lookup, so the next call finds this card.
        currentInfo = nextInfo;
        // 创建滑动动画
        TranslateAnimation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        // 设置动画持续时间
        infoView.setAnimation(slideInAnimation);
        // The new card comes in from one width to the right, over the same 300 ms as the old card
        // leaves.
        slideInAnimation.setDuration(300);
        slideInAnimation.start();
        // 播放语音
        if (matchesPlayFlag(nextInfo, 0)) {
            // Same rules as playListenTts, but the desc tag names this queue path.
            if (null != nextInfo.listen && !TextUtils.isEmpty(nextInfo.listen.content)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("source", "TCP");
                if (DJSpeechService.isApolloEnabled()) {
                    DJSpeechModel djSpeechModel = DJSpeechModel.createTextModel(nextInfo.listen.content);
                    djSpeechModel.priority = 2;
                    params.put("model", "android");
                    params.put("desc", "showNextInfoInQueue");
                    djSpeechModel.extData = params;
                    DJSpeechService.play(djSpeechModel);
                } else {
                    HMVoicePrompt.playTtsByPriorityWithParams(nextInfo.listen.content, 2, params, null);
                }
            }
        }
    }

    public final void showAtAnchor(final View anchor) {
        if (null == anchor) {
            return;
        }
        // Puts the window at x 0 and y equal to the status bar height; the anchor only supplies
        // the window token.
        int statusBarHeight = UIUtils.getStatusBarTop(context);
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, statusBarHeight);
    }

    public final void animateSlideIn() {
        TranslateAnimation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        // Starts one full height above (fromY is -1) and ends in place.
        container.clearAnimation();
        container.setAnimation(slideInAnimation);
        // 设置一个减速的阻尼效果
        slideInAnimation.setInterpolator(new Interpolator() {
            // The result is the fraction of the distance covered. Because fromY is -1, a value of
            // 1.05 puts the container 5% of its height below its resting place, so the card
            // overshoots and settles.
            @Override
            public float getInterpolation(float x) {
                // 减速阻尼效果的公式
                if (x < 0.3f) { // 0-0.3部分：快速加速到1.05
                    return (float) (x * 3.5);
                } else if (x < 0.6f) { // 0.3-0.6部分：从0.99减到0.93
                    return (float) (1.05 - (x) * 0.2);
                } else if (x < 0.8f) { // 0.6-0.8部分：从0.99增加到1.01
                    return (float) (0.99 + (x - 0.6) * 0.1);
                }
                // At x 0.9 this gives 1.0, and the last frame at x 1 returns exactly 1, so the
                // card ends in place.
                return x<1.0f ? (float) (1.01 - (x-0.8) * 0.1): 1.0f; // 最后部分从1.01回落，结束时为1
            }
        });

        slideInAnimation.setDuration(300);
        slideInAnimation.start();
    }

    public void show(View anchor) {
        // The window is placed first, so the slide runs on a visible container; the timer then
        // counts from this moment.
        showAtAnchor(anchor);
        animateSlideIn();
        // 10秒后自动关闭
        scheduleAutoDismiss();
    }

    /**
     * Drag bar gesture: moving up drags the whole container with the finger, and release either
     * dismisses it or leaves it in place.
     */
    public class DragBarTouchListener implements View.OnTouchListener {
        public float touchDownY;
        public long touchDownTime;
        public float currentRawY;
        public float deltaY;

        private DragBarTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录初次按下时的位置
                    touchDownY = event.getRawY();
                    // Press time decides below whether a release counts as a quick tap.
                    touchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentRawY = event.getRawY();
                    deltaY = currentRawY - touchDownY;
                    // A positive delta (finger below the press point) is clamped to 0, so the card
                    // can only follow the finger upward.
                    if (deltaY <= 0) {
                        container.setY(deltaY); // 不允许向下拉
                    } else {
                        deltaY = 0;
                        container.setY(deltaY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    currentRawY = event.getRawY();
                    deltaY = currentRawY - touchDownY;
                    // Example: pressed at y 400 and released at 350 gives delta -50, which
                    // dismisses. A release at or below the press point dismisses only within 500
                    // ms; a longer hold leaves the card open.
                    if (deltaY < 0) {
                        animateDismiss();
                    } else {
                        long timeDuration = System.currentTimeMillis() - touchDownTime;
                        if (timeDuration < 500) {
                            animateDismiss();
                        }
                    }
                    break;
            }
            // Every event is consumed, so touches that start on the drag bar do not reach the
            // card's click handler.
            return true;
        }
    }

}
