/*
 * Exposes a passenger id, a token and a phone value as string getters.
 */
package com.didi.sdk.map.mappoiselect.extra;

public interface IUserProfileModel {

    String getPassengerId();

    String getToken();

    String getPhone();
}
