/*
 * Static navigation helpers for the mock flow. Each one replaces the content of
 * android.R.id.content in the caller's FragmentManager and pushes an entry named after the new
 * page's class onto the back stack. Each commits with commitAllowingStateLoss, so it runs even
 * after state has been saved. Before adding its page, the danger and completed helpers pop back to
 * the entry named after the caller's class, including that entry itself.
 */
package com.didichuxing.kongming.emergency.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.didichuxing.kongming.emergency.net.EmegencyAPI;

/**
 * 模拟打车相关工具方法集合
 */
public class MockHelper {

    public static void showWebPage(Fragment from) {
        FragmentManager fragmentManager = from.getFragmentManager();
        String url = EmegencyAPI.FEEDBACK_URL;
        Fragment fragment = WebViewFragment.newInstance(url);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag and the back-stack name are both the class name, the same as
        // WebViewFragment.jump uses.
        transaction.replace(android.R.id.content, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    public static void showDangerPage(Fragment from) {
        FragmentManager fragmentManager = from.getFragmentManager();
        // Pops the entry named after the caller's class and every entry above it, so pressing Back
        // on the danger page does not return to the caller. The pop is queued ahead of the replace
        // below and runs before it.
        fragmentManager.popBackStack(from.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        MockDangerFragment simulationFragment = new MockDangerFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(android.R.id.content, simulationFragment);
        transaction.addToBackStack(MockDangerFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    public static void showCompletedPage(Fragment from) {
        FragmentManager fragmentManager = from.getFragmentManager();
        // Same pop as in showDangerPage, so the page that finished the mock flow drops out of the
        // back history.
        fragmentManager.popBackStack(from.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment simulationFragment = new MockCompletedFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the class name, so the completed page can be found with findFragmentByTag.
        transaction.replace(android.R.id.content, simulationFragment, MockCompletedFragment.class.getName());
        transaction.addToBackStack(MockCompletedFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

}
