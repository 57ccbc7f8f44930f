package com.didi.drn.hummer.framework.adapter.navigator;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * A page that the navigator opens or closes: its url, id and the params handed to it.
 */
public class NavPage implements Serializable {

    public String id;
    public String url;
    public String sourcePath;
    public boolean animated = true;
    public boolean closeSelf;
    public Map<String, Object> params;

    public NavPage() {
    }

    public NavPage(String url) {
        this.url = url;
    }

    /** The url's scheme ("drn", "hummer", "http" ...); null when the url has none. */
    public String f() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getScheme();
    }

    /** Whether the url points at a JS bundle (its path ends in ".js"). */
    public boolean j() {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.endsWith(".js");
    }
}
