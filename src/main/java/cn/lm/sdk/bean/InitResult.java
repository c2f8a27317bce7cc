package cn.lm.sdk.bean;

/**
 * The account screens' settings from the platform: regUiCfg 1 = register with real name,
 * regAutoPwdCfg 1 = prefill a generated password, phoneLoginCfg 1 = show the phone entries.
 */
public class InitResult {
    private int regUiCfg;
    private int regAutoPwdCfg;
    private int phoneLoginCfg;

    public int getRegUiCfg() {
        return regUiCfg;
    }

    public int getRegAutoPwdCfg() {
        return regAutoPwdCfg;
    }

    public int getPhoneLoginCfg() {
        return phoneLoginCfg;
    }
}
