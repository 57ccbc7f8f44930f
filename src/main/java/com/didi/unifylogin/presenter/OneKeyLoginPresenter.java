/*
 * Backs the one-key login screen. It lists the other third-party logins allowed by the store, lets
 * the user fall back to phone entry, logs each tap on the one-key button with its supplier
 * channel, and starts login through the manager's one-key login object. The result goes to the
 * base presenter's ThirdLoginListener.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.presenter.ability.IOneKeyLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginUpPointUtil;
import com.didi.unifylogin.view.ability.IOneKeyLoginView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneKeyLoginPresenter extends AbsLoginHomeBasePresenter<IOneKeyLoginView> implements IOneKeyLoginPresenter {

    public OneKeyLoginPresenter(@NonNull IOneKeyLoginView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public List<AbsThirdPartyLoginBase> getThirdPartyLoginList() {
        ThirdPartyLoginManager.filterSupportedLogins();
        // One-key entries are always left out, since this screen is the one-key login itself. Any
        // other entry is kept when type validity is off, when no available list exists, or when
        // its channel is listed. A null manager list gives an empty list.
        List<AbsThirdPartyLoginBase> list = new CopyOnWriteArrayList<>();
        List<AbsThirdPartyLoginBase> oldList = ThirdPartyLoginManager.getThirdPartyLogins();
        if (oldList != null) {
            List<String> availableLoginType = LoginStore.getInstance().getAvailableLoginType();
            for (AbsThirdPartyLoginBase loginBase : oldList) {
                if(!loginBase.isOneKeyLogin()){
                    if(!LoginStore.getInstance().getLoginTypeValidity()) {
                        list.add(loginBase);
                    } else if(availableLoginType == null) {
                        list.add(loginBase);
                    } else if (availableLoginType.contains(loginBase.getChannel())) {
                        list.add(loginBase);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void loginTypeNotAvailable() {
        // Switches to phone input through LoginFragmentManager directly rather than the
        // presenter's own transform, which editPhone uses.
        LoginFragmentManager.transform(null, LoginState.STATE_INPUT_PHONE, view);
    }

    /**
     * 一键登录页面，修改手机号
     */
    @Override
    public void editPhone() {
        transform(LoginState.STATE_INPUT_PHONE);
    }

    @Override
    public void nextOperate() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("supplier", OneKeyLoginHelper.getChannel());
        // The click is tracked with the one-key channel before the base nextOperate runs.
        LoginUpPointUtil.getInstance().trackEvent("click", "passport_akey_button_ck", params);
        super.nextOperate();
    }

    /**
     * 执行一键登录
     */
    @Override
    public void toLogin() {
        view.showBtnLoading();
        AbsThirdPartyLoginBase mOneKeyLoginManager = ThirdPartyLoginManager.getOneKeyLogin();
        // The listener wraps the same one-key login object that performs the login.
        mOneKeyLoginManager.startLogin(view.getBaseActivity(), new LoginBasePresenter.ThirdLoginListener(mOneKeyLoginManager));
    }
}
