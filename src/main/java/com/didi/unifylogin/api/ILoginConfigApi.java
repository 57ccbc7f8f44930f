package com.didi.unifylogin.api;

/** What the host app asks of the login module's settings; ServiceRegistry provides LoginConfigApi. */
public interface ILoginConfigApi {

    void setLawClauseConfig(String lawName, String lawUrl, int lawUrlId);

    void setOneLoginPISID(int pisId);

    void setIsPasswordEncrypt(boolean passwordEncrypt);

    void setIsLawCbUseCache(boolean lawCbUseCache);

    void setIsDistinguishSignup(boolean distinguishSignup);

    void setIsSensitiveInfoEncrypt(boolean sensitiveInfoEncrypt);

    void setIsUpgradePasswordEncrypt(boolean upgradePasswordEncrypt);

    void setChildClauseId(int childClauseId);
}
