package com.valrelin.hummer.inter;

/**
 * The host's settings for an MFE Hummer view: the Hummer namespace its page runs in (the one the
 * host started Hummer with; empty for the default namespace).
 */
public interface IMFEConfig {

    String getNamespace();
}
