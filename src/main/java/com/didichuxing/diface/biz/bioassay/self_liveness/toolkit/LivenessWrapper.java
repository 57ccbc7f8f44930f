/*
 * Fans out every liveness event to a fixed list of ILivenessCallback instances, so several
 * listeners can share one source. Each method forwards its arguments unchanged to each element in
 * list order. Nothing is filtered, copied or caught, so an exception from one listener skips those
 * after it. List and array arguments are the same objects for all listeners.
 */
package com.didichuxing.diface.biz.bioassay.self_liveness.toolkit;

import com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback;
import com.didichuxing.sdk.alphaface.core.liveness.IMirrorCallback;
import com.didichuxing.sdk.alphaface.core.liveness.LivenessResult;

import java.util.Collections;
import java.util.List;

/**
 * 合并 Callback
 */
public class LivenessWrapper implements ILivenessCallback {

    /**
     * Read-only view of the caller's list: the wrapper cannot change it, but changes the caller
     * makes to the backing list still show up here.
     */
    private final List<ILivenessCallback> callbacks;

    public LivenessWrapper(List<ILivenessCallback> callbacks) {
        // A null list throws NullPointerException here, and an empty list turns every forwarding
        // method into a no-op.
        this.callbacks = Collections.unmodifiableList(callbacks);
    }

    @Override
    public void a(int i) {
        for (ILivenessCallback callback : callbacks) {
            callback.a(i);
        }
    }

    /**
     * The same roiPics list reaches every listener, so a change one listener makes is seen by
     * those after it.
     */
    @Override
    public void b(List<PicWithScore> roiPics) {
        for (ILivenessCallback callback : callbacks) {
            callback.b(roiPics);
        }
    }

    @Override
    public void c(long cost) {
        for (ILivenessCallback callback : callbacks) {
            callback.c(cost);
        }
    }

    @Override
    public void d() {
        for (ILivenessCallback callback : callbacks) {
            callback.d();
        }
    }

    @Override
    public void e() {
        for (ILivenessCallback callback : callbacks) {
            callback.e();
        }
    }

    /**
     * All four ints are passed through as received, with no check on their ranges or order.
     */
    @Override
    public void f(int original, int compressed, int max, int min) {
        for (ILivenessCallback callback : callbacks) {
            callback.f(original, compressed, max, min);
        }
    }

    @Override
    public void g() {
        for (ILivenessCallback callback : callbacks) {
            callback.g();
        }
    }

    @Override
    public void h(LivenessResult result) {
        for (ILivenessCallback callback : callbacks) {
            callback.h(result);
        }
    }

    @Override
    public void i(IMirrorCallback.FaceInfo faceInfo) {
        for (ILivenessCallback callback : callbacks) {
            callback.i(faceInfo);
        }
    }

    @Override
    public void j(int frameCount) {
        for (ILivenessCallback callback : callbacks) {
            callback.j(frameCount);
        }
    }

    /**
     * The three lists are passed by reference to each listener in turn, never merged or copied.
     */
    @Override
    public void k(List<PicWithScore> verify, List<PicWithScore> classify, List<PicWithScore> bad) {
        for (ILivenessCallback callback : callbacks) {
            callback.k(verify, classify, bad);
        }
    }

    @Override
    public void l() {
        for (ILivenessCallback callback : callbacks) {
            callback.l();
        }
    }

    @Override
    public void m(int errorCode) {
        for (ILivenessCallback callback : callbacks) {
            callback.m(errorCode);
        }
    }

    /**
     * The rect array is shared by all listeners, so writes by one listener are visible to the
     * next.
     */
    @Override
    public void n(int w, int h, int s, int[] rect) {
        for (ILivenessCallback callback : callbacks) {
            callback.n(w, h, s, rect);
        }
    }

    /**
     * As with rect, one int array goes to every listener in turn.
     */
    @Override
    public void o(int[] bytes) {
        for (ILivenessCallback callback : callbacks) {
            callback.o(bytes);
        }
    }

    @Override
    public void p() {
        for (ILivenessCallback callback : callbacks) {
            callback.p();
        }
    }

    /**
     * Like the other methods it returns nothing, so listeners cannot stop the event from reaching
     * those after them except by throwing.
     */
    @Override
    public void q() {
        for (ILivenessCallback callback : callbacks) {
            callback.q();
        }
    }
}
