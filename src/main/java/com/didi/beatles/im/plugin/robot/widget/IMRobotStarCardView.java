/*
 * A card view for one robot that loads the robot's star image and shows or hides a lock icon from
 * robot.isLock(). A click shrinks the whole card to 80% and back over 400 ms. The enter, default,
 * release and stop hooks do nothing.
 */
package com.didi.beatles.im.plugin.robot.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.beatles.im.plugin.robot.R;
import com.didi.beatles.im.plugin.robot.net.response.IMRobotGetConfigureResponse;
import com.didi.beatles.im.plugin.robot.utils.IMRobotViewUtil;
import com.didi.beatles.im.utils.imageloader.BtsImageLoader;

public class IMRobotStarCardView extends IMRobotCardView {
    private static final String TAG = "IMRobotStarCardView";
    protected ImageView ivStar;
    protected ImageView ivLock;

    private AnimatorSet clickAnimator;

    public IMRobotStarCardView(@NonNull ViewGroup view, @NonNull IMRobotGetConfigureResponse.Robot robot) {
        super(view, R.layout.im_plugin_robot_star_card_view, robot);
    }

    @Override
    protected void initView() {
        // Both image views are looked up in the inflated layout here, and bindData dereferences
        // them, so binding before initView has run would fail.
        ivStar = itemView.findViewById(R.id.im_plugin_robot_star);
        ivLock = itemView.findViewById(R.id.im_plugin_robot_lock);
    }

    @Override
    public void bindData() {
        BtsImageLoader.getInstance().loadInto(robot.startImg, ivStar);
        // Both branches set visibility, so binding again with a robot whose lock state changed
        // updates the icon either way.
        if (robot.isLock()) {
            IMRobotViewUtil.show(ivLock);
        } else {
            IMRobotViewUtil.hide(ivLock);
        }
    }

    @Override
    public void executeEnterAnimation() {
        //no op
    }

    @Override
    public void executeClickAnimation() {
        // The AnimatorSet is built on the first click and kept in clickAnimator, so later clicks
        // reuse the same set instead of building a new one.
        if (null == clickAnimator) {
            AnimatorSet animSet = new AnimatorSet();
            // The keyframes 1 → 0.8 → 1 run on both axes together, so the card pulses around its
            // pivot, which by default is the view's centre.
            animSet.playTogether(
                    ObjectAnimator.ofFloat(itemView, "scaleX", 1f, 0.8f, 1f),
                    ObjectAnimator.ofFloat(itemView, "scaleY", 1f, 0.8f, 1f)
            );
            // AnimatorSet.setDuration applies to every child, so the shrink and the regrow
            // together take 400 ms.
            animSet.setDuration(400);
            clickAnimator = animSet;
        }

        clickAnimator.start();
    }

    @Override
    public void executeDefaultAnimation() {
        //no op
    }

    @Override
    public void release() {
        //no op
    }

    @Override
    public void stopAnimation() {
        //no op
    }
}
