package com.didichuxing.diface.gauze.http;

/**
 * 口罩请求http用的常量
 */
public final class HttpGauzeContanst {

}
