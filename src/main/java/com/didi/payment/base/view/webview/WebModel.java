package com.didi.payment.base.view.webview;

import java.io.Serializable;

/**
 * The page a payment web screen opens, handed to it in the "WEB_MODEL" extra: its title and url,
 * with what a sign page adds (a form body to post, and the urls the page goes to when the user
 * has finished or given up).
 */
public class WebModel implements Serializable {

    public String title;
    public String url;
    /** Posted to the url instead of a plain load when set. */
    public String postData;
    /** Reaching it ends the page as done (RESULT_OK). */
    public String backUrl;
    /** Reaching it ends the page as given up (RESULT_CANCELED). */
    public String cancelUrl;

    public WebModel() {
    }

    public WebModel(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
