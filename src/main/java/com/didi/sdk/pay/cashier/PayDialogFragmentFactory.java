package com.didi.sdk.pay.cashier;

import android.os.Bundle;

import com.didi.sdk.pay.cashier.util.Constant;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.cashier.view.SignDialogFragment;
import com.didi.sdk.pay.cashier.view.VerifyDialogFragment;

import java.io.Serializable;
import java.util.Map;

/**
 * Makes the old cashier's dialog of the type asked for (Constant.DIALOG_TYPE): the sign dialog or
 * the verify dialog, with the given values as its arguments and the caller's callback.
 */
public class PayDialogFragmentFactory {

    public static PayDialogFragmentFactory newInstance() {
        return new PayDialogFragmentFactory();
    }

    public PayDialogFragment get(Map<String, Object> params, PayDialogFragment.CompleteCallback callback) {
        Object type = params.get(Constant.DIALOG_TYPE);
        PayDialogFragment fragment;
        if (Integer.valueOf(Constant.DIALOG_TYPE_SIGN).equals(type)) {
            fragment = new SignDialogFragment();
        } else if (Integer.valueOf(Constant.DIALOG_TYPE_VERIFY).equals(type)) {
            fragment = new VerifyDialogFragment();
        } else {
            throw new IllegalArgumentException("no pay dialog of type " + type);
        }
        Bundle args = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer) {
                args.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Boolean) {
                args.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof String) {
                args.putString(entry.getKey(), (String) value);
            } else if (value instanceof Serializable) {
                args.putSerializable(entry.getKey(), (Serializable) value);
            }
        }
        fragment.setArguments(args);
        fragment.setPayVerifyCallback(callback);
        return fragment;
    }
}
