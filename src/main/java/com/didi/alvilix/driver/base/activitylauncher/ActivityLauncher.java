/*
 * Starts activities for a result and hands each result straight to a callback instead of to the
 * host's onActivityResult. A launcher finds or adds one headless router fragment in the host
 * activity, under the tag "ActivityLauncher". It then forwards every route call to that fragment.
 * The fragment stores the callback under a request code and delivers the result later. There are
 * two parallel paths: a platform Fragment for plain activities, and an androidx Fragment for
 * FragmentActivity hosts. All launchers on the same activity share the one router fragment, and so
 * share its callback map.
 */
package com.didi.alvilix.driver.base.activitylauncher;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Activity启动器，相关用法：
 * <p>
 * 用法1 、
 * ActivityLauncher.fromActivity(activity).route(intent, new ActivityLauncher.Callback() {
 *
 * @Override public void onActivityResult(int resultCode, Intent data) {
 * PLog.i(TAG, "return resultCode " + resultCode);
 * }
 * });
 * <p>
 * 用法2、
 * ActivityLauncher launcher = ActivityLauncher.fromActivity(activity);
 * launcher.route(intent, new ActivityLauncher.Callback() {
 * @Override public void onActivityResult(int resultCode, Intent data) {
 * PLog.i(TAG, "return resultCode " + resultCode);
 * }
 * });
 * <p>
 * <p>
 * 1、 此类用于方便开发者实现Activity的启动器模式，保存startActivityForResult方法传递的callback。
 * 2、 此类实现了onActivityResult的获取类，取代复杂的onActivityResult回调，提升代码可读性。
 * 3、 如果需要跟Activity一样使用fragments，必须先继承androidx.fragment.app.Fragment。
 */
public class ActivityLauncher {
    /**
     * Also used as the fragment tag, so findFragmentByTag returns the router that an earlier
     * launcher on this activity added.
     */
    public static final String TAG = "ActivityLauncher";

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    /**
     * Only one of the two router fields is set, depending on which constructor ran; route checks
     * the androidx one first.
     */
    public RouterFragment routerFragment;

    public RouterFragmentV4 routerFragmentV4;

    public Context context;

    /**
     * 通过一个activity实例，来创建一个activity启动器
     */
    public static ActivityLauncher fromActivity(Activity activity) {
        // The argument's static type is Activity, so this always picks the platform-fragment
        // constructor, even when a FragmentActivity is passed.
        return new ActivityLauncher(activity);
    }

    /**
     * 通过一个FragmentActivity实例，来创建一个activity启动器（只针对继承了androidx.fragment.app.FragmentActivity的Activty）
     */
    public static ActivityLauncher fromFragmentActivity(FragmentActivity fragment) {
        return new ActivityLauncher(fragment);
    }

    /**
     * 通过一个fragment实例，来创建一个activity启动器（只针对继承了androidx.fragment.app.Fragment的fragment）
     */
    public static ActivityLauncher fromFragment(Fragment fragment) {
        // If the fragment is not attached, getActivity() returns null, and
        // getSupportFragmentManager then throws inside the constructor.
        return fromFragmentActivity(fragment.getActivity());
    }

    public ActivityLauncher(Activity activity) {
        this.context = activity;
        routerFragment = getOrCreateRouterFragment(activity);
    }

    public ActivityLauncher(FragmentActivity activity) {
        this.context = activity;
        routerFragmentV4 = getOrCreateRouterFragmentV4(activity);
    }

    /**
     * 判断指定的Activity是否已经存在一个Router Fragment实例。
     */
    public final RouterFragment findRouterFragment(Activity activity) {
        return (RouterFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    /**
     * 判断指定的Activity是否已经存在一个Router Fragment实例（支持V4）。
     */
    public final RouterFragmentV4 findRouterFragmentV4(FragmentActivity fragment) {
        return (RouterFragmentV4) fragment.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    /**
     * 如果指定Activity中已经存在一个路由Fragment则复用之，否则添加一个。
     */
    public final RouterFragment getOrCreateRouterFragment(final Activity activity) {
        // Reusing the tagged fragment keeps a single router per activity, so callbacks registered
        // by other launchers are not lost.
        RouterFragment fragment = findRouterFragment(activity);
        if (fragment == null) {
            // 创建Fragment, 并添加到activity中
            fragment = RouterFragment.newInstance();
            final FragmentManager fragmentManager = activity.getFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // 立即执行挂起的事务
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * 如果指定Activity中已经存在一个路由Fragment则复用之，否则添加一个（支持androidx）
     */
    public final RouterFragmentV4 getOrCreateRouterFragmentV4(final FragmentActivity activity) {
        RouterFragmentV4 fragment = findRouterFragmentV4(activity);
        if (fragment == null) {
            fragment = RouterFragmentV4.newInstance();
            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Same add-then-execute order as the platform path, done through the support
            // FragmentManager.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * 通过Activity类启动Activity
     */
    public void launch(Class<?> cls, Callback callback) {
        route(new Intent(context, cls), callback);
    }

    /**
     * 通过Intent启动Activity
     */
    public void route(Intent intent, Callback callback) {
        // Each constructor sets exactly one router field, so the exception below is reached only
        // if both public fields were cleared from outside.
        if (routerFragmentV4 != null) {
            routerFragmentV4.startForResult(intent, callback);

        } else if (routerFragment != null) {
            routerFragment.startForResult(intent, callback);

        } else {
            throw new RuntimeException("please do init first!");
        }
    }
}
