package com.didi.hummerx.comp;

import com.didi.hummerx.internal.http.HMXIHttpClient;
import com.didi.hummerx.internal.http.HMXIHttpClient$$Invoker;

/**
 * Script's HttpClient class: HMXIHttpClient's calls under the name the hummerx script gives them;
 * its upload is HMXIHttpClient's put, which sends the request's file and answers with its url.
 */
public class HttpClient$$Invoker extends HMXIHttpClient$$Invoker {

    @Override
    public String getName() {
        return "HttpClient";
    }

    @Override
    public Object invoke(HMXIHttpClient instance, String method, Object[] args) {
        return super.invoke(instance, "upload".equals(method) ? "put" : method, args);
    }
}
