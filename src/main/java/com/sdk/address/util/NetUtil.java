/*
 * Static helpers that report whether the active network uses a Wi-Fi, cellular or Ethernet
 * transport, and whether a thrown error's cause looks network-related.
 */
package com.sdk.address.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // getActiveNetwork() can be null when nothing is connected. The capabilities lookup
            // then yields null, and the method falls through to false.
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (networkCapabilities != null) {
                // Only these three transports count. A network reported only as VPN, Bluetooth or
                // another transport returns false. Having a transport does not mean internet
                // access was validated.
                return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            }
        }
        return false;
    }
    /***判断异常是否由网络错误引起***/
    public static boolean isNetworkException(Throwable e) {
        if (e != null){
            // Only the direct cause is examined. A SocketTimeoutException passed in itself, with
            // no cause, returns false, but a wrapper whose cause is one returns true.
            Throwable cause = e.getCause();
            if (cause != null){
                // Matching uses substrings of toString(), which begins with the class name.
                // Subclasses with other names do not match, while any message containing these
                // words does.
                String detailMsg = cause.toString();
                if (!TextUtils.isEmpty(detailMsg)){
                    if (detailMsg.contains("ConnectException")) {
                        return true;
                    }else if (detailMsg.contains("SocketTimeoutException")) {
                        return true;
                    }
                    else if (detailMsg.contains("UnknownHostException")) {
                        return true;
                    }
                }
            }

        }
        return false;
    }
}
