/*
 * Builds a Hummer1 config builder from the shared compat config. Five values are copied
 * unconditionally and optional values only when they are non-null. The Hummer2 console, exception
 * and font handlers are wrapped in proxies that implement the Hummer1 interfaces. The builder is
 * returned unbuilt, so the caller can add more before building.
 */
package com.didi.hummer2.compact.hummer;

import com.didi.hummer.HummerConfig;
import com.didi.hummer.context.HummerRegister;
import com.didi.hummer2.compact.HummerConfigCompat;
import com.didi.hummer2.compact.hummer.dapter.HMProxyFontAdapter;
import com.didi.hummer2.compact.hummer.logger.HMProxyExceptionCallback;
import com.didi.hummer2.compact.hummer.logger.HMProxyLogger;

import java.util.List;

public class Hummer1ConfigBuilder {

    public HummerConfigCompat config;

    public Hummer1ConfigBuilder(HummerConfigCompat config) {
        this.config = config;
    }

    public HummerConfig.Builder build() {
        HummerConfig.Builder builder = new HummerConfig.Builder()
                .B(config.s())
                .t(config.E())
                .G(config.G())
                .F(config.F())
                .s(config.D());

        // Each logging proxy captures the namespace, so Hummer1 logs and exceptions reach the
        // shared handlers tagged with it.
        if (config.getJsConsoleHandler() != null) {
            builder.A(new HMProxyLogger(config.getNamespace(), config.getJsConsoleHandler()));
        }
        if (config.getJsExceptionHandler() != null) {
            builder.v(new HMProxyExceptionCallback(config.getNamespace(), config.getJsExceptionHandler()));
        }
        if (config.getFontAdapter() != null) {
            builder.w(new HMProxyFontAdapter(config.getFontAdapter()));
        }

        // A null value is skipped rather than passed, so the builder keeps whatever it already
        // holds for that setting.
        if (config.p() != null) {
            builder.y(config.p());
        }
        if (config.q() != null) {
            builder.z(config.q());
        }
        if (config.t() != null) {
            builder.C(config.t());
        }
        if (config.v() != null) {
            builder.D(config.v());
        }
        if (config.w() != null) {
            builder.H(config.w());
        }
        // Registers are added in list order; a null or empty list adds none.
        List<HummerRegister> registers = config.getHummer1Registers();
        if (registers != null && registers.size() > 0) {
            for (int i = 0, N = registers.size(); i < N; i++) {
                builder.q(registers.get(i));
            }
        }
        return builder;
    }
}
