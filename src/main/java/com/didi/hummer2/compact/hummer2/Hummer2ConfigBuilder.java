/*
 * Builds a Hummer2 config builder from the same compat config that Hummer1ConfigBuilder reads. The
 * value from config.c() seeds the builder, four values and a constant true are set
 * unconditionally, and the rest are set only when non-null. The console, exception and font
 * handlers are passed directly, since they already have Hummer2 types. No namespace is attached
 * here.
 */
package com.didi.hummer2.compact.hummer2;

import com.didi.hummer2.HummerConfig;
import com.didi.hummer2.compact.HummerConfigCompat;
import com.didi.hummer2.register.HummerRegister;

import java.util.List;

public class Hummer2ConfigBuilder {

    public HummerConfigCompat config;

    public Hummer2ConfigBuilder(HummerConfigCompat config) {
        this.config = config;
    }

    public HummerConfig.Builder build() {
        HummerConfig.Builder builder = new HummerConfig.Builder(config.c())
                .F(config.j())
                .w(config.E())
                .K(config.G())
                .J(config.F())
                .v(true);

        // A null value is skipped, so the builder keeps its own setting instead of receiving null.
        if (config.getFontAdapter() != null) {
            builder.y(config.getFontAdapter());
        }
        if (config.C() != null) {
            builder.I(config.C());
        }
        if (config.A() != null) {
            builder.E(config.A());
        }
        if (config.z() != null) {
            builder.D(config.z());
        }
        if (config.getJsConsoleHandler() != null) {
            builder.B(config.getJsConsoleHandler());
        }
        if (config.d() != null) {
            builder.x(config.d());
        }
        if (config.getJsExceptionHandler() != null) {
            builder.C(config.getJsExceptionHandler());
        }

        if (config.g() != null) {
            builder.z(config.g());
        }
        if (config.h() != null) {
            builder.A(config.h());
        }
        if (config.k() != null) {
            builder.G(config.k());
        }
        if (config.m() != null) {
            builder.H(config.m());
        }
        if (config.n() != null) {
            builder.L(config.n());
        }

        // Registers come from the Hummer2 list, which is separate from the Hummer1 one, and are
        // added in order; a null or empty list adds none.
        List<HummerRegister> registers = config.getHummer2Registers();
        if (registers != null && registers.size() > 0) {
            for (int i = 0, N = registers.size(); i < N; i++) {
                builder.t(registers.get(i));
            }
        }
        return builder;
    }
}
