package com.didi.hummer2.adapter.navigator;

import java.io.Serializable;
import java.util.Map;

/**
 * A page that the Hummer2 navigator opens or closes: its id, url, the path it was opened from and
 * the params handed to it. The compat adapters copy it field by field to and from Hummer1's
 * NavPage.
 */
public class NavPage implements Serializable {

    public String id;
    public String url;
    public String sourcePath;
    public boolean animated = true;
    public boolean closeSelf;
    public Map<String, Object> params;
}
