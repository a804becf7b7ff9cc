package com.elnerel.etrust.sdk.data.profile;

public class Portalconfig {

    /**
     * The login-method type is kept apart from mobileTokenState, so a type can be stored while
     * that state is 0.
     */
    public enum MobileTokenType {
        MOBILE_TOKEN_TYPE_FAILED, MOBILE_TOKEN_TYPE_INTER, MOBILE_TOKEN_TYPE_EXTER;
    }

    /**
     * The *State ints are stored exactly as given by their setters. The only values this class
     * writes itself are 0, in clearLoginMethod, and 1, in setDefaultLoginMethod.
     */
    private int passwordState;

    private int certState;

    private int qrcodeState;

    private int simshieldState;

    private boolean simQuickAntiphishing = false;

    /**
     * Starts as the empty string, not null, so the getter returns a non-null value until a caller
     * passes null to the setter.
     */
    private String simQuickPwdChangeUrl = "";

    private int simshieldWaitTime;

    private int simshieldInterval;

    private int qyweixinState;

    private int masterSmsState; // 获取验证码
    private int simQuickState;//sim快捷登录

    /**
     * Stays null until setMobileTokenAppIdKey is called, and clearLoginMethod does not reset it.
     * Callers that switch on it must handle null.
     */
    private MobileTokenType mobileTokenType;

    private String mobileTokenAppId;

    private String mobileTokenAppKey;

    private int mobileTokenState;

    private String portalcustomCopyRightInfo;

    private String portalcustomNoticeContent;

    public String getPortalcustomCopyRightInfo() {
        return portalcustomCopyRightInfo;
    }

    public void setPortalcustomCopyRightInfo(String portalcustomCopyRightInfo) {
        this.portalcustomCopyRightInfo = portalcustomCopyRightInfo;
    }

    public String getPortalcustomNoticeContent() {
        return portalcustomNoticeContent;
    }

    public void setPortalcustomNoticeContent(String portalcustomNoticeContent) {
        this.portalcustomNoticeContent = portalcustomNoticeContent;
    }

    /**
     * Sets all eight login-method states to 0, which includes mobileTokenState and masterSmsState.
     * The token type, app id and key, simshieldWaitTime, simshieldInterval, the simQuick flag and
     * URL, and the portal text are left unchanged.
     */
    public void clearLoginMethod() {
        passwordState = 0;
        certState = 0;
        qrcodeState = 0;
        simshieldState = 0;
        simQuickState = 0;
        mobileTokenState = 0;
        qyweixinState = 0;
        masterSmsState = 0;
    }

    public int getCertState() {
        return certState;
    }

    public int getMasterSmsState() {
        return masterSmsState;
    }

    public String getMobileTokenAppId() {
        return mobileTokenAppId;
    }

    public String getMobileTokenAppKey() {
        return mobileTokenAppKey;
    }

    public int getMobileTokenState() {
        return mobileTokenState;
    }

    public MobileTokenType getMobileTokenType() {
        return mobileTokenType;
    }

    public int getPasswordState() {
        return passwordState;
    }

    public int getQrcodeState() {
        return qrcodeState;
    }

    public int getQyweixinState() {
        return qyweixinState;
    }

    public String getSimQuickPwdChangeUrl() {
        return simQuickPwdChangeUrl;
    }

    public int getSimQuickState() {
        return simQuickState;
    }

    public int getSimshieldInterval() {
        return simshieldInterval;
    }

    public int getSimshieldState() {
        return simshieldState;
    }

    public int getSimshieldWaitTime() {
        return simshieldWaitTime;
    }

    public boolean isSimQuickAntiphishing() {
        return simQuickAntiphishing;
    }

    public void setCertState(int certState) {
        this.certState = certState;
    }

    /**
     * Sets only passwordState and certState to 1 and leaves the other six states unchanged. For
     * example, if qrcodeState was 1 before this call, it is still 1 afterwards unless
     * clearLoginMethod ran first.
     */
    public void setDefaultLoginMethod() {
        passwordState = 1;
        certState = 1;
    }

    public void setMasterSmsState(int masterSm) {
        this.masterSmsState = masterSm;
    }

    /**
     * Replaces the type, app id and key together in one call, so they always come from the same
     * caller. None of the three arguments is checked, so null is stored as given.
     */
    public void setMobileTokenAppIdKey(MobileTokenType mobileTokenType,
                                       String mobileTokenAppId, String mobileTokenAppKey) {
        this.mobileTokenType = mobileTokenType;
        this.mobileTokenAppId = mobileTokenAppId;
        this.mobileTokenAppKey = mobileTokenAppKey;
    }

    public void setMobileTokenState(int mobileTokenState) {
        this.mobileTokenState = mobileTokenState;
    }

    public void setPasswordState(int passwordState) {
        this.passwordState = passwordState;
    }

    public void setQrcodeState(int qrcodeState) {
        this.qrcodeState = qrcodeState;
    }

    public void setQyweixinState(int qyweixinState) {
        this.qyweixinState = qyweixinState;
    }

    public void setSimQuickAntiphishing(boolean simQuickAntiphishing) {
        this.simQuickAntiphishing = simQuickAntiphishing;
    }

    public void setSimQuickPwdChangeUrl(String simQuickPwdChangeUrl) {
        this.simQuickPwdChangeUrl = simQuickPwdChangeUrl;
    }

    public void setSimQuickState(int simQuickState) {
        this.simQuickState = simQuickState;
    }

    public void setSimshieldInterval(int simshieldInterval) {
        this.simshieldInterval = simshieldInterval;
    }

    public void setSimshieldState(int simshield) {
        this.simshieldState = simshield;
    }

    public void setSimshieldWaitTime(int simshieldWaitTime) {
        this.simshieldWaitTime = simshieldWaitTime;
    }
}
