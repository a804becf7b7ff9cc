/*
 * Plain holder of on/off switches, a verify-code length and several string settings. Each value is
 * read and written through its own getter and setter, with no checks and no derived values.
 */
package com.elnerel.etrust.sdk.data.profile;

/**
 * Every field starts at its Java default (false, 0 or null) until its setter runs, so a getter
 * called before population reports a switch as off, a length of 0 and null strings.
 */
public class Globalconfig {

    // MobileToken
    private boolean mobiletoken;

    private boolean useVerifyCode;

    private int verifycodeLen;

    // 短信验证口令
    private boolean usePwdResetBySms;

    private String simkeyDefaultPin;

    private boolean simkeyEnable;

    private boolean simkeyAuthRegister;

    private boolean simkeyLoginRegister;

    private boolean simshield;

    private String qyweixinCorpid;

    private String qyweixinAgentid;

    private String qyweixinSchema;

    public String getQyweixinAgentid() {
        return qyweixinAgentid;
    }

    public String getQyweixinCorpid() {
        return qyweixinCorpid;
    }

    public String getQyweixinSchema() {
        return qyweixinSchema;
    }

    public String getSimkeyDefaultPin() {
        return simkeyDefaultPin;
    }

    public int getVerifycodeLen() {
        return verifycodeLen;
    }

    /**
     * isMobiletokenOn and isSimshieldOn pair with setMobiletoken and setSimshield; the getter
     * names add "On" but return the stored boolean unchanged.
     */
    public boolean isMobiletokenOn() {
        return mobiletoken;
    }

    public boolean isSimkeyAuthRegister() {
        return simkeyAuthRegister;
    }

    public boolean isSimkeyEnable() {
        return simkeyEnable;
    }

    public boolean isSimkeyLoginRegister() {
        return simkeyLoginRegister;
    }

    public boolean isSimshieldOn() {
        return simshield;
    }

    public boolean isUsePwdResetBySms() {
        return usePwdResetBySms;
    }

    public boolean isUseVerifyCode() {
        return useVerifyCode;
    }

    public void setMobiletoken(boolean mobiletoken) {
        this.mobiletoken = mobiletoken;
    }

    public void setQyweixinAgentid(String qyweixinAgentid) {
        this.qyweixinAgentid = qyweixinAgentid;
    }

    public void setQyweixinCorpid(String qyweixinCorpid) {
        this.qyweixinCorpid = qyweixinCorpid;
    }

    public void setQyweixinSchema(String qyweixinSchema) {
        this.qyweixinSchema = qyweixinSchema;
    }

    public void setSimkeyAuthRegister(boolean simkeyAuthRegister) {
        this.simkeyAuthRegister = simkeyAuthRegister;
    }

    public void setSimkeyDefaultPin(String simkeyDefaultPin) {
        this.simkeyDefaultPin = simkeyDefaultPin;
    }

    public void setSimkeyEnable(boolean simkeyEnable) {
        this.simkeyEnable = simkeyEnable;
    }

    public void setSimkeyLoginRegister(boolean simkeyLoginRegister) {
        this.simkeyLoginRegister = simkeyLoginRegister;
    }

    public void setSimshield(boolean simshield) {
        this.simshield = simshield;
    }

    public void setUsePwdResetBySms(boolean usePwdResetBySms) {
        this.usePwdResetBySms = usePwdResetBySms;
    }

    public void setUseVerifyCode(boolean useVerifyCode) {
        this.useVerifyCode = useVerifyCode;
    }

    /**
     * Any int is stored as given, including zero or a negative value; no range is enforced.
     */
    public void setVerifycodeLen(int verifycodeLen) {
        this.verifycodeLen = verifycodeLen;
    }
}
