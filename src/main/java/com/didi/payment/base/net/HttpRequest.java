package com.didi.payment.base.net;

import java.util.HashMap;

/**
 * A request a script asks for (UPNetwork): the base url and path it goes to, its extra headers
 * and its parameters (the body of a post, the query of a get).
 */
public class HttpRequest {

    public String baseURL;
    public String path;
    public HashMap<String, String> headers;
    public HashMap<String, Object> body;
}
