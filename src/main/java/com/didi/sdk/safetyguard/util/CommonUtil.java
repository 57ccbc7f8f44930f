/*
 * Small static helpers: one looks up a public method by reflection and packs it for a later
 * invoke, and the others send and register broadcasts through the in-process
 * LocalBroadcastManager.
 */
package com.didi.sdk.safetyguard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CommonUtil {

    /**
     * Returns {target, Method, args} for a later method.invoke(target, args). getMethod finds only
     * public methods, inherited ones included, and a null paramClass means a no-argument method;
     * it throws NoSuchMethodException when nothing matches.
     */
    @SuppressWarnings("unchecked")
    public static Object[] processMethod(@NonNull Object ob, @NonNull String method, @Nullable Class[] paramClass, @Nullable Object[] args) throws
            NoSuchMethodException {
        return new Object[]{ob, ob.getClass().getMethod(method, paramClass), args};
    }


    public static void sendLocalBroadCast(Context cxt, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(cxt.getPackageName());
        LocalBroadcastManager.getInstance(cxt).sendBroadcast(intent);
    }

    public static void registerLocalReceiver(Context ctx, BroadcastReceiver receiver, String action) {
        registerLocalReceiver(ctx, receiver, new String[]{action});
    }

    /**
     * All actions go into one filter, so the receiver gets any of them; it must be unregistered
     * through the same LocalBroadcastManager.
     */
    public static void registerLocalReceiver(Context ctx, BroadcastReceiver receiver, String[] actions) {
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(ctx).registerReceiver(receiver, intentFilter);
    }


}
