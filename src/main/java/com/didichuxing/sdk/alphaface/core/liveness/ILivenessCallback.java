package com.didichuxing.sdk.alphaface.core.liveness;

/**
 * What the liveness check tells the app; its pictures come as {@link PicWithScore}, the best ones
 * kept by {@link SortUtils}.
 */
public interface ILivenessCallback {

    /** A camera frame the check kept: the face's pose and score, and the frame's pixels and size. */
    class PicWithScore {
        public double pitch;
        public double yaw;
        public double faceScore;
        public byte[] image;
        public int width;
        public int height;
    }

    /*
     * The check's events, in the engine's order of names; the app's callbacks implement them and
     * diface's LivenessWrapper hands each on to several.
     */
    void a(int i);

    void b(java.util.List<PicWithScore> roiPics);

    void c(long cost);

    void d();

    void e();

    void f(int original, int compressed, int max, int min);

    void g();

    void h(LivenessResult result);

    void i(IMirrorCallback.FaceInfo faceInfo);

    void j(int frameCount);

    void k(java.util.List<PicWithScore> verify, java.util.List<PicWithScore> classify,
           java.util.List<PicWithScore> bad);

    void l();

    void m(int errorCode);

    void n(int w, int h, int s, int[] rect);

    void o(int[] bytes);

    void p();

    void q();
}
