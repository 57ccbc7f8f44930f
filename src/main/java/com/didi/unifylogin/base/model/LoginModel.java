/*
 * Supplies the login network interface, picking the mock from LoginMock when its IS_MOCK flag is
 * set and otherwise a new LoginNetBiz built on the given context.
 */
package com.didi.unifylogin.base.model;

import android.content.Context;

import com.didi.unifylogin.base.api.ILoginNetBiz;
import com.didi.unifylogin.base.api.LoginNetBiz;
import com.didi.unifylogin.mock.LoginMock;

public class LoginModel implements ILoginBaseModel {

    public static ILoginNetBiz getNet(Context context) {
        if (LoginMock.IS_MOCK) {
            return LoginMock.getNetBiz();
        }
        return new LoginNetBiz(context);
    }

}
