package com.valrelin.hummer.inter;

import com.didi.hummer.context.HummerContext;

/**
 * The host's own exported classes for an MFE Hummer view: registered on the page's context
 * before its script runs.
 */
public interface IMFERegist {

    void register(HummerContext context);
}
