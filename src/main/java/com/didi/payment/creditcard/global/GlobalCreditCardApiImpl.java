package com.didi.payment.creditcard.global;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.global.activity.GlobalCreditCardAddActivity;
import com.didi.payment.creditcard.global.activity.GlobalCreditCardDetailActivity;
import com.didi.payment.creditcard.global.constant.GlobalBindType;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.presenter.GlobalVerificationPrePresenter;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.DidiGlobalDeleteCardData;
import com.didi.payment.creditcard.open.DidiGlobalVerifyCardData;
import com.didi.payment.creditcard.open.IGlobalCreditCardApi;

/**
 * The global card pages behind the open card API: adding a card opens the add-card page, removing
 * one the card's detail page, and verifying one first asks the server whether (and after which
 * charges) the verification page opens.
 */
public class GlobalCreditCardApiImpl implements IGlobalCreditCardApi {
    @Override
    public void startAddCreditCardActivity(Activity activity, int reqCode, DidiGlobalAddCardData.AddCardParam addCardParam) {
        GlobalCreditCardAddActivity.launch(activity, reqCode, toSignCardParam(addCardParam));
    }

    @Override
    public void startAddCreditCardActivity(Fragment fragment, int reqCode, DidiGlobalAddCardData.AddCardParam addCardParam) {
        GlobalCreditCardAddActivity.launchFromFragment(fragment, reqCode, toSignCardParam(addCardParam));
    }

    @Override
    public void startDeleteCard(FragmentActivity activity, int reqCode, DidiGlobalDeleteCardData.DeleteCardParam deleteCardParam) {
        GlobalCreditCardDetailActivity.launch(activity, reqCode, deleteCardParam);
    }

    @Override
    public void startVerifyCard(FragmentActivity activity, int reqCode, DidiGlobalVerifyCardData.VerifyCardParam verifyCardParam) {
        new GlobalVerificationPrePresenter().initialize(activity, reqCode, verifyCardParam);
    }

    @Override
    public void startVerifyCard(Fragment fragment, int reqCode, DidiGlobalVerifyCardData.VerifyCardParam verifyCardParam) {
        new GlobalVerificationPrePresenter().startVerification(fragment, reqCode, verifyCardParam);
    }

    /** The open API's parameter as the add-card page takes it (its bind types are numbered apart). */
    static SignCardParam toSignCardParam(DidiGlobalAddCardData.AddCardParam addCardParam) {
        SignCardParam param = new SignCardParam();
        if (addCardParam != null) {
            param.bindType = toGlobalBindType(addCardParam.bindType);
            param.orderId = addCardParam.orderId;
            param.productLine = addCardParam.productLine;
            param.isSignAfterOrder = addCardParam.isSignAfterOrder;
        }
        return param;
    }

    /** An open API bind type as {@link GlobalBindType} numbers it; an unknown one is TYPE_NONE. */
    static int toGlobalBindType(int openBindType) {
        switch (openBindType) {
            case DidiGlobalAddCardData.TYPE_SIGN:
                return GlobalBindType.TYPE_SIGN;
            case DidiGlobalAddCardData.TYPE_PAY:
                return GlobalBindType.TYPE_PAY;
            case DidiGlobalAddCardData.TYPE_VERIFY:
                return GlobalBindType.TYPE_VERIFY;
            case DidiGlobalAddCardData.TYPE_ADD:
                return GlobalBindType.TYPE_ADD;
            case DidiGlobalAddCardData.TYPE_DELETE:
                return GlobalBindType.TYPE_DELETE;
            case DidiGlobalAddCardData.TYPE_UPDATE:
                return GlobalBindType.TYPE_UPDATE;
            case DidiGlobalAddCardData.TYPE_QUERY:
                return GlobalBindType.TYPE_QUERY;
            default:
                return GlobalBindType.TYPE_NONE;
        }
    }
}
