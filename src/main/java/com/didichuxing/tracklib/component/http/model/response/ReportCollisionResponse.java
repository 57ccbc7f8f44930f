package com.didichuxing.tracklib.component.http.model.response;

/**
 * 碰撞上报接口响应
 */

public class ReportCollisionResponse {
}
