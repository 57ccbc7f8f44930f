package com.didi.unifylogin.api;

/** The login module as ServiceRegistry provides it (LoginFacadeApi): its session, flows and listeners. */
public interface ILoginFacade {

    ILoginStoreApi getStore();

    ILoginActionApi getAction();

    ILoginFunctionApi getFunction();

    ILoginConfigApi getConfigApi();
}
