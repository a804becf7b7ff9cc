/*
 * Holds one shared profile of session data: credentials, virtual addresses, DNS, rule and
 * integration XML, integration flags, and lists of gateway profiles, host, intranet and
 * internet-exception entries. Callers get the instance from getControllerProfile, fill it through
 * setters and add methods, and then read filtered views such as usable NC tunnels or web
 * resources, which skip gateways whose enable value is 0. clearData resets session fields and
 * empties the gateway and address lists, but keeps the user name, password, rule data, terminal
 * lists and terminal register entries. Getters return the live lists, so changes made by callers
 * change the profile itself.
 */
package com.elnerel.etrust.sdk.data.profile;

import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.HostItemInfo;
import com.elnerel.etrust.sdk.InternetExceptionInfo;
import com.elnerel.etrust.sdk.IntranetInfo;
import com.elnerel.etrust.sdk.NcBasicInfo;

import java.util.ArrayList;
import java.util.EnumMap;

public class ControllerProfile {
    private final String TAG = "ControllerProfile";
    /**
     * The only instance. It is created on the first getControllerProfile call and never replaced
     * after that.
     */
    private static ControllerProfile signleInstance;
    /**
     * -1 marks a version that has not been set yet, so printProfile logs versionMajor as -1 until
     * setVersionMajor is called.
     */
    private int versionMajor = -1;
    private int versionMinor = -1;
    /**
     * Keeps the default of 180 until setDetectInterval replaces it.
     */
    private int detectInterval = 180;
    private String mHostid;
    private String userName;  // 用户名
    /**
     * Starts as an empty string, but clearData sets vip and vipV6 to null, so getVip and getVipv6
     * can return either value.
     */
    private String vip = "";
    private String vipV6 = "";
    private String password;
    private String mDns;
    private String dnsV6;
    private String sessionId;
    private String version;
    private int internetAccess;
    /**
     * This field can be written directly or through setSeedApplyFlag, and clearData sets it back
     * to false.
     */
    public boolean seedApplyFlag = false;
    private String seed;
    private int pwdOverTime;
    private String ruleXml;
    private String ruleCheckedXml;
    /**
     * A bit mask of the enabled user types. getIntergrationUserType tests it against the bits
     * stored in userTypeMap.
     */
    private int intergrationUserType;
    private int ruleCheckPeriod;
    private String intergrationXml;
    private int externalKeyType;
    private long loginTime;
    /**
     * Maps each INTERGRATION_USER_TYPE constant to one bit of its own, filled by the constructor.
     */
    private EnumMap<INTERGRATION_USER_TYPE, Integer> userTypeMap;


    public enum INTERGRATION_USER_TYPE {
        USER_TYPE_PASSWORD,
        USER_TYPE_CERTIFICATE,
        USER_TYPE_SMS,
        USER_TYPE_DYNAMIC,
        USER_TYPE_HARDWAREID,
        USER_TYPE_BINDIP,
        USER_TYPE_BINDMAC
    }

    /**
     * These lists are final and created only once, so clearData empties them in place, and
     * references that getters have handed out stay tied to the profile.
     */
    private final ArrayList<HostItemInfo> hostItemInfos;
    private final ArrayList<IntranetInfo> intranetInfos;
    private final ArrayList<InternetExceptionInfo> internetExceptionInfos;
    private final ArrayList<TerminalRegisterInfo> terminalRegisterInfo;
    private final ArrayList<GatewayProfile> gatewayProfiles;
    private NcBasicInfo ncBasicInfo;
    private Globalconfig globalconfig;
    private Portalconfig portalconfig;
    private ArrayList<TerminalInfo> terminalInfos;
    private String clientJumpPskey;
    private boolean enablePasswordReset;
    private boolean needCollectMachineInfo;

    public void setEnablePasswordReset(boolean enable) {
        enablePasswordReset = enable;
    }

    /**
     * Only the lowest bit decides the flag, so 1 and 3 enable password reset while 0 and 2 disable
     * it.
     */
    public void setEnablePasswordReset(int value) {
        int powers = 1;
        enablePasswordReset = ((value & powers) == powers);
    }

