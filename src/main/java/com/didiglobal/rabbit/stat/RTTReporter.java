/*
 * Tracks one OkHttp Call for the WeakNet singleton. bindCall stores the call and announces it,
 * reportRtt and reportDuration send a timing, and the cancel methods send a failure without one.
 * Every method does nothing while no call is bound. The volatile reported flag lets
 * cancelIfPending skip the failure once a timing or cancelCall has gone out.
 */
package com.didiglobal.rabbit.stat;

import com.didiglobal.teemo.WeakNet;

import okhttp3.Call;

class RTTReporter {

    public volatile boolean reported = false;
    public Call call;

    public RTTReporter() {
    }

    public void cancelCall() {
        if (call != null) {
            WeakNet.INSTANCE.onFailWithoutRTT(call);
            reported = true;
        }
    }

    public void reportRtt(long connStart, long connEnd) {
        if (call != null) {
            if (connStart > 0 && connEnd > 0 && connEnd >= connStart) {
                // Example: 100 and 130 give 30. A zero stamp or an end before the start sends
                // nothing and leaves reported unchanged.
                int rtt = (int) (connEnd - connStart);
                WeakNet.INSTANCE.onHttpRTT(call, rtt);
                reported = true;
            }
        }
    }

    public void cancelIfPending() {
        if (call != null && !reported) {
            WeakNet.INSTANCE.onFailWithoutRTT(call);
        }
    }

    public void bindCall(Call call) {
        this.call = call;
        WeakNet.INSTANCE.onCallStart(call);
    }

    public void reportDuration(long start, long end) {
        if (call != null && start > 0 && end > 0 && end >= start) {
            int rtt = (int) (end - start);
            WeakNet.INSTANCE.onTransRTT(call, rtt);
            reported = true;
        }
    }

    public void cancelIfActive() {
        if (call != null) {
            WeakNet.INSTANCE.onFailWithoutRTT(call);
        }
    }

}
