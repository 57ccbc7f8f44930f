/*
 * Declares two boolean queries, isVersionMin and isNeedTrriger, for implementers to answer.
 */
package com.didi.sdk.map.mappoiselect.listener;

public interface IControllerMessageCallBack {
    boolean isVersionMin();


    boolean isNeedTrriger();


}