    private ControllerProfile() {
        // The bits double from 0x1 to 0x40, one for each constant in declaration order, so no two
        // types share a bit.
        userTypeMap = new EnumMap<>(INTERGRATION_USER_TYPE.class);
        userTypeMap.put(INTERGRATION_USER_TYPE.USER_TYPE_PASSWORD, 0x1);
        userTypeMap.put(INTERGRATION_USER_TYPE.USER_TYPE_CERTIFICATE, 0x2);
        userTypeMap.put(INTERGRATION_USER_TYPE.USER_TYPE_SMS, 0x4);
        userTypeMap.put(INTERGRATION_USER_TYPE.USER_TYPE_DYNAMIC, 0x8);
        userTypeMap.put(INTERGRATION_USER_TYPE.USER_TYPE_HARDWAREID, 0x10);
        userTypeMap.put(INTERGRATION_USER_TYPE.USER_TYPE_BINDIP, 0x20);
        userTypeMap.put(INTERGRATION_USER_TYPE.USER_TYPE_BINDMAC, 0x40);
        hostItemInfos = new ArrayList<>();
        intranetInfos = new ArrayList<>();
        internetExceptionInfos = new ArrayList<>();
        terminalRegisterInfo = new ArrayList<>();
        gatewayProfiles = new ArrayList<>();
        ncBasicInfo = new NcBasicInfo();
        globalconfig = new Globalconfig();
        portalconfig = new Portalconfig();
        terminalInfos = new ArrayList<>();
    }

    /**
     * Creates the instance lazily on the first call, and every later call returns that same
     * object.
     */
    public static ControllerProfile getControllerProfile() {
        if (signleInstance == null) {
            signleInstance = new ControllerProfile();
        }
        return signleInstance;
    }

    public void addGatewayProfile(GatewayProfile gateway) {
        gatewayProfiles.add(gateway);
    }

    /**
     * Passes the merge step to each gateway in turn, disabled gateways included.
     */
    public void addGroupResourceAndShortCutToWebResource() {

        for (GatewayProfile gateway : gatewayProfiles) {
            gateway.addGroupResourceAndShortCutToWebResource();
        }
    }


    public void addGroupTcpResourceToTcpResource() {

        for (GatewayProfile gateway : gatewayProfiles) {
            gateway.addGroupTcpResourceToTcpResource();
        }
    }

    public void addHostItemInfo(HostItemInfo hostItemInfo) {
        hostItemInfos.add(hostItemInfo);
    }

    public void addInternetExceptionInfo(InternetExceptionInfo internetExceptionInfo) {
        internetExceptionInfos.add(internetExceptionInfo);
    }

    public void addIntranetInfo(IntranetInfo intranetInfo) {
        intranetInfos.add(intranetInfo);
    }

    public void addTerminalRegisterInfo(TerminalRegisterInfo terminalregisterInfo) {
        terminalRegisterInfo.add(terminalregisterInfo);
    }

    /**
     * The first gateway whose name matches decides the result, and it counts as available only
     * when its enable value is exactly 1. If no gateway matches, the result is false.
     */
    public boolean checkGatewayAvailable(String gatewayName) {
        for (GatewayProfile gateway : gatewayProfiles) {
            if (gateway.getName().equals(gatewayName)) {
                return gateway.getEnable() == 1;
            }
        }
        return false;
    }

    /**
     * Resets only the session values and the network lists. The user name, password, seed, rule
     * XML, terminal info and terminal register entries survive a call.
     */
    public void clearData() {
        seedApplyFlag = false;
        vip = null;
        vipV6 = null;
        sessionId = null;
        version = null;

        // Each gateway clears its own data before the list drops it, so anyone else still holding
        // a GatewayProfile also sees it emptied.
        for (int count = 0, size = gatewayProfiles.size(); count < size; count++) {
            GatewayProfile gatewayProfile = gatewayProfiles.get(count);
            gatewayProfile.clearData();
        }
        gatewayProfiles.clear();
        hostItemInfos.clear();
        intranetInfos.clear();
        internetExceptionInfos.clear();
    }

