package com.didichuxing.apollo.sdk;

/**
 * A feature toggle: whether it is on, and the experiment it hands out. The one-letter names are
 * the forms that callers use for the same lookups.
 */
public interface IToggle<E extends IExperiment> {

    String getName();

    boolean allow();

    E getExperiment();

    /** Log level the toggle asks its callers to report with, or null when it names none. */
    Integer getLogLevel();

    default boolean a() {
        return allow();
    }

    default boolean isEnabled() {
        return allow();
    }

    default boolean adu() {
        return allow();
    }

    default E b() {
        return getExperiment();
    }

    default E c() {
        return getExperiment();
    }

    default E adv() {
        return getExperiment();
    }

    default Integer d() {
        return getLogLevel();
    }
}
