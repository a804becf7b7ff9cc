/*
 * Holds one gateway's settings and the resources it offers: tunnels, web, web VPN, TCP, remote and
 * group resources, each in its own list created in the constructor and filled by the add methods.
 * Two methods, addGroupResourceAndShortCutToWebResource and addGroupTcpResourceToTcpResource, turn
 * enabled group entries into flat entries and append them to the web and TCP lists. They only find
 * something to expand once the group list has been filled. The display getters return filtered new
 * lists, while the plain list getters hand out the stored lists themselves. clearData empties
 * every list and resets the address, name, version and port fields, and printProfile logs the
 * whole profile through DebugLog.
 */
package com.elnerel.etrust.sdk.data.profile;

import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.EmptyHolder;
import com.elnerel.etrust.sdk.GatewayConfig;
import com.elnerel.etrust.sdk.GroupResourceInfo;
import com.elnerel.etrust.sdk.IpAddressInfo;
import com.elnerel.etrust.sdk.LoggingBuilder;
import com.elnerel.etrust.sdk.RemoteResourceInfo;
import com.elnerel.etrust.sdk.StringBuilderFactory;

import java.util.ArrayList;

public class GatewayProfile {
    private final String TAG = "GatewayProfile";
    private String version;
    private String name;
    private String status;
    private String addr;
    /**
     * Ports are kept as the raw strings given to the setters; getSpaport and getSslport parse them
     * on every call, while getNcport returns the string unchanged.
     */
    private String
            spaport,
            sslport,
            ncport;
    private String ncEnc;
    private String ncHash;
    /**
     * Derived by setStatus: 1 when status is exactly "on", otherwise 0; setEnable can overwrite it
     * afterwards.
     */
    private int enable;
    private boolean mGatewayIsDomain = false;
    private String mGatewayDomain;

    private ArrayList<NcTunnelInfo> mNcTunnelInfos;
    private ArrayList<WebResourceInfo> mWebResourceInfos;
    private ArrayList<WebvpnResourceInfo> mWebvpnResourceInfos;
    /**
     * TCP resources are stored as GatewayConfig entries, and flattened group TCP entries built by
     * addGroupTcpResourceToTcpResource are appended here with groupResource set.
     */
    private ArrayList<GatewayConfig> mTcpResourceInfos;
    private ArrayList<RemoteResourceInfo> mRemoteResourceInfos;

    /**
     * Group entries stay here after expansion; the expansion methods copy from them but never
     * remove them.
     */
    private ArrayList<GroupResourceInfo> mGroupResourceInfos;

    /**
     * All six lists are created only here and are never reassigned, so the list getters never
     * return null and a caller holding a list sees later additions and the clear in clearData.
     */
    public GatewayProfile() {
        mNcTunnelInfos = new ArrayList<NcTunnelInfo>();
        mWebResourceInfos = new ArrayList<WebResourceInfo>();
        mWebvpnResourceInfos = new ArrayList<WebvpnResourceInfo>();
        mTcpResourceInfos = new ArrayList<GatewayConfig>();
        mRemoteResourceInfos = new ArrayList<RemoteResourceInfo>();
        mGroupResourceInfos = new ArrayList<GroupResourceInfo>();
    }

