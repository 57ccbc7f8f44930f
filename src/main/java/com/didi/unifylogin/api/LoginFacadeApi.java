package com.didi.unifylogin.api;

/** ILoginFacade over OneLoginFacade: the same flows, listeners and settings. */
public class LoginFacadeApi implements ILoginFacade {
    private final LoginStoreApi store = new LoginStoreApi();

    @Override
    public ILoginStoreApi getStore() {
        return store;
    }

    @Override
    public ILoginActionApi getAction() {
        return OneLoginFacade.getAction();
    }

    @Override
    public ILoginFunctionApi getFunction() {
        return OneLoginFacade.getFunction();
    }

    @Override
    public ILoginConfigApi getConfigApi() {
        return OneLoginFacade.getConfigApi();
    }
}
