package com.didi.util;

import com.didi.dqr.qrcode.detector.BestPatternMethodEnum;
import com.didi.dqrutil.analysis.AnalysisInter;
import com.didi.zxing.barcodescanner.DecodeConfig;

/**
 * Supplies a stateless DecodeConfig in which each method returns the same value on every call. Six
 * boolean getters (j, p, t, B, F and J) return true and the other eight return false. The float
 * getters return 1.0, 15.0 and 0.8, and the int getters return literals between 0 and 5000. The
 * exceptions are o, which returns an enum ordinal, z, which returns an empty string, and C, which
 * returns null.
 */
public class DefaultDecodeConfigImpl implements DecodeConfig {
    @Override
    public boolean a() {
        return false;
    }

    @Override
    public float b() {
        return 1.0f;
    }

    @Override
    public int c() {
        return 20;
    }

    @Override
    public int d() {
        return 3;
    }

    @Override
    public int e() {
        return 4;
    }

    @Override
    public boolean f() {
        return false;
    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public boolean h() {
        return false;
    }

    @Override
    public int i() {
        return 5000;
    }

    @Override
    public boolean j() {
        return true;
    }

    @Override
    public boolean k() {
        return false;
    }

    @Override
    public int l() {
        return 10;
    }

    @Override
    public int m() {
        return 0;
    }

    @Override
    public int n() {
        return 0;
    }

    @Override
    public int o() {
        // This is computed from TYPE_MIX's position in BestPatternMethodEnum rather than written
        // as a literal, so reordering that enum's constants changes the returned int.
        return BestPatternMethodEnum.TYPE_MIX.ordinal();
    }

    @Override
    public boolean p() {
        return true;
    }

    @Override
    public int q() {
        return 0;
    }

    @Override
    public int r() {
        return 2;
    }

    @Override
    public int s() {
        return 2;
    }

    @Override
    public boolean t() {
        return true;
    }

    @Override
    public int u() {
        return 3;
    }

    @Override
    public float v() {
        return 15.0f;
    }

    @Override
    public float w() {
        return 0.8f;
    }

    @Override
    public int x() {
        return 15;
    }

    @Override
    public boolean y() {
        return false;
    }

    @Override
    public String z() {
        return "";
    }

    @Override
    public boolean A() {
        return false;
    }

    @Override
    public boolean B() {
        return true;
    }

    @Override
    public AnalysisInter C() {
        // No AnalysisInter is supplied; callers of C receive null.
        return null;
    }

    @Override
    public boolean D() {
        return false;
    }

    @Override
    public int E() {
        return 30;
    }

    @Override
    public boolean F() {
        return true;
    }

    @Override
    public int G() {
        return 4;
    }

    @Override
    public int H() {
        return 15;
    }

    @Override
    public int I() {
        return 5;
    }

    @Override
    public boolean J() {
        return true;
    }
}
