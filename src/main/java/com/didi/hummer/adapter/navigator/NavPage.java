package com.didi.hummer.adapter.navigator;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * A page that the navigator opens or closes: its url, id and the params handed to it. Activities
 * carry it in their intent as "PAGE_MODEL".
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

    /** The page name: the last part of the url's path ("hummer://dj/home" gives "home"). */
    public String b() {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
