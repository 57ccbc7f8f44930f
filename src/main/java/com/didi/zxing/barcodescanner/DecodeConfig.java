package com.didi.zxing.barcodescanner;

import com.didi.dqrutil.DqrDecodeConfig;
import com.didi.dqrutil.analysis.AnalysisInter;

/**
 * The scanner's decode settings, loaded once through the SPI by DecodeConfigUtil. BarcodeView
 * hands the whole of it to DqrConfigHelper for the decoder's tuning, and reads its own zoom and
 * analysis settings from it.
 *
 * A provider (DefaultDecodeConfigImpl) gives its values under the one-letter names a()..J(); the
 * full names its callers read are matched to them by type, order and value:
 * a..f follow DqrDecodeConfig's order; b, c, d, l, x give DqrConfigHelper's own defaults; o (an
 * ordinal of BestPatternMethodEnum), z and C are the only ones of their kind; the others are
 * matched by type and value only. h, i, u, A, D, E, H, I, J have no reader here.
 */
public interface DecodeConfig extends DqrDecodeConfig {

    boolean a();
    float b();
    int c();
    int d();
    int e();
    boolean f();
    boolean g();
    boolean h();
    int i();
    boolean j();
    boolean k();
    int l();
    int m();
    int n();
    int o();
    boolean p();
    int q();
    int r();
    int s();
    boolean t();
    int u();
    float v();
    float w();
    int x();
    boolean y();
    String z();
    boolean A();
    boolean B();
    AnalysisInter C();
    boolean D();
    int E();
    boolean F();
    int G();
    int H();
    int I();
    boolean J();

    @Override default boolean isEnabled() { return a(); }
    @Override default float getScaleFactor() { return b(); }
    @Override default int getMinPatternSize() { return c(); }
    @Override default int getPatternSampleCount() { return d(); }
    @Override default int getRetryCount() { return e(); }
    @Override default boolean isDebugMode() { return f(); }
    @Override default int getMaxCandidates() { return l(); }
    @Override default boolean isMultiThreaded() { return g(); }
    @Override default int getThreadNum() { return s(); }
    @Override default boolean isFastScanEnabled() { return j(); }
    @Override default boolean isTrackingEnabled() { return k(); }
    @Override default boolean isCropEnabled() { return t(); }
    @Override default int getBestPatternMethodOrdinal() { return o(); }
    @Override default float getThreshold() { return w(); }
    @Override default int getDecodeMode() { return q(); }
    @Override default boolean isAutoCompleteEnabled() { return p(); }
    @Override default float getTimeoutSeconds() { return v(); }
    @Override default boolean isLegacyMode() { return y(); }
    @Override default int getRetryTimes() { return m(); }
    @Override default int getSearchRange() { return x(); }
    @Override default int getExtraRetries() { return n(); }

    default boolean isAutoZoomEnabled() { return F(); }

    /** The module size, in dp, below which a found pattern makes the camera zoom in. */
    default float getZoomThreshold() { return G(); }

    /** The zoom a double tap applies. */
    default float getZoomRatio() { return r(); }

    default boolean isAnalysisEnabled() { return B(); }

    default AnalysisInter getAnalysisConfig() { return C(); }

    /** Handed to the decoder factory; empty for none. */
    default String getFallbackId() { return z(); }
}
