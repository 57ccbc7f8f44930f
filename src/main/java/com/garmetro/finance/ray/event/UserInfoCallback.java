/*
 * Supplies the current user's id and phone number on request.
 */
package com.garmetro.finance.ray.event;

public interface UserInfoCallback {
    /**
     * 和后端一致，原始passid
     */
    String getUid();

    /**
     * 明文手机号
     */
    String getPhone();
}
