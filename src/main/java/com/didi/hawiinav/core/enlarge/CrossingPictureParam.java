/*
 * Carries one crossing picture request: the url the manager caches it under, plus the link-id
 * lists describing the crossing, which the vector request copies into its body.
 */
package com.didi.hawiinav.core.enlarge;

import java.util.ArrayList;

public class CrossingPictureParam {
    public String url;          //网络链接
    public String version;      //交互图矢量数据的版本号
    public String uid;          //用户 ID
    public ArrayList<Long> inLinks = new ArrayList<Long>(); //进入顺行侧,线集合
    public ArrayList<Long> outLinks = new ArrayList<Long>(); //退出顺行侧,线集合
    public ArrayList<Long> passLinks = new ArrayList<Long>(); // 路径进入推出线
    public ArrayList<Long> interInLinks = new ArrayList<Long>();
    public ArrayList<Long> confusingInterInLinks = new ArrayList<Long>();
    public String routeName;    //所在路线的名称
    public String routeKey;     //所在路线的 key

    /**
     * Joins every link of the five lists, in field order, each followed by a comma; url, version,
     * uid and the route fields take no part. E.g. inLinks [1, 2], outLinks [3] and the rest empty
     * give "1,2,3,", and all lists empty give an empty string.
     */
    public String getKey() {
        String key = "";
        if (inLinks.size() > 0) {
            for (long link : inLinks) {
                key = key + link + ",";
            }
        }
        if (outLinks.size() > 0) {
            for (long link : outLinks) {
                key = key + link + ",";
            }
        }
        if (passLinks.size() > 0) {
            for (long link : passLinks) {
                key = key + link + ",";
            }
        }
        if (interInLinks.size() > 0) {
            for (long link : interInLinks) {
                key = key + link + ",";
            }
        }
        if (confusingInterInLinks.size() > 0) {
            for (long link : confusingInterInLinks) {
                key = key + link + ",";
            }
        }
        return key;
    }

}
