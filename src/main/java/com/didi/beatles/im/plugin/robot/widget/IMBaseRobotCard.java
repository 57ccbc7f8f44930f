/*
 * Base for robot cards: a static factory picks the concrete card from the robot's type, and the
 * constructor inflates the card's layout and fills it. Subclasses supply view lookup, data
 * binding, the three animations, stopping and release.
 */
package com.didi.beatles.im.plugin.robot.widget;

import android.content.Context;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.beatles.im.plugin.robot.net.response.IMRobotGetConfigureResponse;
import com.didi.beatles.im.utils.TextJoiner;
import com.didi.beatles.im.utils.IMLog;

public abstract class IMBaseRobotCard {
    private static final String TAG = "IMBaseRobotCard";
    /**
     * Type 0 builds IMRobotCardView and type 1 builds IMRobotStarCardView; any other type is
     * logged and falls back to IMRobotCardView, so the factory never returns null.
     */
    public static IMBaseRobotCard newRobot(@NonNull ViewGroup parent, @NonNull IMRobotGetConfigureResponse.Robot robot) {
        switch (robot.type) {
            case 0:
                return new IMRobotCardView(parent, robot);
            case 1:
                return new IMRobotStarCardView(parent, robot);
            default:
                IMLog.e(TAG, TextJoiner.join("[newRobot] invalid type:", robot.type));
                return new IMRobotCardView(parent, robot);
        }
    }

    protected final Context context;
    public View itemView;
    @NonNull
    public final IMRobotGetConfigureResponse.Robot robot;

    protected IMBaseRobotCard(@NonNull ViewGroup parent, @LayoutRes int layoutId, @NonNull IMRobotGetConfigureResponse.Robot robot) {
        this.context = parent.getContext();
        this.robot = robot;
        // Inflated without attaching to parent, so the caller must add itemView itself. It has to
        // exist before initView runs, because subclasses look up their views in it.
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // initView and bindData run inside this constructor, before the subclass's own field
        // initializers and constructor body, so they can rely only on fields set here.
        initView();
        bindData();
    }

    protected abstract void initView();

    public abstract void bindData();

    public abstract void executeEnterAnimation();

    public abstract void executeDefaultAnimation();

    public abstract void executeClickAnimation();

    public abstract void stopAnimation();

    public abstract void release();

}
