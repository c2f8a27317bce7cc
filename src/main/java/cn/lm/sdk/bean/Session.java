package cn.lm.sdk.bean;

/**
 * The logged-in account as the platform returns it. loginRealNameCfg: 0 no real-name form,
 * 1 the form must be filled, 2 it may be closed; bindPhoneCfg 1 asks an account without phone to bind one.
 */
public class Session {
    public String uid;
    public String token;
    public String userName;
    public String password;
    public String phone;
    public int isRealName;
    public int loginRealNameCfg;
    public int bindPhoneCfg;
}
