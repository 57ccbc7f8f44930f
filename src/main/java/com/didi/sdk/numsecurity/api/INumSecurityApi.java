/*
 * Declares the contract for showing a dialog that lets the user change the bound phone number.
 */
package com.didi.sdk.numsecurity.api;

import android.content.Context;

import com.didi.sdk.numsecurity.api.Model.NsParam;

public interface INumSecurityApi {

    /**
     * 弹出更换手机号窗口
     *
     * @param context
     * @param bindData
     */
    void showRebindPhoneDialog(Context context, NsParam bindData);
}