    /**
     * gateway info
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setStatus(String status) {

        this.status = status;
        // The comparison is exact and case-sensitive, and a null status gives 0 instead of an
        // exception because the literal is the receiver: "on" sets 1, while "ON" or "off" sets 0.
        if ("on".equals(status)) {
            this.enable = 1;
        } else {
            this.enable = 0;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddr() {
        return addr;
    }

    public int getSpaport() {
        // Parses on every call: "443" gives 443, while a null, empty or non-numeric value throws
        // NumberFormatException, so setSpaport must have stored digits first.
        int result = Integer.parseInt(spaport);
        return result;
    }

    public int getSslport() {
        // Same rule as getSpaport: the stored string must hold a decimal integer or
        // NumberFormatException is thrown.
        int result = Integer.parseInt(sslport);
        return result;
    }

    public String getNcport() {
        return ncport;
    }

    public void setSpaport(String spaport) {
        synchronized (this) {
            this.spaport = spaport;
        }
    }

    public void setSslport(String sslport) {
        synchronized (this) {
            this.sslport = sslport;
        }
    }

    public void setNcport(String ncport) {
        synchronized (this) {
            this.ncport = ncport;
        }
    }

    public int getEnable() {
        return enable;
    }

    /**
     * Overrides the value derived by setStatus; a later setStatus call replaces it again, so the
     * order of the two calls decides the result.
     */
    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getNcEnc() {
        return ncEnc;
    }

    public void setNcEnc(String ncEnc) {
        this.ncEnc = ncEnc;
    }

    public String getNcHash() {
        return ncHash;
    }

    public void setNcHash(String ncHash) {
        this.ncHash = ncHash;
    }

    /**
     * Returns the stored list itself, so changes made through it change this profile.
     */
    public ArrayList<NcTunnelInfo> getNcTunnelInfos() {
        return mNcTunnelInfos;
    }

    public void addNcTunnelInfo(NcTunnelInfo ncTunnel) {
        mNcTunnelInfos.add(ncTunnel);
    }

    public void addGroupResourceInfos(GroupResourceInfo info) {
        mGroupResourceInfos.add(info);
    }

    public void addWebResourceInfo(WebResourceInfo info) {
        mWebResourceInfos.add(info);
    }

    public void addWebvpnResourceInfo(WebvpnResourceInfo info) {
        mWebvpnResourceInfos.add(info);
    }

    public void addTcpResourceInfo(GatewayConfig info) {
        mTcpResourceInfos.add(info);
    }

    public void addRemoteResourceInfo(RemoteResourceInfo info) {
        mRemoteResourceInfos.add(info);
    }

    public ArrayList<WebvpnResourceInfo> getWebvpnResourceInfos() {
        return mWebvpnResourceInfos;
    }

    public ArrayList<WebResourceInfo> getWebResourceInfos() {
        return mWebResourceInfos;
    }

    public ArrayList<WebResourceInfo> getDisplayWebResourceInfos() {
        // A new list on every call, so a caller can change it without touching mWebResourceInfos;
        // the entries in it are still shared.
        ArrayList<WebResourceInfo> list = new ArrayList<WebResourceInfo>();
        // When the controller's major version is 0 the result is always empty, whatever this
        // profile holds.
        if (ControllerProfile.getControllerProfile().getVersionMajor() == 0) {
            return list;
        }
        for (WebResourceInfo info : mWebResourceInfos) {
            if (info.isWebResourceValid()) {
                list.add(info);
            }
        }
        return list;
    }

    public ArrayList<GatewayConfig> getTcpResourceInfos() {
        return mTcpResourceInfos;
    }

    public ArrayList<GroupResourceInfo> getGroupResourceInfos() {
        return mGroupResourceInfos;
    }

    public ArrayList<RemoteResourceInfo> getRemoteResourceInfos() {
        return mRemoteResourceInfos;
    }

