/*
 * Entry points for adding, deleting and verifying a card; each takes a host, a request code and a
 * parameter object. Add can start from an Activity or a Fragment, verify from a FragmentActivity
 * or a Fragment, and delete only from a FragmentActivity, so a Fragment host has no delete entry.
 */
package com.didi.payment.creditcard.open;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public interface IGlobalCreditCardApi {
    /**
     * 添加
     */
    void startAddCreditCardActivity(Activity activity, int reqCode, DidiGlobalAddCardData.AddCardParam addCardParam);

    /**
     * 添加
     * @param reqCode startActivityForResult()用
     */
    void startAddCreditCardActivity(Fragment fragment, int reqCode, DidiGlobalAddCardData.AddCardParam addCardParam);

    /**
     * 删除
     * @param reqCode startActivityForResult()用
     */
    void startDeleteCard(FragmentActivity activity, int reqCode, DidiGlobalDeleteCardData.DeleteCardParam deleteCardParam);

    /**
     * 验证卡
     * @param reqCode startActivityForResult()用
     */
    void startVerifyCard(FragmentActivity activity, int reqCode, DidiGlobalVerifyCardData.VerifyCardParam verifyCardParam);

    /**
     * 验证卡
     * @param reqCode startActivityForResult()用
     */
    void startVerifyCard(Fragment fragment, int reqCode, DidiGlobalVerifyCardData.VerifyCardParam verifyCardParam);
}
