/*
 * Plain Serializable holder with no logic: imKey, two passport ids, nickname and avatar URL pairs,
 * and two int flags for IM support.
 */
package com.mivalio.alvilix.driver.ui.order.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

@KeepAnnotation
public class IMParams implements Serializable {
    public String imKey;
    public long passportPid;
    public long passportDid;
    public String dNickName;
    public String dAvatarUrl;
    public String pNickName;
    public String pAvatarUrl;

    public int peerSupportIM;
    public int orderSupportIM;
}
