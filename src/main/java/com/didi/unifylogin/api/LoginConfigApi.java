package com.didi.unifylogin.api;

/** Settings the login pages read, kept in {@link LoginPreferredConfig}. */
public class LoginConfigApi implements ILoginConfigApi {

    @Override
    public void setLawClauseConfig(String lawName, String lawUrl, int lawUrlId) {
        LoginPreferredConfig.setLawClause(lawName, lawUrl, lawUrlId);
    }

    @Override
    public void setOneLoginPISID(int pisId) {
        LoginPreferredConfig.setPISScene(pisId);
    }

    @Override
    public void setIsPasswordEncrypt(boolean passwordEncrypt) {
        LoginPreferredConfig.setPasswordEncrypt(passwordEncrypt);
    }

    @Override
    public void setIsLawCbUseCache(boolean lawCbUseCache) {
        LoginPreferredConfig.setLawCbUseCache(lawCbUseCache);
    }

    @Override
    public void setIsDistinguishSignup(boolean distinguishSignup) {
        LoginPreferredConfig.setDistinguishSignup(distinguishSignup);
    }

    @Override
    public void setIsSensitiveInfoEncrypt(boolean sensitiveInfoEncrypt) {
        LoginPreferredConfig.setSensitiveInfoEncrypt(sensitiveInfoEncrypt);
    }

    @Override
    public void setIsUpgradePasswordEncrypt(boolean upgradePasswordEncrypt) {
        LoginPreferredConfig.setUpgradePasswordEncrypt(upgradePasswordEncrypt);
    }

    @Override
    public void setChildClauseId(int childClauseId) {
        LoginPreferredConfig.setChildClauseId(childClauseId);
    }
}