    public void clearTerminalRegisterInfo() {
        terminalRegisterInfo.clear();
    }

    /**
     * Returns the first gateway whose name matches, or null when none does. Disabled gateways are
     * included.
     */
    public GatewayProfile findGatewayByName(String gatewayName) {
        for (GatewayProfile gateway : gatewayProfiles) {
            if (gateway.getName().equals(gatewayName)) {
                return gateway;
            }
        }
        return null;
    }

    /**
     * Collects NC tunnels from every gateway whose enable value is not 0, in gateway order, into a
     * new list.
     */
    public ArrayList<NcTunnelInfo> getAvailableNcResource() {
        ArrayList<NcTunnelInfo> ncTunnelInfos = new ArrayList<>();
        for (GatewayProfile gatewayProfile : gatewayProfiles) {
            // Any nonzero enable value counts as enabled here, whereas checkGatewayAvailable and
            // modifyWebResourceSSOByMapid require exactly 1.
            if (gatewayProfile.getEnable() == 0) {
                continue;
            }

            for (NcTunnelInfo ncTunnelInfo : gatewayProfile.getNcTunnelInfos()) {

                // A tunnel is kept only if display is nonzero, status equals 1 and authority is
                // nonzero. For example, display 1, status 2 and authority 1 is skipped because the
                // status is not 1.
                if (ncTunnelInfo.getDisplay() == 0 ||
                        ncTunnelInfo.getStatus() != 1 ||
                        ncTunnelInfo.getAuthority() == 0) {
                    continue;
                }

                ncTunnelInfos.add(ncTunnelInfo);
            }
        }
        return ncTunnelInfos;
    }

    /**
     * Gathers the web resources of gateways whose enable value is not 0, leaving the validity test
     * to WebResourceInfo.isWebResourceValid.
     */
    public ArrayList<WebResourceInfo> getAvailableWebResource() {
        ArrayList<WebResourceInfo> list = new ArrayList<>();
        for (GatewayProfile gateway : gatewayProfiles) {
            if (gateway.getEnable() == 0) {
                continue;
            }
            for (WebResourceInfo resource : gateway.getWebResourceInfos()) {

                if (resource.isWebResourceValid()) {
                    list.add(resource);
                }
            }
        }

        return list;
    }

    /**
     * Works like getAvailableWebResource, but for webvpn resources, with validity decided by
     * webvpnResourceValid.
     */
    public ArrayList<WebvpnResourceInfo> getAvailableWebvpnResource() {
        ArrayList<WebvpnResourceInfo> list = new ArrayList<>();
        for (GatewayProfile gateway : gatewayProfiles) {
            if (gateway.getEnable() == 0) {
                continue;
            }

            for (WebvpnResourceInfo resource : gateway.getWebvpnResourceInfos()) {

                if (resource.webvpnResourceValid()) {
                    list.add(resource);
                }
            }
        }
        return list;
    }

    public String getClientJumpPskey() {
        return clientJumpPskey;
    }

    public int getDetectInterval() {
        return detectInterval;
    }

    public String getDns() {
        return mDns;
    }

    public String getDnsV6() {
        return dnsV6;
    }

    public int getExternalKeyType() {
        return externalKeyType;
    }

    /**
     * Returns the profile's own list rather than a copy, so adding to or removing from it changes
     * what the filtered getters see.
     */
    public ArrayList<GatewayProfile> getGatewayProfiles() {
        return gatewayProfiles;
    }

    public Globalconfig getGlobalconfig() {
        return globalconfig;
    }

    public String getHostId() {
        return mHostid;
    }

    public ArrayList<HostItemInfo> getHostItemInfos() {
        return hostItemInfos;
    }

    /**
     * Tests the type's bit against the mask. With a mask of 0x5, USER_TYPE_PASSWORD (0x1) and
     * USER_TYPE_SMS (0x4) are true and USER_TYPE_CERTIFICATE (0x2) is false. A null userType finds
     * no entry, so unboxing the result throws NullPointerException.
     */
    public boolean getIntergrationUserType(INTERGRATION_USER_TYPE userType) {
        return (userTypeMap.get(userType) & intergrationUserType) != 0;
    }

