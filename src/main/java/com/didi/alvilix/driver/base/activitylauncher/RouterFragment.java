/*
 * Headless platform fragment that starts activities for the launcher and maps each request code to
 * its callback. startForResult registers the callback under a random code. onActivityResult looks
 * that code up, removes it and invokes the callback. Retaining the instance keeps the map across
 * configuration changes.
 */
package com.didi.alvilix.driver.base.activitylauncher;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Random;

public class RouterFragment extends Fragment {

    /**
     * 保存callback的Map
     */
    public SparseArray<ActivityLauncher.Callback> callbacks = new SparseArray<>();

    public Random random = new Random();


    /**
     * 创建一个新的RouterFragment实例。
     */
    public static RouterFragment newInstance() {
        return new RouterFragment();
    }

    /**
     * 启动一个新的Activity，并指定一个回调对象，这个回调对象的 onActivityResult 方法将在新 Activity 结束的时候执行。
     */
    public void startForResult(Intent intent, ActivityLauncher.Callback callback) {
        // The code is drawn below 0xffff, so it fits in 16 bits, for example 4711.
        int requestCode = generateRequestCode();
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 将调到新 Activity 执行后返回的事件转发给回调对象的 <code>onActivityResult</code> 方法。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLauncher.Callback callback = callbacks.get(requestCode);
        // Removing on delivery means each callback fires at most once; an unknown code, such as
        // one from a recreated process with an empty map, finds null and is ignored.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    /**
     * setRetainInstance(true) keeps this fragment object, and with it the callbacks map, when the
     * activity is recreated on a configuration change.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持Fragment的状态（主要指callbacks的保持）
        setRetainInstance(true);
    }

    public final int generateRequestCode() {
        int newKey;
        int counter = 0;
        // Draws up to ten random keys in 0..65534 until one is not already in callbacks; after ten
        // draws it returns the last key whether or not it is free.
        do {
            newKey = random.nextInt(0xffff);
            counter++;
        } while (callbacks.indexOfKey(newKey) >= 0 && counter < 10);
        return newKey;
    }
}
