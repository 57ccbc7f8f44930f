/*
 * Callback for a three-way choice: own account, other account, or close.
 */
package com.didi.unifylogin.view.ability;

public interface SecondaryNumberActionCallBack {
    void ownAccountClick();

    void otherAccountClick();

    void closeClick();
}