    public void addGroupResourceAndShortCutToWebResource() {
        // The size is read once, so any entries appended to mWebResourceInfos during the loop are
        // not visited here. This includes entries added by the shortcut call, which receives that
        // list.
        int size = mWebResourceInfos.size();
        for (int i = 0; i < size; i++) {
            WebResourceInfo info = mWebResourceInfos.get(i);
            if (info.isWebResourceValid()) {
                info.addShortCutInfoToVpnProfileWebResource(mWebResourceInfos, info, info.getName(), info.getMapid());
            }
        }

        size = mGroupResourceInfos.size();
        for (int i = 0; i < size; i++) {
            GroupResourceInfo info = mGroupResourceInfos.get(i);
            // Only groups with authority 1 and status 1 are expanded; every other group stays only
            // in mGroupResourceInfos.
            if (info.authority == 1 && info.status == 1) {
                // resource type 1: web group
                if (info.resourceType == 1) {
                    ArrayList<WebResourceInfo> webList = mWebResourceInfos;
                    if (info.resourceType == 1) {
                        ArrayList<WebResourceInfo> subWebList = info.webResources;
                        // Only the first sub-resource is consulted, so an enabled web group must
                        // have at least one entry in webResources or get(0) throws
                        // IndexOutOfBoundsException.
                        if (subWebList.get(0).isWebResourceValid()) {
                            // The new entry takes the URI, authority, status and display of the
                            // first sub-resource but the group's mapId, name and gateway. It is
                            // also flagged as a group shortcut.
                            WebResourceInfo webinfo = new WebResourceInfo();
                            webinfo.setUri(subWebList.get(0).getUri());
                            webinfo.setMapid(info.mapId);
                            webinfo.setName(info.name);
                            webinfo.setGateway(info.gateway);
                            webinfo.setAuthority(subWebList.get(0).getAuthority());
                            webinfo.setStatus(subWebList.get(0).getStatus());
                            webinfo.setDisplay(subWebList.get(0).getDisplay());
                            webinfo.setIsGroupShortCutResource(true);
                            // Appended to the stored web list, so each call of this method adds
                            // another copy for every qualifying group.
                            webList.add(webinfo);
                            // Unlike the first loop, which passes the main web list, this call
                            // passes the group's own sub-list and first entry together with the
                            // group's name and mapId.
                            webinfo.addShortCutInfoToVpnProfileWebResource(
                                    subWebList, subWebList.get(0), info.name, info.mapId);
                        }
                    }
                }
            }
        }
    }

