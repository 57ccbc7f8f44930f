/*
 * Sub-contract of IContract that declares no extra methods.
 */
package com.didichuxing.map.maprouter.sdk.base;

public interface ISendoffExContract extends IContract {

}
