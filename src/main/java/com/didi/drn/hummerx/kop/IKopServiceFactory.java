/*
 * Builds IKopService instances for a namespace registered in KopServiceFactory.
 */
package com.didi.drn.hummerx.kop;

public interface IKopServiceFactory {
    IKopService createService();
}
