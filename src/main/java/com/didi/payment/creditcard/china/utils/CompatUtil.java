/*
 * Builds a pay-result object by reflection and attaches it to an Intent. createSuccessResult loads
 * the nested Result class by name, creates an instance, sets its public "code" field to 1 and
 * returns it if it is Serializable. attachPayResult puts that object under "payResult" and, when
 * given, the token under "payToken".
 */
package com.didi.payment.creditcard.china.utils;

import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Field;

/***
 *
 * 这边用反射生成 payResult 实例，见 {@link CompatUtil#attachPayResult(Intent, String)}
 * */
public class CompatUtil {

    public static Serializable createSuccessResult() {
        Serializable result = null;
        Class clazz = null;
        try {
            // Any failure, whether the class is missing, it cannot be instantiated or the field is
            // inaccessible, is printed and leaves the result null.
            clazz = Class.forName("com.didi.sdk.payment.DidiCreditCardData$Result");
            Object obj = clazz.newInstance();
            Field field = clazz.getField("code");
            field.set(obj, 1);
            if (obj != null && obj instanceof Serializable) {
                result = (Serializable) obj;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Intent attachPayResult(Intent intent, String token) {
        if (intent == null) return intent;
        Serializable result = createSuccessResult();
        // When no result can be built, the intent comes back unchanged and the token is not
        // attached either.
        if (result == null) return intent;
        intent.putExtra("payResult", result);
        if (!TextUtils.isEmpty(token)) {
            intent.putExtra("payToken", token);
        }
        return intent;
    }
}