    public void addGroupTcpResourceToTcpResource() {
        int size = mGroupResourceInfos.size();
        for (int i = 0; i < size; i++) {
            GroupResourceInfo groupInfo = mGroupResourceInfos.get(i);
            // Same gate as for web groups: authority 1 and status 1 on the group, and here
            // resource type 2.
            if (groupInfo.authority == 1 && groupInfo.status == 1) {
                // resource type 2: tcp group
                if (groupInfo.resourceType == 2) {
                    ArrayList<GatewayConfig> mTcpList = mTcpResourceInfos;
                    if (groupInfo.resourceType == 2) {
                        ArrayList<GatewayConfig> subTcpList = groupInfo.tcpResources;
                        GatewayConfig config = subTcpList.get(0);
                        // Checked on the first sub-entry: both authority and statusCode must be 1,
                        // so for example statusCode 0 skips the group entirely; an empty
                        // tcpResources list throws at get(0).
                        if (config.authority == 1 && config.statusCode == 1) {
                            GatewayConfig tcpInfo = new GatewayConfig();
                            tcpInfo.mapId = groupInfo.mapId;
                            tcpInfo.name = groupInfo.name;
                            tcpInfo.authority = subTcpList.get(0).authority;
                            tcpInfo.statusCode = subTcpList.get(0).statusCode;
                            tcpInfo.enabled = subTcpList.get(0).enabled;
                            tcpInfo.groupResource = true;
                            tcpInfo.port = subTcpList.get(0).port;
                            // Addresses and domain names are copied one by one into the new
                            // entry's own lists; the IpAddressInfo objects and strings themselves
                            // are shared with the group's first entry.
                            for (IpAddressInfo ai : subTcpList.get(0).addresses) {
                                tcpInfo.addresses.add(ai);
                            }
                            for (String domain : subTcpList.get(0).domainNames) {
                                tcpInfo.domainNames.add(domain);
                            }

                            // Appended to the stored TCP list, so calling this method twice adds a
                            // second copy of each qualifying group.
                            mTcpList.add(tcpInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first tunnel whose name equals the argument, so with duplicate names the later
     * ones are never returned; a null name or no match gives null.
     */
    public NcTunnelInfo getNcTunnelInfoByName(String name) {
        for (int i = 0; i < mNcTunnelInfos.size(); i++) {
            if (name != null) {
                if (name.equals(mNcTunnelInfos.get(i).getName())) {
                    return mNcTunnelInfos.get(i);
                }
            }
        }

        return null;
    }

    public ArrayList<String> test() {
        ArrayList<String> saa = null;

        return saa;
    }

    public ArrayList<NcTunnelInfo> getDisplayNcTunnelInfos() {
        ArrayList<NcTunnelInfo> list = new ArrayList<NcTunnelInfo>();
        for (NcTunnelInfo info : mNcTunnelInfos) {
            // A tunnel is listed only when both display and status are nonzero, so display 1 with
            // status 0 is skipped; the result is a new list of shared entries.
            if (0 != info.getDisplay() && 0 != info.getStatus()) {
                list.add(info);
            }
        }

        return list;
    }

    /**
     * Clears the gateway fields and all resource lists.
     */
    public void clearData() {
        // Only the fields reset below change here; ncEnc, ncHash and enable keep their values.
        version = null;
        name = null;
        status = null;
        addr = null;

        spaport = null;
        sslport = null;
        ncport = null;

        // Each tunnel and web entry is cleared before its list is emptied, so a caller still
        // holding one of these objects finds it emptied as well.
        int size = mNcTunnelInfos.size();
        for (int i = 0; i < size; i++) {
            mNcTunnelInfos.get(i).clearData();
        }
        mNcTunnelInfos.clear();

        size = mWebResourceInfos.size();
        for (int i = 0; i < size; i++) {
            mWebResourceInfos.get(i).clearData();
        }
        mWebResourceInfos.clear();

        mWebvpnResourceInfos.clear();

        // TCP entries have their address lists cleared before the TCP list itself is emptied.
        size = mTcpResourceInfos.size();
        for (int i = 0; i < size; i++) {
            GatewayConfig info = mTcpResourceInfos.get(i);
            info.addresses.clear();
        }
        mTcpResourceInfos.clear();

        mRemoteResourceInfos.clear();
        size = mGroupResourceInfos.size();
        int subsize;
        for (int i = 0; i < size; i++) {
            GroupResourceInfo info = mGroupResourceInfos.get(i);
            // Each group's web sub-entries are cleared one by one, while its tcpResources list is
            // only emptied.
            subsize = info.webResources.size();
            for (int j = 0; j < subsize; j++) {
                info.webResources.get(j).clearData();
            }
            info.webResources.clear();
            info.tcpResources.clear();
        }
        mGroupResourceInfos.clear();
    }

    public void modifySSO(String mapid, String name, String pwd) {
        // Updates every web entry whose mapid matches, including group shortcut copies that carry
        // the group's mapId. A null argument matches nothing, but an entry with a null mapid
        // throws NullPointerException.
        for (int i = 0; i < mWebResourceInfos.size(); i++) {
            WebResourceInfo info = mWebResourceInfos.get(i);
            if (info.getMapid().equals(mapid)) {
                info.setSsoName(name);
                info.setSsoPwd(pwd);
            }
        }
    }

    public void printProfile() {

        // The nested calls build one line from the innermost builder outward, pairing each label
        // with the field passed after it and ending with the hash appended directly.
        DebugLog.log(LoggingBuilder.appendAndLog(
                LoggingBuilder.appendAndLog(
                        LoggingBuilder.appendAndLog(
                                LoggingBuilder.appendAndLog(
                                        LoggingBuilder.appendAndLog(
                                                LoggingBuilder.appendAndLog(
                                                        LoggingBuilder.appendAndLog(
                                                                LoggingBuilder.appendAndLog(
                                                                        StringBuilderFactory.newBuilder(
                                                                                "version          :"),
                                                                        version,
                                                                        "name             :"),
                                                                name,
                                                                "status           :"),
                                                        status,
                                                        "addr             :"),
                                                addr,
                                                "spaport          :"),
                                        spaport,
                                        "sslport          :"),
                                sslport,
                                "ncport           :"),
                        ncport,
                        "enc              :"),
                ncEnc,
                "hash             :").append(ncHash).toString());

        DebugLog.log("---------NCTunnelInfos-------------");

        // toArray copies the current contents, and the loop walks that copy.
        Object[] nctunnelOb = mNcTunnelInfos.toArray();

        for (Object ob : nctunnelOb) {
            NcTunnelInfo nc = (NcTunnelInfo) ob;
            nc.printNcTunnelInfo();
            DebugLog.log("\n");
        }
        DebugLog.log("--------GroupResourceInfos----------");

        Object[] groupResourceOb = mGroupResourceInfos.toArray();
        for (Object ob : groupResourceOb) {
            GroupResourceInfo groupInfo = (GroupResourceInfo) ob;
            DebugLog.log(LoggingBuilder.appendAndLog(
                    LoggingBuilder.appendAndLog(
                            LoggingBuilder.appendAndLog(
                                    new StringBuilder().append("--------->  name:"),
                                    groupInfo.name,
                                    "--------->  gateway:"),
                            groupInfo.gateway,
                            "--------->  mapid:"),
                    groupInfo.mapId,
                    "--------->  status:").append(groupInfo.status).toString());

            DebugLog.log("--------->  authority:" + groupInfo.authority);
            // Each group's web and TCP sub-entries are printed with their own dump methods, each
            // followed by a blank line.
            int size = groupInfo.webResources.size();
            for (int i = 0; i < size; i++) {
                groupInfo.webResources.get(i).printWebResourceInfo();
                DebugLog.log("\n");
            }

            size = groupInfo.tcpResources.size();
            for (int i = 0; i < size; i++) {
                groupInfo.tcpResources.get(i).dump();
                DebugLog.log("\n");
            }

            DebugLog.log("\n");
        }

        DebugLog.log("-------------WebResourceInfos------");
        Object[] webResourceOb = mWebResourceInfos.toArray();
        for (Object ob : webResourceOb) {
            WebResourceInfo webInfo = (WebResourceInfo) ob;
            webInfo.printWebResourceInfo();
            DebugLog.log("\n");
        }

        DebugLog.log("-------------WeblinkResourceInfos------");
        Object[] weblinkResourceOb = mWebvpnResourceInfos.toArray();
        for (Object ob : weblinkResourceOb) {
            WebvpnResourceInfo weblinkInfo = (WebvpnResourceInfo) ob;
            weblinkInfo.printWebvpnResourceInfo();
            DebugLog.log("\n");
        }
        DebugLog.log("-------------TcpResourceInfos------");

        Object[] tcpResourcesOb = mTcpResourceInfos.toArray();

        for (Object ob : tcpResourcesOb) {
            GatewayConfig tcpInfo = (GatewayConfig) ob;
            tcpInfo.dump();
            DebugLog.log("\n");
        }

        DebugLog.log("-------------RemoteResourceInfos----");
        Object[] remotResourceOb = mRemoteResourceInfos.toArray();

        for (Object ob : remotResourceOb) {
            RemoteResourceInfo remoteInfo = (RemoteResourceInfo) ob;
            DebugLog.log("--------->  name:null");
            DebugLog.log("--------->  mapid:null");
            DebugLog.log("--------->  status:0");
            DebugLog.log("--------->  authority:0");

            for (EmptyHolder emptyHolder : remoteInfo.entries) {
                DebugLog.log("--------->  addr:null");
                DebugLog.log("--------->  port:null");
            }

            DebugLog.log("\n");
        }
        DebugLog.log("\n");
    }

}