    public String getIntergrationXml() {
        return intergrationXml;
    }

    public int getInternetAccess() {
        return internetAccess;
    }

    public ArrayList<InternetExceptionInfo> getInternetExceptionInfos() {
        return internetExceptionInfos;
    }

    public ArrayList<IntranetInfo> getIntranetInfos() {
        return intranetInfos;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public NcBasicInfo getNcBasicInfo() {
        return ncBasicInfo;
    }

    /**
     * Searches the tunnels of every gateway, disabled ones included, and returns the first one
     * whose name matches, or null if none does.
     */
    public NcTunnelInfo getNcTunnelInfoByName(String name) {
        for (GatewayProfile gatewayProfile : gatewayProfiles) {
            for (NcTunnelInfo ncTunnelInfo : gatewayProfile.getNcTunnelInfos()) {
                if (ncTunnelInfo.getName().equals(name)) {
                    return ncTunnelInfo;
                }
            }
        }
        return null;
    }

    public String getPassword() {
        return password;
    }

    public Portalconfig getPortalConfig() {
        return portalconfig;
    }

    public int getPwdOverTime() {
        return pwdOverTime;
    }

    public int getRuleCheckPeriod() {
        return ruleCheckPeriod;
    }

    public String getRuleCheckedXml() {
        return ruleCheckedXml;
    }

    public String getRuleXml() {
        return ruleXml;
    }

    public String getSeed() {
        return seed;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ArrayList<TerminalInfo> getTerminalInfos() {
        return terminalInfos;
    }

    public ArrayList<TerminalRegisterInfo> getTerminalRegisterInfos() {
        return terminalRegisterInfo;
    }

    public String getUserName() {
        return userName;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionMajor() {
        return versionMajor;
    }

    public int getVersionMinor() {
        return versionMinor;
    }

    public String getVip() {
        return this.vip;
    }


    public String getVipv6() {
        return this.vipV6;
    }

    public boolean isEnablePasswordReset() {
        return enablePasswordReset;
    }

    public boolean isNeedCollectMachineInfo() {
        return needCollectMachineInfo;
    }

    public boolean isSeedApplyFlag() {
        return this.seedApplyFlag;
    }

    /**
     * Updates every valid web resource with this mapid on gateways whose enable value is exactly
     * 1, not just the first match.
     */
    public void modifyWebResourceSSOByMapid(String mapid, String newSSOname, String newSSOpwd) {
        for (GatewayProfile gatewayProfile : gatewayProfiles) {
            if (gatewayProfile.getEnable() == 1) {
                for (WebResourceInfo wr : gatewayProfile.getWebResourceInfos()) {
                    if (wr.isWebResourceValid()) {
                        if (wr.getMapid().equals(mapid)) {
                            wr.setSsoName(newSSOname);
                            wr.setSsoPwd(newSSOpwd);
                        }
                    }
                }
            }
        }
    }

    /**
     * ncBasicInfo and both its isakmpSa and ipsecSa must be non-null, or this throws.
     */
    public void printProfile() {
        DebugLog.print("--------------ControllerProfile-------------------");
        DebugLog.print("Major Version    :" + versionMajor);
        DebugLog.print(((((("Private IP       :" + vip) + "Private IPv6     :" + vipV6) + "Session ID       :" + sessionId) + "DNS              :" + mDns) + "DNSV6            :" + dnsV6) + "InternetAccess   :" + internetAccess);
        DebugLog.print("Seed             :" + seed + "seedApplyFlag    :" + seedApplyFlag);
        DebugLog.print("pwdOverTime      :" + pwdOverTime);
        DebugLog.print("--------------NC_BASIC_CONF-------------------");
        DebugLog.print("PSK              :" + ncBasicInfo.presharedKey + "mode             :" + ncBasicInfo.exchangeMode);
        ncBasicInfo.isakmpSa.log();
        ncBasicInfo.ipsecSa.log();

        DebugLog.print("------------------GatewayInfos----------------------");
        // Each list is logged from a toArray snapshot, one entry at a time.
        Object[] gatewayProfileArray = gatewayProfiles.toArray();
        for (Object item : gatewayProfileArray) {
            GatewayProfile gatewayInfo = (GatewayProfile) item;
            gatewayInfo.printProfile();
            DebugLog.print("\n");
        }
        DebugLog.print("\n");
        DebugLog.print("------------------HostItemInfos----------------------");
        Object[] hostItemArray = hostItemInfos.toArray();
        for (Object item : hostItemArray) {
            HostItemInfo hostItemInfo = (HostItemInfo) item;
            DebugLog.print("host=" + hostItemInfo.host + "  ip=" + hostItemInfo.ip + " ipv6=" + hostItemInfo.ipv6);
        }
        DebugLog.print("\n");
        DebugLog.print("-------------------IntranetInfos---------------------");
        Object[] intranetInfoArray = intranetInfos.toArray();
        for (Object item : intranetInfoArray) {
            IntranetInfo intranetInfo = (IntranetInfo) item;
            DebugLog.print("ip=" + intranetInfo.ip + "  netmask=" + intranetInfo.netmask);
        }
        DebugLog.print("\n");
        DebugLog.print("-------------InternetExceptionInfos-------------------");
        Object[] interNetItemArray = internetExceptionInfos.toArray();
        for (Object item : interNetItemArray) {
            InternetExceptionInfo internetExceptionInfo = (InternetExceptionInfo) item;
            DebugLog.print("ip=" + internetExceptionInfo.ip + "  netmask=" + internetExceptionInfo.netmask);
        }
        DebugLog.print("\n");
    }

    public void setClientJumpPskey(String cjp) {
        clientJumpPskey = cjp;
    }

    public void setDetectInterval(int interval) {
        detectInterval = interval;
    }

    public void setDns(String dns) {
        mDns = dns;
    }

    public void setDnsV6(String dns) {
        dnsV6 = dns;
    }

    public void setExternalKeyType(int type) {
        externalKeyType = type;
    }


    public void setGlobalconfig(Globalconfig globalconfig) {
        this.globalconfig = globalconfig;
    }

    public void setHostId(String hostId) {
        mHostid = hostId;
    }

    /**
     * Takes the whole bit mask as given; getIntergrationUserType later reads single bits from it.
     */
    public void setIntergrationUserType(int type) {
        intergrationUserType = type;
    }

    public void setIntergrationXml(String intergrationXml) {
        this.intergrationXml = intergrationXml;
    }

    public void setInternetAccess(int internet) {
        internetAccess = internet;
    }

    public void setLoginTime(long time) {
        loginTime = time;
    }

    public void setNcBasicInfo(NcBasicInfo ncBasicInfo) {
        this.ncBasicInfo = ncBasicInfo;
    }

    /**
     * Only exactly 1 turns this on, so 3 gives false, unlike setEnablePasswordReset(int), which
     * reads only the lowest bit.
     */
    public void setNeedCollectMachineInfo(int value) {
        needCollectMachineInfo = (value == 1);
    }

    public void setPassword(String password) {
        this.password = password;
    }


    public void setPwdOverTime(int pwdOverTime) {
        this.pwdOverTime = pwdOverTime;
    }

    public void setRuleCheckPeriod(int period) {
        ruleCheckPeriod = period;
    }

    public void setRuleCheckedXml(String ruleCheckedXml) {
        this.ruleCheckedXml = ruleCheckedXml;
    }

    public void setRuleXml(String ruleXml) {
        this.ruleXml = ruleXml;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public void setSeedApplyFlag(boolean seedApplyFlag) {
        this.seedApplyFlag = seedApplyFlag;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionMajor(int versionMajor) {
        this.versionMajor = versionMajor;
    }

    public void setVersionMinor(int versionMinor) {
        this.versionMinor = versionMinor;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setVipv6(String vip) {
        this.vipV6 = vip;
    }
}
