package com.valrelin.hummer.bean;

import com.didi.hummer.adapter.navigator.NavPage;

/**
 * A page that an MFE Hummer view opens: a Hummer page (id, url, params, how it opens) that may be a
 * test page, whose script is loaded without checking for a newer bundle.
 */
public class MFEHummerBasePage extends NavPage {

    public boolean isTestPage;
}
