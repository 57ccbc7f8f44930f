/*
 * Supplies the push server address, app id and optional role to DiDiPush.
 */
package com.didi.sdk.push.dpush;

public interface DiDiPushDataGenerator {

    String getIP();//获取推送ip

    int getPort();//获取推送端口

    String getAppId();

    Integer getPushRole();
}
