/*
 * Builds and inspects URLs as plain strings. appendParam wraps a single pair and delegates to
 * appendParams, which serializes a map into key=value pairs and joins them to the URL with ? or &,
 * depending on what the URL already holds; parseQuery goes the other way. The two page checks
 * match a fixed URL prefix plus a set of hash-route markers. toJson serializes a map with Gson.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DidipayUrlUtils {


    /**
     * 添加url对应的参数
     * @param params  原来的参数
     * @param key   键值
     * @param value  属性值
     * @return 返回参数map
     */
    public static Map<String, String> addParam(Map<String, String> params, @NonNull String key, String value) {
        // A null map is replaced by a new HashMap, while a non-null map is changed in place, so
        // the returned instance is the one that holds the pair.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return params;
    }

    // value做空安全
    public static String appendParam(@NonNull String url, @NonNull String key, String value){
        // An empty url gives "" and an empty key gives the trimmed url, matching appendParams. A
        // null value becomes an empty value there, giving key=.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return url.trim();
        }
        Map<String, String> param = new HashMap<>();
        param.put(key, value);
        return appendParams(url, param);
    }

    /**
     * 在原来url后添加参数
     *
     * @param url url
     * @param urlParam urlParam
     * @return  返回mergeUrl
     */
    public static String appendParams(@NonNull String url, @NonNull Map<String, String> urlParam) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (CollectionUtil.isEmpty(urlParam)) {
            return url.trim();
        }

        // Pairs follow the map's key iteration order, which a HashMap does not fix, and null
        // values are written as empty. The trailing & left by the loop is removed next.
        StringBuffer param = new StringBuffer("");
        for (String key : urlParam.keySet()) {
            String temp = urlParam.get(key) == null ? "" : String.valueOf(urlParam.get(key));
            if (TextUtils.isEmpty(temp)) temp = "";
            param.append(key);
            param.append("=");
            param.append(temp);
            param.append("&");
        }
        param.deleteCharAt(param.length() - 1);

        // index and indexLen are taken from the trimmed url before any trailing & is cut. Examples
        // with {y=2}: a.html gives a.html?y=2, a.html? gives a.html?y=2, and a.html?x=1& gives
        // a.html?x=1&y=2.
        url = url.trim();
        int indexLen = url.length();
        int index = url.indexOf("?");
        String changeUrl = url;
        if (changeUrl.endsWith("&")) {
            changeUrl =  changeUrl.substring(0, indexLen - 1);
        }

        if (index > -1) {
            if ((indexLen - 1) == index) {
                //?是最后一个字符
                changeUrl += param.toString();
            } else {
                changeUrl += "&" + param.toString();
            }
        } else {
            changeUrl += "?" + param.toString();
        }
        return changeUrl;
    }


    /**
     * 是否结账台子页面url
     */
    public static boolean isCheckstandSubPage(String url){

        // The url must be non-null. Only the checkstand index page qualifies. Its hash route is
        // then matched against six sub-pages, both with and without a slash after #.
        if(!url.startsWith("https://checkout.example/checkstand/index.html")){
            return false;
        }
        //是否包含：1，密码在这里；2、支付限额在这里；3、添加银行卡在这里；4、设置-验密间隔页面；5、设置-开通管理页面；6、钱包余额页面
        boolean needAddParamsReload1 = false, needAddParamsReload2 = false;
        needAddParamsReload1 = url.contains("#/password") || url.contains("#/agreementPay")
                || url.contains("#/addBankCard")
                || url.contains("#/verifyPayPwd") || url.contains("#/cardManage")
                || url.contains("#/wallet/balance");

        //兼容不带 / 的写法
        needAddParamsReload2 = url.contains("#password") || url.contains("#agreementPay")
                || url.contains("#addBankCard")
                || url.contains("#verifyPayPwd") || url.contains("#cardManage")
                || url.contains("#wallet/balance");
        if(needAddParamsReload1 || needAddParamsReload2){
            return true;
        }
        return false;
    }

    /*
     * 是否密码页面
     */
    public static boolean isPasswordPageUrl(String url) {
        // Returns true for the forget-password page anywhere in the url. Otherwise it applies the
        // same six route markers as isCheckstandSubPage and admits either the checkstand index
        // prefix or the finpay password prefix. The finpay prefix already contains #/password, so
        // every url with that prefix returns true.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains("https://account.example/h5views/forget_password.html")) {
            return true;
        }
        if (!url.startsWith("https://checkout.example/checkstand/index.html")
                && !url.startsWith("https://checkout.example/finpay/index.html#/password")) {
            return false;
        }
        //是否包含：1，密码在这里；2、支付限额在这里；3、添加银行卡在这里；4、设置-验密间隔页面；5、设置-开通管理页面；6、钱包余额页面
        boolean needAddParamsReload1 = false, needAddParamsReload2 = false;
        needAddParamsReload1 = url.contains("#/password") || url.contains("#/agreementPay") || url.contains("#/addBankCard")
                || url.contains("#/verifyPayPwd") || url.contains("#/cardManage") || url.contains("#/wallet/balance");

        //兼容不带 / 的写法
        needAddParamsReload2 = url.contains("#password") || url.contains("#agreementPay") || url.contains("#addBankCard")
                || url.contains("#verifyPayPwd") || url.contains("#cardManage") || url.contains("#wallet/balance");
        if(needAddParamsReload1 || needAddParamsReload2){
            return true;
        }
        return false;
    }


    /**
     * 添加channelId（条件恒为假，原样返回url）
     */
    public static String addChannelId(String url){
        if(!TextUtils.isEmpty("")){
                return appendParam(url , "channelId","");
        }else{
            return url;
        }

    }

    public static String toJson(Map obj){
        Gson gson = new Gson();
        // A null map serializes as an empty object, {}, instead of Gson's null output.
        if(obj == null){
            return gson.toJson(new HashMap<>());
        }else {
            return gson.toJson(obj);
        }
    }

    /**
     * Only the part between the first and second "?" is read. A pair without "=" is skipped, because
     * it has no value to split off; a repeated key keeps its last value.
     */
    public static HashMap<String, Object> parseQuery(String url){
        // Example: p?a=1&b&c=2=3 gives {a=1, c=2=3}; b has no = and is skipped, and c splits at
        // its first =. Values are kept as raw text, so a # after the query stays inside the last
        // value. A null url fails at split.
        HashMap<String, Object> map = new HashMap<>();
        String[] secRoute = url.split("\\?");
        if(secRoute.length >= 2){
            String[] amount = secRoute[1].split("&");
            for(String item: amount){
                int index = item.indexOf("=");
                if (index < 0) {
                    continue;
                }
                map.put(item.substring(0, index),item.substring(index+1,item.length()));
            }
        }
        return map;
    }
}
