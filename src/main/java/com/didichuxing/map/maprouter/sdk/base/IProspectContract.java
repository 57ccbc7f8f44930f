/*
 * Sub-contract of ISctxContract that adds no methods of its own.
 */
package com.didichuxing.map.maprouter.sdk.base;

public interface IProspectContract extends ISctxContract {

}
