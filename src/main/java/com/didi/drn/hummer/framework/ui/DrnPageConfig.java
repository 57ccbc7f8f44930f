package com.didi.drn.hummer.framework.ui;

import java.io.Serializable;
import java.util.Map;

/**
 * What a DRN page needs to load: the url to load, the page and bundle names, and the params.
 */
public class DrnPageConfig implements Serializable {

    public final String url;
    public final String pageName;
    public final String bundleName;
    public final Map<String, Object> params;

    public DrnPageConfig(String url, String pageName, String bundleName, Map<String, Object> params) {
        this.url = url;
        this.pageName = pageName;
        this.bundleName = bundleName;
        this.params = params;
    }
}
