/*
 * Adds a navigation plan wrapper to the travel search parameters, plus a step that runs only when
 * postData is null and HostConstant.ISENCRYPT is on. That step builds a newline-separated request
 * description (method, route server, post data, user agent), encrypts its bytes into
 * encrypted_param, and returns a fixed query string in place of the null input.
 */
package com.didi.hawiinav.travel;

import com.didi.hawiinav.http.HttpEncryptor;
import com.didi.hawiinav.outer.json.NavigationPlanParamWrapperJson;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.constant.HostConstant;
import com.didi.map.travel.TravelSearchParam;

public class TravelSearchParam_V2 extends TravelSearchParam {
    public NavigationPlanParamWrapperJson planParamWrapper;

    public String appendAuthToken(String postData) {
        if (postData == null) {
            if (HostConstant.ISENCRYPT) {
                // Encrypt the request line and user agent into encrypted_param
                StringBuffer buffer = new StringBuffer();
                buffer.append("GET\n");
                buffer.append(HostConstant.getROUTE_SERVER());
                buffer.append("\n");

                buffer.append(postData);
                buffer.append("\n");

                buffer.append("User-Agent：");
                buffer.append(MapUtil.getUserAgent());
                postData = "?token=YOUR_TOKEN&q=test&strategy=2&fm=1";
                buffer.append("\n");

                byte[] signDatas = buffer.toString().getBytes();
                byte[] res = signDatas;
                encrypted_param = HttpEncryptor.encrypt(res);

            }
        }
        // In every other case postData comes back unchanged and encrypted_param is left as it was.
        return postData;
    }
}
