/*
 * Renders the NFC ID-card reading screen and animates a card image toward a phone outline. The
 * presenter is the listener passed to bind, cast to EidDetectPresenter. It switches the screen
 * between three layouts through showInitial, showPlaceInPhone and showReading, and each of these
 * writes the state field before touching any view. The placing-guide animation is a Runnable that
 * reposts itself on the shared handler and reads state on every tick, so any later call that
 * changes state stops the loop. bind must run first, because every other method uses the views it
 * looks up.
 */
package com.didichuxing.security.ocr.eid;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.ocr.R;

import java.util.LinkedList;
import java.util.List;

public class EidDetectView extends BaseDetectView implements View.OnClickListener {
    public TextView titleView;
    public TextView contentView;
    public TextView subContentView;
    public Button operatorTipButton;
    public ImageView waitGifView;
    public ImageView idCardView;
    public View reactionRegion;
    public ImageView phoneView;
    public EidDetectPresenter presenter;

    /**
     * State codes kept in state. playAnimation compares the current code with the one an animation
     * was started for. STATE_NONE, set by resetState, matches neither of the other codes.
     */
    public final int STATE_NONE = -1;
    public final int STATE_RESET = 0;
    public final int STATE_PHONE_GUIDE = 1;
    public final int STATE_READING = 2;

    /**
     * Starts as STATE_NONE, so no animation tick passes its state check until showPlaceInPhone
     * sets STATE_PHONE_GUIDE.
     */
    public int state = STATE_NONE;

    public int getState() {
        return state;
    }

    @Override
    public int getContainerId() {
        return R.id.detect_layout_container;
    }

