package com.didi.commoninterfacelib.web;

/**
 * Registered as a service provider by a module that hosts web page proxies: names the activity
 * (its action) that opens them.
 */
public interface IPlatformWebPageActionRegister {

    String getAction();
}
