/*
 * Serializable request to open an H5 page by url, with an optional token and an extra string map.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public class DDPSDKOpenPageByUrlParams implements Serializable {
   //h5页面的url
    public String url;
    public String token;
    //扩展字段
    public Map<String,String> extInfo;
}
