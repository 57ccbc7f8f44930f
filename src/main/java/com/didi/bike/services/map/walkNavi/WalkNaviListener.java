/*
 * Callback that receives a navigation status code as an int.
 */
package com.didi.bike.services.map.walkNavi;

public interface WalkNaviListener {
    void onNaviEvent(int navigationStatus);
}