    @Override
    public void bind(FragmentActivity activity, IDetectViewListener listener) {
        super.bind(activity, listener);
        // The listener must be an EidDetectPresenter; any other listener type fails here with a
        // ClassCastException.
        presenter = (EidDetectPresenter) listener;
        titleView = (TextView) findView(R.id.tv_title);
        contentView = (TextView) findView(R.id.tv_content);
        subContentView = (TextView) findView(R.id.tv_sub_content);
        operatorTipButton = (Button) findView(R.id.tv_operator_tip);
        // This is the initial button: the can't-find-NFC prompt, clickable. showPlaceInPhone later
        // disables it, and showInitial restores this text and enables it again.
        operatorTipButton.setText(R.string.safety_onesdk_eid_can_not_found_nfc);
        operatorTipButton.setOnClickListener(this);
        operatorTipButton.setVisibility(View.VISIBLE);
        findView(R.id.iv_back).setOnClickListener(this);

        waitGifView = (ImageView) findView(R.id.iv_wait_gif);
        waitGifView.setVisibility(View.VISIBLE);

        idCardView = (ImageView) findView(R.id.iv_idcard);
        idCardView.setVisibility(View.GONE);
        // Parks the hidden card at the phone-side offset. A failure in the cast or the layout call
        // is swallowed, and the card then keeps its inflated margins.
        try {
            FrameLayout.LayoutParams idCardViewParams = (FrameLayout.LayoutParams) idCardView.getLayoutParams();
            idCardViewParams.rightMargin = getPhoneOffset();
            idCardView.setLayoutParams(idCardViewParams);
        } catch (Throwable throwable) {
        }

        phoneView = (ImageView) findView(R.id.iv_phone);
        phoneView.setVisibility(View.GONE);

        reactionRegion = findView(R.id.reaction_region);
        reactionRegion.setVisibility(View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.onesdk_eid_activity_layout;
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
    }

    @Override
    public void setDetectTitle(String title) {
        // 添加防错处理
        if (TextUtils.isEmpty(title)) {
            // A null or empty title falls back to the default page title string.
            titleView.setText(activity.getResources().getString(R.string.safety_onesdk_eid_default_page_title));
            return;
        }
        titleView.setText(title);
    }

    /**
     * Right margin equal to the distance from the screen's right edge to the left edge of a
     * horizontally centred view of phone width. Example: a 1080 px screen and a 300 px phone give
     * 300 + (1080 - 300) / 2 = 690.
     */
    public final int getPhoneOffset() {
        float screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        float eidPhoneWidth = activity.getResources().getDimension(R.dimen.eid_phone_width);
        return (int) (eidPhoneWidth + (screenWidth - eidPhoneWidth) / 2);
    }

    /**
     * Right margin that centres a view of ID-card width. Example: a 1080 px screen and a 400 px
     * card give (1080 - 400) / 2 = 340. playAnimation also compares against this value to detect
     * that the card has reached the centre.
     */
    public final int getIdCardOffset() {
        float screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        float idCardWidth = activity.getResources().getDimension(R.dimen.eid_idcard_width);
        return (int) ((screenWidth - idCardWidth) / 2);
    }

    /**
     * nfc引导动画
     */
    public final void startIdCardAnim() {
        // Keyframes in ms. The card slides from the phone offset to the centre over 700 ms, then
        // holds for 300 ms. It then moves down 28 dp twice, each move taking 700 ms and followed
        // by a 300 ms hold. The last node's time, 3000, is the loop length.
        int rightMargin = getPhoneOffset();
        int rightMarginMidPoint = getIdCardOffset();
        List<IdCardAnimPathNode> path = new LinkedList<>();
        path.add(new IdCardAnimPathNode(0, rightMargin, 0));
        path.add(new IdCardAnimPathNode(700, rightMarginMidPoint, 0));
        path.add(new IdCardAnimPathNode(1000, rightMarginMidPoint, 0));
        path.add(new IdCardAnimPathNode(1700, rightMarginMidPoint, ResUtils.dpToPx(28)));
        path.add(new IdCardAnimPathNode(2000, rightMarginMidPoint, ResUtils.dpToPx(28)));
        path.add(new IdCardAnimPathNode(2700, rightMarginMidPoint, ResUtils.dpToPx(56)));
        path.add(new IdCardAnimPathNode(3000, rightMarginMidPoint, ResUtils.dpToPx(56)));
        playAnimation(path, STATE_PHONE_GUIDE);
    }

    /**
     * Steps a keyframe path on the handler every 15 ms, linearly interpolating the right and top
     * margins. The loop repeats from the first node after the last node's time and stops at the
     * first tick where state differs from onAnimEndState. The path needs at least one node, with
     * timeMs rising from node to node.
     */
    public final void playAnimation(final List<IdCardAnimPathNode> path, final int onAnimEndState) {
        Runnable playAnimRunnable = new Runnable() {
            // These fields are set once, when playAnimation creates the Runnable. Elapsed time
            // therefore counts from that call, and the same params object is changed on each tick.
            FrameLayout.LayoutParams idCardParams = (FrameLayout.LayoutParams) EidDetectView.this.idCardView.getLayoutParams();
            long startTime = System.nanoTime();
            long duration = path.get(path.size() - 1).timeMs;
            int startRightMargin = getIdCardOffset();

            @Override
            public void run() {
                //reset时，不播放动画
                if (onAnimEndState != EidDetectView.this.getState()) {
                    return;
                }
                // 15ms驱动一次
                DiSafetyThreadManager.getHandler().postDelayed(this, 15);
                long timeMs = (System.nanoTime() - startTime) / 1000000;
                // Past the end, the clock restarts and this frame is clamped to the final node, so
                // the last pose is shown before the loop begins again.
                if (timeMs > duration) {
                    startTime = System.nanoTime();
                    timeMs = path.get(path.size() - 1).timeMs;
                }
                // These first-node defaults survive only for a single-node path, where the loop
                // body never runs.
                int rightMargin = path.get(0).rightMargin;
                int topMargin = path.get(0).topMargin;

                // Finds the first segment whose end time is at or after timeMs; an exact node time
                // gives t = 1 in the earlier segment. Example with offsets 690 and 340: at 350 ms,
                // t = 0.5, rightMargin = 690 + (340 - 690) * 0.5 = 515 and topMargin stays 0.
                for (int i = 0; i < path.size() - 1; i++) {
                    IdCardAnimPathNode currentNode = path.get(i);
                    IdCardAnimPathNode nextNode = path.get(i + 1);

                    if (timeMs > nextNode.timeMs) {
                        continue;
                    }

                    float t = (float)(timeMs - currentNode.timeMs) / (nextNode.timeMs - currentNode.timeMs);
                    rightMargin = (int)(currentNode.rightMargin + (nextNode.rightMargin - currentNode.rightMargin) * t);
                    topMargin = (int)(currentNode.topMargin + (nextNode.topMargin - currentNode.topMargin) * t);
                    break;
                }
                idCardParams.rightMargin = rightMargin;
                idCardParams.topMargin = topMargin;
                idCardView.setLayoutParams(idCardParams);

                //由电话位置转变到读取动画时区域响应
                if(onAnimEndState == STATE_PHONE_GUIDE && rightMargin == startRightMargin) {
                    if(topMargin == 0) {
                        FrameLayout.LayoutParams params =
                                (FrameLayout.LayoutParams) reactionRegion.getLayoutParams();
                        params.topMargin = ResUtils.dpToPx(26);
                        reactionRegion.setLayoutParams(params);
                        reactionRegion.setVisibility(View.VISIBLE);
                    } else if(topMargin == ResUtils.dpToPx(28)) {
                        FrameLayout.LayoutParams params =
                                (FrameLayout.LayoutParams) reactionRegion.getLayoutParams();
                        params.topMargin = ResUtils.dpToPx(48);
                        reactionRegion.setLayoutParams(params);
                        reactionRegion.setVisibility(View.VISIBLE);
                    } else if(topMargin == ResUtils.dpToPx(56)) {
                        FrameLayout.LayoutParams params =
                                (FrameLayout.LayoutParams) reactionRegion.getLayoutParams();
                        params.topMargin = ResUtils.dpToPx(76);
                        reactionRegion.setLayoutParams(params);
                        reactionRegion.setVisibility(View.VISIBLE);
                    } else {
                        reactionRegion.setVisibility(View.GONE);
                    }
                } else {
                    reactionRegion.setVisibility(View.GONE);
                }
            }
        };

        DiSafetyThreadManager.getHandler().post(playAnimRunnable);
    }

    /**
     * Loads into waitGifView, which only the initial layout shows, not into idCardView.
     */
    public final void loadIdCardImage(String imageUrl) {
        DiSafetyImageLoader.with(activity)
                .load(imageUrl)
                .into(waitGifView);
    }

    public void showPlaceInPhone(String hint) {
        // State is set before the animation starts so that its first tick passes the state check.
        // A null or empty hint falls back to the place-card-on-back string.
        state = STATE_PHONE_GUIDE;
        operatorTipButton.setText(R.string.safety_onesdk_eid_find_nfc_follow_guide);
        operatorTipButton.setEnabled(false);
        operatorTipButton.setVisibility(View.VISIBLE);

        subContentView.setVisibility(View.GONE);
        contentView.setText(TextUtils.isEmpty(hint) ? (activity.getResources().getString(R.string.safety_onesdk_eid_place_idcard_in_phone_back)) : hint);
        waitGifView.setVisibility(View.GONE);

        // 手机移动动画
        FrameLayout.LayoutParams idCardParams =
                (FrameLayout.LayoutParams) idCardView.getLayoutParams();
        // Puts the card at the first keyframe's pose so nothing jumps before the first animation
        // tick.
        idCardParams.topMargin = 0;
        idCardParams.rightMargin = getPhoneOffset();
        idCardView.setLayoutParams(idCardParams);
        idCardView.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams phoneViewParams =
                (FrameLayout.LayoutParams) phoneView.getLayoutParams();
        phoneViewParams.topMargin = ResUtils.dpToPx(24);
        phoneView.setLayoutParams(phoneViewParams);
        phoneView.setVisibility(View.VISIBLE);

        reactionRegion.setVisibility(View.GONE);

        startIdCardAnim();
    }

    public void showReading() {
        // STATE_READING makes a running guide animation stop at its next tick. The card is then
        // pinned at the centre offset, with the phone at top margin 0.
        state = STATE_READING;
        // 按钮提示
        operatorTipButton.setVisibility(View.GONE);

        subContentView.setText(R.string.safety_onesdk_eid_not_move_idcard);
        subContentView.setVisibility(View.VISIBLE);
        contentView.setText(R.string.safety_onesdk_eid_reading);

        // loading隐藏
        waitGifView.setVisibility(View.GONE);

        FrameLayout.LayoutParams idCardParams =
                (FrameLayout.LayoutParams) idCardView.getLayoutParams();
        idCardParams.topMargin = 0;
        idCardParams.rightMargin = getIdCardOffset();
        idCardView.setLayoutParams(idCardParams);
        idCardView.setVisibility(View.VISIBLE);

        // 手机位置
        FrameLayout.LayoutParams phoneViewParams =
                (FrameLayout.LayoutParams) phoneView.getLayoutParams();
        phoneViewParams.topMargin = 0;
        phoneView.setLayoutParams(phoneViewParams);
        phoneView.setVisibility(View.VISIBLE);

        reactionRegion.setVisibility(View.GONE);
    }

    public void showInitial(String title, String imgUrl) {
        // STATE_RESET also stops a running guide animation. The image URL is loaded only when
        // non-empty, and a null or empty title falls back to the place-card string.
        state = STATE_RESET;
        // 按钮提示
        operatorTipButton.setText(R.string.safety_onesdk_eid_can_not_found_nfc);
        operatorTipButton.setEnabled(true);
        operatorTipButton.setVisibility(View.VISIBLE);

        subContentView.setVisibility(View.GONE);
        contentView.setText(TextUtils.isEmpty(title) ? (activity.getResources().getString(R.string.safety_onesdk_eid_place_idcard_in_phone_back)) : title);
        waitGifView.setVisibility(View.VISIBLE);
        idCardView.setVisibility(View.GONE);
        phoneView.setVisibility(View.GONE);
        reactionRegion.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(imgUrl)) {
            loadIdCardImage(imgUrl);
        }
    }

    public void resetState() {
        // Stops the guide loop at its next tick without changing any view.
        state = STATE_NONE;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back delegates to the listener's close handling. The operator button can only be clicked
        // in the initial layout: showPlaceInPhone disables it and showReading hides it.
        if (R.id.iv_back == id) {
            listener.onCloseClick();
        } else if (R.id.tv_operator_tip == id) {
            // The operator button shows the placing hint at once.
            presenter.showPlaceHint();
        }
    }

    /**
     * Keyframe for playAnimation: time from loop start in ms, plus the card's right and top
     * margins in pixels at that time.
     */
    public static class IdCardAnimPathNode {
        public IdCardAnimPathNode(long timeMs, int rightMargin, int topMargin) {
            this.timeMs = timeMs;
            this.rightMargin = rightMargin;
            this.topMargin = topMargin;
        }

        public long timeMs;
        public int rightMargin;
        public int topMargin;
    }
}
