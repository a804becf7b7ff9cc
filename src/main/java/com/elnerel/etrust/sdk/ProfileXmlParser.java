/*
 * Copies values from an already parsed DOM tree into the profile object returned by
 * ControllerProfile.getControllerProfile(). parseControllerProfile walks the top-level element
 * list and dispatches on each element name. It writes session, user, gateway, intranet, DNS and
 * resource data into that shared profile, and hands web, TCP/UDP and IPsec proposal elements to
 * helper methods. Outside a group, those helpers link the objects they build to a gateway found by
 * name, so which links form depends on which gateways were already added. collectAttributeMap is a
 * separate flat helper that gathers a fixed set of attribute names into a map.
 */
package com.elnerel.etrust.sdk;

import android.util.Log;

import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.GatewayProfile;
import com.elnerel.etrust.sdk.data.profile.NcTunnelInfo;
import com.elnerel.etrust.sdk.data.profile.WebResourceInfo;
import com.elnerel.etrust.sdk.data.profile.WebvpnResourceInfo;
import com.elnerel.etrust.sdk.logic.AuthService;
import com.elnerel.etrust.sdk.tools.Utils;

import java.util.HashMap;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The class has only static members and keeps no state of its own beyond two constants. Callers
 * use the parse methods without an instance, and everything parsed ends up in the object returned
 * by ControllerProfile.getControllerProfile() or in the objects the helpers return.
 */
public class ProfileXmlParser
{
    public static final String logPrefix = "cd:";

    /**
     * Takes the child nodes of the controller response root and fills the shared profile in
     * document order. Each top-level element is handled by its name, and unknown names are
     * skipped. Each attribute is optional on its own. A numeric attribute that is present must
     * still pass Integer.parseInt, so a value such as "abc" or " 1" throws NumberFormatException.
     * Nothing here catches it, so the method ends with the profile only partly filled.
     */
    static public void parseControllerProfile(NodeList nodeList) {
        // Fetched once here. Several cases below call getControllerProfile() again instead of
        // using this local, and each of those writes to whatever that accessor returns at that
        // moment.
        ControllerProfile controllerProfile = ControllerProfile.getControllerProfile();

        int length = nodeList.getLength();

        // Indexes the NodeList directly. Each item is read live from the DOM, so the loop expects
        // the tree not to change while parsing runs.
        for (int i = 0; i < length; ++i) {
            Node childNode = nodeList.item(i);

            // Only ELEMENT_NODE is handled. Whitespace text, comments and other node types fall
            // out of this switch untouched.
            switch (childNode.getNodeType()) {
                case Node.ELEMENT_NODE:
                    String childName = childNode.getNodeName();
                    switch (childName) {
                        // major and minor are applied separately. An element with only major="2"
                        // updates the major number and leaves the minor number as it was before
                        // this call.
                        case "VERSION": {
                            NamedNodeMap attributes = childNode.getAttributes();
                            Node majorNode = attributes.getNamedItem("major");
                            if (majorNode != null) {//已判断
                                controllerProfile.setVersionMajor(Integer.parseInt(majorNode.getNodeValue()));
                            }
                            Node minorNode = attributes.getNamedItem("minor");
                            if (minorNode != null) {//已判断
                                controllerProfile.setVersionMinor(Integer.parseInt(minorNode.getNodeValue()));
                            }
                            break;
                        }

                        // Unlike VERSION, this version is stored as the raw string with no numeric
                        // parsing, so any text is accepted.
                        case "CONTROLLER": {
                            NamedNodeMap controllerAttributes = childNode.getAttributes();
                            Node version = controllerAttributes.getNamedItem("version");
                            if (version != null) {//已判断
                                controllerProfile.setVersion(version.getNodeValue());
                            }
                            break;
                        }

                        // Each SESSION attribute is applied on its own, and a missing one leaves
                        // the earlier profile value in place rather than clearing it.
                        // collect_machineinfo and detect_interval must be integers. id, both
                        // virtual addresses and seed are stored exactly as given.
                        case "SESSION": {
                            NamedNodeMap sessionAttributes = childNode.getAttributes();
                            Node id = sessionAttributes.getNamedItem("id");
                            if (id != null) {//已判断
                                controllerProfile.setSessionId(id.getNodeValue());
                            }

                            Node collectMachineInfo = sessionAttributes.getNamedItem("collect_machineinfo");
                            if (collectMachineInfo != null) {//已判断
                                controllerProfile.setNeedCollectMachineInfo(Integer.parseInt(collectMachineInfo.getNodeValue()));
                            }

                            Node detectInterval = sessionAttributes.getNamedItem("detect_interval");
                            if (detectInterval != null) {//已判断
                                controllerProfile.setDetectInterval(Integer.parseInt(detectInterval.getNodeValue()));
                            }

                            // The IPv4 and IPv6 virtual addresses are stored as plain strings with
                            // no format check here. Either one may be present without the other.
                            Node vip=sessionAttributes.getNamedItem("virtual_ipv4");
                            if(vip!=null)
                            {
                                controllerProfile.setVip(vip.getNodeValue());
                            }

                            Node vipv6=sessionAttributes.getNamedItem("virtual_ipv6");
                            if(vipv6!=null)
                            {
                                controllerProfile.setVipv6(vipv6.getNodeValue());
                            }
                            Node seed = sessionAttributes.getNamedItem("seed");
                            if(seed != null) {
                                controllerProfile.setSeed(seed.getNodeValue());
                            }
                            break;
                        }

                        // Delegates to parseIntranetListSetting, which appends one entry per
                        // complete ITEM. The break after the braces has the same effect as a break
                        // inside them.
                        case "INTRANET_LIST":{
                            parseIntranetListSetting(childNode);
                        }
                        break;

                        // type, internet-access, modify_flag and pwd_overtime must be integers.
                        // name and client_jump_pskey are stored as given. internet-access is
                        // written through a fresh getControllerProfile() call rather than the
                        // local.
                        case "USER": {
                            NamedNodeMap userAttributes = childNode.getAttributes();
                            Node userName = userAttributes.getNamedItem("name");
                            if (userName != null) {//已判断
                                controllerProfile.setUserName(userName.getNodeValue());
                            }
                            Node type = userAttributes.getNamedItem("type");
                            if(type != null){//已判断
                                controllerProfile.setIntergrationUserType(Integer.parseInt(type.getNodeValue()));
                            }

                            Node internetAccess = userAttributes.getNamedItem("internet-access");
                            if (internetAccess != null) {
                                ControllerProfile.getControllerProfile().setInternetAccess(Integer.parseInt(internetAccess.getNodeValue()));
                            }

                            Node modifyFlag = userAttributes.getNamedItem("modify_flag");
                            if(modifyFlag != null){
                                controllerProfile.setEnablePasswordReset(Integer.parseInt(modifyFlag.getNodeValue()));
                            }
                            Node jumpPskey = userAttributes.getNamedItem("client_jump_pskey");
                            if (jumpPskey != null){
                                controllerProfile.setClientJumpPskey(jumpPskey.getNodeValue());
                            }
                            Node seedApplyFlag = userAttributes.getNamedItem("seed_apply_flag");
                            if(seedApplyFlag != null) {
                                // The flag is true only when the value parses to exactly 1. For
                                // example, "1" gives true, while "0" and "2" give false, and a
                                // non-numeric value throws.
                                controllerProfile.setSeedApplyFlag(1 == Integer.parseInt(seedApplyFlag.getNodeValue()));
                            }
                            Node overtime = userAttributes.getNamedItem("pwd_overtime");
                            if(overtime!=null)
                            {
                                controllerProfile.setPwdOverTime(Integer.parseInt(overtime.getNodeValue()));
                            }
                            break;
                        }

                        // Children are matched by name only. Whitespace text nodes are named
                        // #text, so they never match ITEM. An ITEM is stored only when it has both
                        // ip and mask, so one with only ip is dropped without notice. Entries are
                        // appended in document order.
                        case "INTERNET_EXCEPTION_LIST": {
                            NodeList subNodeList = childNode.getChildNodes();
                            int subLength = subNodeList.getLength();
                            for (int i1 = 0; i1 < subLength; ++i1) {
                                Node node = subNodeList.item(i1);
                                if("ITEM".equals(node.getNodeName())) {
                                    NamedNodeMap attributes = node.getAttributes();
                                    Node ipNode = attributes.getNamedItem("ip");
                                    Node maskNode = attributes.getNamedItem("mask");

                                    if(maskNode != null && ipNode != null) {//已判断
                                        ControllerProfile.getControllerProfile().addInternetExceptionInfo(new InternetExceptionInfo(ipNode.getNodeValue(), maskNode.getNodeValue()));
                                    }
                                }
                            }
                            break;
                        }

                        // Each GATEWAY child becomes a new GatewayProfile, which is registered
                        // through addGatewayProfile before any of its attributes are read. The
                        // setters that follow act on that same local object. The name attribute is
                        // what resource elements refer to through their own gateway attribute.
                        case "GATEWAY_LIST": {
                            NodeList gatewayNodeList = childNode.getChildNodes();
                            int glength = gatewayNodeList.getLength();
                            for (int i1 = 0; i1 < glength; ++i1) {
                                Node gatewayNode = gatewayNodeList.item(i1);
                                if("GATEWAY".equals(gatewayNode.getNodeName())){
                                    GatewayProfile gatewayProfile = new GatewayProfile();
                                    ControllerProfile.getControllerProfile().addGatewayProfile(gatewayProfile);

                                    NamedNodeMap attributes = gatewayNode.getAttributes();
                                    Node versionNode = attributes.getNamedItem("version");
                                    if (versionNode != null) {//已判断
                                        gatewayProfile.setVersion(versionNode.getNodeValue());
                                    }
                                    Node nameNode = attributes.getNamedItem("name");
                                    if(nameNode != null) {//已判断
                                        gatewayProfile.setName(nameNode.getNodeValue());
                                    }
                                    Node statusNode = attributes.getNamedItem("status");
                                    if(statusNode != null) {//已判断
                                        gatewayProfile.setStatus(statusNode.getNodeValue());
                                    }
                                    Node addrNode = attributes.getNamedItem("addr");
                                    if(addrNode != null) {//已判断
                                        gatewayProfile.setAddr(addrNode.getNodeValue());
                                    }
                                    // Ports and the nc_enc and nc_hash values are kept as strings,
                                    // so no numeric check happens for them here.
                                    Node spaportNode = attributes.getNamedItem("spaport");
                                    if(spaportNode != null) {//已判断
                                        gatewayProfile.setSpaport(spaportNode.getNodeValue());
                                    }
                                    Node sslportNode = attributes.getNamedItem("sslport");
                                    if(sslportNode != null) {//已判断
                                        gatewayProfile.setSslport(sslportNode.getNodeValue());
                                    }
                                    Node nsport = attributes.getNamedItem("ncport");
                                    if(nsport != null) {//已判断
                                        gatewayProfile.setNcport(nsport.getNodeValue());
                                    }
                                    Node gatewayNcEnc = attributes.getNamedItem("nc_enc");
                                    if(gatewayNcEnc != null) {//已判断
                                        gatewayProfile.setNcEnc(gatewayNcEnc.getNodeValue());
                                    }
                                    Node gatewayNcHash = attributes.getNamedItem("nc_hash");
                                   if(gatewayNcHash != null) {//已判断
                                        gatewayProfile.setNcHash(gatewayNcHash.getNodeValue());
                                    }
                                }
                            }
                            break;
                        }

                        // Dispatches each element child to one of six resource kinds and ignores
                        // other names. WEB_RESOURCE and TCPUDP_RESOURCE at this level are parsed
                        // with inGroup false, so the helpers attach them to their gateway
                        // themselves. The same names inside a GROUP_RESOURCE are parsed with
                        // inGroup true and collected into the group.
                        case "RESOURCE_LIST": {
                            NodeList resourceNodeList = childNode.getChildNodes();
                            int rLength = resourceNodeList.getLength();
                            for (int i1 = 0; i1 < rLength; ++i1) {
                                Node resourceNode = resourceNodeList.item(i1);
                                // Here the node type is checked before the name switch, because
                                // the switch compares strings and a text node's #text name would
                                // otherwise reach it.
                                if(resourceNode.getNodeType() == Node.ELEMENT_NODE){
                                    String nodeName = resourceNode.getNodeName();
                                    switch (nodeName) {
                                        // Builds a WebvpnResourceInfo and links it to the named
                                        // gateway as soon as the gateway attribute is read, then
                                        // keeps filling fields on the same object. A resource with
                                        // no gateway attribute, or one that names a gateway
                                        // findGatewayByName does not return, is built but stored
                                        // nowhere.
                                        case "WEBVPN_RESOURCE": {
                                            WebvpnResourceInfo webvpnResource = new WebvpnResourceInfo();
                                            NamedNodeMap webvpnAttributes = resourceNode.getAttributes();
                                            Node webvpnNameNode = webvpnAttributes.getNamedItem("name");
                                            if (webvpnNameNode != null) {//已判断
                                                webvpnResource.setName(webvpnNameNode.getNodeValue());
                                            }
                                            Node webvpnDisplayNameNode = webvpnAttributes.getNamedItem("display_name");
                                            if (webvpnDisplayNameNode != null) {//已判断
                                                webvpnResource.setDisplayName(webvpnDisplayNameNode.getNodeValue());
                                            }
                                            Node webvpnGatewayNode = webvpnAttributes.getNamedItem("gateway");
                                            if (webvpnGatewayNode != null) {//已判断
                                                webvpnResource.setGateway(webvpnGatewayNode.getNodeValue());

                                                GatewayProfile gatewayInfo = ControllerProfile.getControllerProfile().findGatewayByName(webvpnGatewayNode.getNodeValue());
                                                if(gatewayInfo != null) {
                                                    gatewayInfo.addWebvpnResourceInfo(webvpnResource);
                                                }
                                            }
                                            Node webvpnIconNode = webvpnAttributes.getNamedItem("icon");
                                            if (webvpnIconNode != null) {//已判断
                                                webvpnResource.setIcon(webvpnIconNode.getNodeValue());
                                            }
                                            // display, status, sso_type, sso_modifiable and
                                            // authority are integers here and must be numeric.
                                            // name, prefix, mapid and sso_name are stored as
                                            // given.
                                            Node webvpnDisplayNode = webvpnAttributes.getNamedItem("display");
                                            if (webvpnDisplayNode != null) {//已判断
                                                webvpnResource.setDisplay(Integer.parseInt(webvpnDisplayNode.getNodeValue()));
                                            }
                                            Node prefixNode = webvpnAttributes.getNamedItem("prefix");
                                            if (prefixNode != null) {//已判断
                                                webvpnResource.setPrefix(prefixNode.getNodeValue());
                                            }
                                            Node webvpnMapidNode = webvpnAttributes.getNamedItem("mapid");
                                            if (webvpnMapidNode != null) {//已判断
                                                webvpnResource.setMapid(webvpnMapidNode.getNodeValue());
                                            }
                                            Node webvpnUriNode = webvpnAttributes.getNamedItem("uri");
                                            if (webvpnUriNode != null) {//已判断
                                                // The uri value goes through Utils.decryptionBase64,
                                                // and the resulting bytes become a String using the
                                                // platform default charset.
                                                byte[] tmp = Utils.decryptionBase64(webvpnUriNode.getNodeValue());
                                                webvpnResource.setUri(new String(tmp));
                                            }
                                            Node webvpnStatusNode = webvpnAttributes.getNamedItem("status");
                                            if (webvpnStatusNode != null) {//已判断
                                                webvpnResource.setStatus(Integer.parseInt(webvpnStatusNode.getNodeValue()));
                                            }
                                            Node webvpnSsoTypeNode = webvpnAttributes.getNamedItem("sso_type");
                                            if (webvpnSsoTypeNode != null) {//已判断
                                                webvpnResource.setSsoType(Integer.parseInt(webvpnSsoTypeNode.getNodeValue()));
                                            }
                                            Node webvpnSsoModifyFlagNode = webvpnAttributes.getNamedItem("sso_modifiable");
                                            if (webvpnSsoModifyFlagNode != null) {//已判断
                                                webvpnResource.setSsoModifiable(Integer.parseInt(webvpnSsoModifyFlagNode.getNodeValue()));
                                            }
                                            Node webvpnSsoNameNode = webvpnAttributes.getNamedItem("sso_name");
                                            if (webvpnSsoNameNode != null) {//已判断
                                                webvpnResource.setSsoName(webvpnSsoNameNode.getNodeValue());
                                            }
                                            Node webvpnSsoPwdNode = webvpnAttributes.getNamedItem("sso_pwd");
                                            if (webvpnSsoPwdNode != null) {
                                                String realPwd = webvpnSsoPwdNode.getNodeValue();
                                                // An sso_pwd that is present but empty is stored as
                                                // an empty string without calling either helper.
                                                // Only a non-empty value goes through
                                                // Utils.decryptionBase64 and then
                                                // AuthService.aesCbcEncry with false as the second
                                                // argument.
                                                if (realPwd == null || realPwd.isEmpty()) {
                                                    webvpnResource.setSsoPwd("");
                                                } else {
                                                    // base64 -> binary -> aes
                                                    byte[] ssoPwd = Utils.decryptionBase64(realPwd);
                                                    byte[] mSsoPwd = AuthService.aesCbcEncry(ssoPwd, false);
                                                    // The bytes returned by the helper become the stored
                                                    // password using the platform default charset.
                                                    webvpnResource.setSsoPwd(new String(mSsoPwd));
                                                }
                                            }
                                            Node webvpnAuthorityNode = webvpnAttributes.getNamedItem("authority");
                                            if (webvpnAuthorityNode != null) {//已判断
                                                webvpnResource.setAuthority(Integer.parseInt(webvpnAuthorityNode.getNodeValue()));
                                            }
                                            break;
                                        }

                                        case "WEB_RESOURCE":
                                            parseWebResource(resourceNode,false);
                                            break;

                                        // Walks NC_BASIC_CONF, then IKE, then IKE's children, and
                                        // writes into the object returned by getNcBasicInfo(). The
                                        // XML names use hyphens (IPSEC-SA, ISAKMP-SA), while the
                                        // saType strings passed on use underscores.
                                        // parseIpsecProposal matches only the underscore forms.
                                        case "NC_BASIC_CONF": {
                                            NodeList confNodeList = resourceNode.getChildNodes();
                                            int confLength = confNodeList.getLength();
                                            for (int i2 = 0; i2 < confLength; ++i2) {
                                                Node ikeNode = confNodeList.item(i2);
                                                // Several IKE elements are all processed, and each
                                                // writes into the same NcBasicInfo, so later ones
                                                // overwrite earlier values.
                                                if ("IKE".equals(ikeNode.getNodeName())) {
                                                    NodeList ikeChildList = ikeNode.getChildNodes();
                                                    int ikeLength = ikeChildList.getLength();
                                                    for (int i3 = 0; i3 < ikeLength; ++i3) {
                                                        Node ikeChildNode = ikeChildList.item(i3);
                                                        String ikeChildName = ikeChildNode.getNodeName();
                                                        // There is no node-type check here, so text children
                                                        // reach the switch under the name #text and match no
                                                        // case. Names are case-sensitive, so Exchange
                                                        // matches only with that exact capitalisation.
                                                        switch (ikeChildName) {
                                                            case "IPSEC-SA": {
                                                                NcBasicInfo ncBasicInfo = ControllerProfile.getControllerProfile().getNcBasicInfo();
                                                                NodeList proposalList = ikeChildNode.getChildNodes();
                                                                int proposalLength = proposalList.getLength();
                                                                for (int i4 = 0; i4 < proposalLength; ++i4) {
                                                                    Node proposalNode = proposalList.item(i4);
                                                                    if ("PROPOSAL".equals(proposalNode.getNodeName())) {
                                                                        // Every PROPOSAL under IPSEC-SA writes into the same
                                                                        // ipsecSa object. With several proposals, the last
                                                                        // TRANSFORM value seen for each attribute is the one
                                                                        // that remains.
                                                                        parseIpsecProposal(ncBasicInfo, proposalNode, "IPSEC_SA");
                                                                    }
                                                                }
                                                                break;
                                                            }
                                                            case "ISAKMP-SA": {
                                                                NcBasicInfo ncBasicInfo = ControllerProfile.getControllerProfile().getNcBasicInfo();
                                                                NodeList proposalList = ikeChildNode.getChildNodes();
                                                                int proposalLength = proposalList.getLength();
                                                                for (int i4 = 0; i4 < proposalLength; ++i4) {
                                                                    Node proposalNode = proposalList.item(i4);
                                                                    if ("PROPOSAL".equals(proposalNode.getNodeName())) {
                                                                        // This follows the same rule for ISAKMP-SA: all
                                                                        // proposals feed the single isakmpSa object, so the
                                                                        // later ones win.
                                                                        parseIpsecProposal(ncBasicInfo, proposalNode, "ISAKMP_SA");
                                                                    }
                                                                }
                                                                break;
                                                            }
                                                            case "DPD": {
                                                                // DPD values are read but not stored
                                                                NamedNodeMap dpdAttributes = ikeChildNode.getAttributes();
                                                                Node dpdDelayNode = dpdAttributes.getNamedItem("dpddelay");
                                                                if (dpdDelayNode != null) {
                                                                    ControllerProfile.getControllerProfile().getNcBasicInfo();
                                                                    dpdDelayNode.getNodeValue();
                                                                }
                                                                Node dpdTimeoutNode = dpdAttributes.getNamedItem("dpdtimeout");
                                                                if (dpdTimeoutNode != null) {
                                                                    ControllerProfile.getControllerProfile().getNcBasicInfo();
                                                                    dpdTimeoutNode.getNodeValue();
                                                                }
                                                                break;
                                                            }
                                                            case "PSK": {
                                                                Node keyNode = ikeChildNode.getAttributes().getNamedItem("key");
                                                                if (keyNode != null) {
                                                                    // presharedKey is assigned directly as a field, and
                                                                    // a second PSK element overwrites the first.
                                                                    ControllerProfile.getControllerProfile().getNcBasicInfo().presharedKey = keyNode.getNodeValue();
                                                                }
                                                                break;
                                                            }
                                                            case "Exchange": {
                                                                Node modeNode = ikeChildNode.getAttributes().getNamedItem("mode");
                                                                if (modeNode != null) {
                                                                    // exchangeMode is kept as the raw mode string. A
                                                                    // missing mode attribute leaves the earlier value
                                                                    // unchanged.
                                                                    ControllerProfile.getControllerProfile().getNcBasicInfo().exchangeMode = modeNode.getNodeValue();
                                                                }
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }

                                        // Links the group to its gateway right after reading the
                                        // gateway attribute, before mapid, status, authority and
                                        // the member lists are filled. Its WEB_RESOURCE and
                                        // TCPUDP_RESOURCE children are parsed with inGroup true,
                                        // so only the group, not each member, is attached to the
                                        // gateway.
                                        case "GROUP_RESOURCE": {
                                            GroupResourceInfo groupResourceInfo = new GroupResourceInfo();
                                            NamedNodeMap attributes1 = resourceNode.getAttributes();
                                            Node groupResourceNameNode = attributes1.getNamedItem("name");
                                            if (groupResourceNameNode != null) {
                                                groupResourceInfo.name = groupResourceNameNode.getNodeValue();
                                            }

                                            Node gatewayNode1 = attributes1.getNamedItem("gateway");
                                            if (gatewayNode1 != null) {
                                                groupResourceInfo.gateway = gatewayNode1.getNodeValue();
                                                GatewayProfile gatewayProfile = ControllerProfile.getControllerProfile().findGatewayByName(gatewayNode1.getNodeValue());
                                                if(gatewayProfile != null) {
                                                    gatewayProfile.addGroupResourceInfos(groupResourceInfo);
                                                }
                                            }

                                            Node mapIDNode = attributes1.getNamedItem("mapid");
                                            if(mapIDNode != null){
                                                groupResourceInfo.mapId = mapIDNode.getNodeValue();
                                            }

                                            Node statusNode = attributes1.getNamedItem("status");
                                            if(statusNode != null){
                                                // status and authority must be integers. name,
                                                // gateway and mapId are stored as given strings.
                                                groupResourceInfo.status = Integer.parseInt(statusNode.getNodeValue());
                                            }
                                            Node authorityNode1 = attributes1.getNamedItem("authority");
                                            if (authorityNode1 != null) {
                                                groupResourceInfo.authority = (Integer.parseInt(authorityNode1.getNodeValue()));
                                            }

                                            NodeList subChildResourceNodeList = resourceNode.getChildNodes();
                                            int tmpLen = subChildResourceNodeList.getLength();
                                            for (int i2 = 0; i2 < tmpLen; ++i2) {
                                                Node childNode1 = subChildResourceNodeList.item(i2);

                                                if ( childNode1.getNodeType() == Node.ELEMENT_NODE){
                                                    String childNodeName = childNode1.getNodeName();

                                                    // resourceType follows the last member kind read. A
                                                    // group whose children are WEB_RESOURCE then
                                                    // TCPUDP_RESOURCE ends with 2, and the reverse order
                                                    // ends with 1. A group with neither child keeps
                                                    // whatever value GroupResourceInfo starts with.
                                                    switch (childNodeName) {
                                                        case "WEB_RESOURCE":
                                                            WebResourceInfo resource1 =parseWebResource(childNode1,true);
                                                            // The returned object is added even when it lacks
                                                            // most attributes. Each member keeps its own gateway
                                                            // string but is not passed to findGatewayByName.
                                                            groupResourceInfo.webResources.add(resource1);
                                                            groupResourceInfo.resourceType = 1;
                                                            break;

                                                        case "TCPUDP_RESOURCE":
                                                            GatewayConfig gwConfig1 = parseTcpResource(childNode1,true);
                                                            groupResourceInfo.tcpResources.add(gwConfig1);
                                                            groupResourceInfo.resourceType = 2;
                                                            break;
                                                    }
                                                }
                                            }
                                            break;
                                        }

                                        case "TCPUDP_RESOURCE":
                                            // At top level the returned GatewayConfig is not kept
                                            // here, because parseTcpResource itself attaches it to
                                            // the gateway when one is found.
                                            parseTcpResource(resourceNode,false);
                                            break;

                                        // Builds an NcTunnelInfo the same way as other resources:
                                        // it is linked to its named gateway when found, then
                                        // filled in. Its integer fields must be numeric, except
                                        // enable_workspace, which is guarded.
                                        case "NC_RESOURCE": {
                                            NcTunnelInfo tunnelInfo = new NcTunnelInfo();
                                            NamedNodeMap attributes2 = resourceNode.getAttributes();
                                            Node ncTunnelNameNode = attributes2.getNamedItem("name");
                                            if(ncTunnelNameNode != null) {//已判断
                                                tunnelInfo.setName(ncTunnelNameNode.getNodeValue());
                                            }
                                            Node ncTunnelDisplayName = attributes2.getNamedItem("display_name");
                                            if(ncTunnelDisplayName != null) {//已判断
                                                tunnelInfo.setDisplayName(ncTunnelDisplayName.getNodeValue());
                                            }

                                            Node ncTunnelGatewayNode = attributes2.getNamedItem("gateway");
                                            if (ncTunnelGatewayNode != null) {//已判断
                                                tunnelInfo.setGateway(ncTunnelGatewayNode.getNodeValue());

                                                GatewayProfile gatewayInfo = ControllerProfile.getControllerProfile().findGatewayByName(ncTunnelGatewayNode.getNodeValue());
                                                if(gatewayInfo != null) {
                                                    gatewayInfo.addNcTunnelInfo(tunnelInfo);
                                                }
                                            }

                                            Node mapidNode1 = attributes2.getNamedItem("mapid");
                                            if (mapidNode1 != null) {//已判断
                                                tunnelInfo.setMapid(mapidNode1.getNodeValue());
                                            }

                                            Node negotiateModeNode = attributes2.getNamedItem("negotiate-mode");
                                            if (negotiateModeNode != null) {//已判断
                                                // negotiate-mode, display, status, authority and
                                                // family are parsed with Integer.parseInt. name,
                                                // display_name, mapid, notice, icon and cmd are
                                                // stored as given strings.
                                                tunnelInfo.setNegotiateMode(Integer.parseInt(negotiateModeNode.getNodeValue()));
                                            }
                                            Node ncTunnelDisplayNode = attributes2.getNamedItem("display");
                                            if (ncTunnelDisplayNode != null) {//已判断
                                                tunnelInfo.setDisplay(Integer.parseInt(ncTunnelDisplayNode.getNodeValue()));
                                            }

                                            Node ncTunnelNoticeNode = attributes2.getNamedItem("notice");
                                            if (ncTunnelNoticeNode != null) {//已判断
                                                tunnelInfo.setNotice(ncTunnelNoticeNode.getNodeValue());
                                            }

                                            Node ncTunnelStatusNode = attributes2.getNamedItem("status");
                                            if (ncTunnelStatusNode != null) {//已判断
                                                tunnelInfo.setStatus(Integer.parseInt(ncTunnelStatusNode.getNodeValue()));
                                            }

                                            Node ncTunnelIconNode = attributes2.getNamedItem("icon");
                                            if (ncTunnelIconNode != null) {//已判断
                                                tunnelInfo.setIcon(ncTunnelIconNode.getNodeValue());
                                            }
                                            Node ncTunnelCmdNode = attributes2.getNamedItem("cmd");
                                            if (ncTunnelCmdNode != null) {//已判断
                                                tunnelInfo.setCmd(ncTunnelCmdNode.getNodeValue());
                                            }

                                            Node ncAuthorityNode = attributes2.getNamedItem("authority");
                                            if (ncAuthorityNode != null) {//已判断
                                                tunnelInfo.setAuthority(Integer.parseInt(ncAuthorityNode.getNodeValue()));
                                            }
                                            Node famity = attributes2.getNamedItem("family");
                                            if(famity != null) {
                                                tunnelInfo.setFamily(Integer.parseInt(famity.getNodeValue()));
                                            }
                                            Node enable_workspace = attributes2.getNamedItem("enable_workspace");
                                            if(enable_workspace != null) {
                                                // A non-numeric enable_workspace such as "yes" is
                                                // logged and stored as 0 instead of ending the whole
                                                // parse. A numeric value such as "1" is stored as
                                                // is.
                                                int tmpint=0;
                                                try {
                                                    int e=Integer.parseInt(enable_workspace.getNodeValue());
                                                    tmpint = e;
                                                } catch (Exception e) {
                                                    Log.e("cd","can not paser int " + enable_workspace.getNodeValue());
                                                }
                                                tunnelInfo.setEnable_workspace(tmpint);
                                            }

                                            // Only EXTENSIONS element children matter. Inside them
                                            // only SECURED-ROUTES entries are read, and inside
                                            // those only ROUTE entries with an addr attribute
                                            // produce a SecureRouteInfo.
                                            NodeList attNCRList = resourceNode.getChildNodes();
                                            int len3 = attNCRList.getLength();
                                            for(int i2 = 0; i2 < len3; ++i2) {
                                                Node childNode2 = attNCRList.item(i2);
                                                if(childNode2.getNodeType() == Node.ELEMENT_NODE &&
                                                        "EXTENSIONS".equals(childNode2.getNodeName())) {
                                                    NodeList securedRoutesList = childNode2.getChildNodes();
                                                    int length4 = securedRoutesList.getLength();
                                                    for(int i3 = 0; i3 < length4; ++i3) {
                                                        Node securedRoutesNode = securedRoutesList.item(i3);
                                                        // These children are matched by name with no
                                                        // node-type check. Text nodes are named #text, so
                                                        // they never reach the SECURED-ROUTES case.
                                                        String nodeName1 = securedRoutesNode.getNodeName();
                                                        switch (nodeName1) {
                                                            case "SECURED-ROUTES":
                                                                Node typeNode = securedRoutesNode.getAttributes().getNamedItem("type");
                                                                // Reset to custom at each SECURED-ROUTES element, and
                                                                // set to the address-group type only for the exact,
                                                                // case-sensitive value "addrgrp". With several
                                                                // SECURED-ROUTES elements, the last one decides the
                                                                // type. Their ROUTE entries all accumulate on the same
                                                                // tunnel.
                                                                tunnelInfo.setSecureRouteType(NcTunnelInfo.SECURE_ROUTE_TYPE_CUSTOM);
                                                                if(typeNode != null){
                                                                    String type1 = typeNode.getNodeValue();
                                                                    if("addrgrp".equals(type1))
                                                                        tunnelInfo.setSecureRouteType(NcTunnelInfo.SECURE_ROUTE_TYPE_ADDRGRP);
                                                                }
                                                                NodeList routeNodeList = securedRoutesNode.getChildNodes();
                                                                int length5 = routeNodeList.getLength();
                                                                for(int i4 = 0; i4 < length5; ++i4) {
                                                                    Node routeNode = routeNodeList.item(i4);
                                                                    if("ROUTE".equals(routeNode.getNodeName())) {
                                                                        NamedNodeMap routeNodeAttributes = routeNode.getAttributes();
                                                                        Node addrNode1 = routeNodeAttributes.getNamedItem("addr");
                                                                        if(addrNode1 != null) {//已判断
                                                                            // The route object is added to the tunnel before its
                                                                            // lists are filled. A ROUTE with addr="" therefore
                                                                            // still adds a SecureRouteInfo whose lists stay
                                                                            // empty.
                                                                            SecureRouteInfo secureRouteInfo = new SecureRouteInfo();
                                                                            tunnelInfo.addSecureRouteInfo(secureRouteInfo);

                                                                            String addr = addrNode1.getNodeValue();
                                                                            if(!addr.equals("")){
                                                                                // Items are split on commas with no trimming and
                                                                                // sorted by whether they contain '-'. For example,
                                                                                // addr="a,b-c" gives routes [a] and ranges [b-c].
                                                                                // "a, b" keeps the leading space in " b". An empty
                                                                                // middle item, as in "a,,b", lands in routes as an
                                                                                // empty string, while String.split drops trailing
                                                                                // empty items.
                                                                                String str[] = addr.split(",");
                                                                                for(String ip:str){
                                                                                    if(!ip.contains("-")) {
                                                                                        secureRouteInfo.routes.add(ip);
                                                                                    } else {
                                                                                        secureRouteInfo.ranges.add(ip);
                                                                                    }
                                                                                }
                                                                            }

                                                                            // exclude is read only for a ROUTE that has addr. It
                                                                            // is split by the same comma and '-' rule into
                                                                            // excludeRoutes and excludeRanges.
                                                                            Node excludeNode = routeNodeAttributes.getNamedItem("exclude");
                                                                            if(excludeNode != null){
                                                                                addr = excludeNode.getNodeValue();
                                                                                if(!addr.equals("")){
                                                                                    // This uses the same rule as addr: for example,
                                                                                    // exclude="x-y,z" gives excludeRanges [x-y] and
                                                                                    // excludeRoutes [z]. An empty exclude adds nothing.
                                                                                    String str[] = addr.split(",");
                                                                                    for(String ip:str){
                                                                                        if(!ip.contains("-")) {
                                                                                            secureRouteInfo.excludeRoutes.add(ip);
                                                                                        } else {
                                                                                            secureRouteInfo.excludeRanges.add(ip);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }

                            // These run after the loop over all RESOURCE_LIST children, so they
                            // see every group and web resource this list produced. Moving them
                            // inside the loop would run them before later siblings are parsed.
                            ControllerProfile.getControllerProfile().addGroupResourceAndShortCutToWebResource();
                            ControllerProfile.getControllerProfile().addGroupTcpResourceToTcpResource();

                            break;
                        }

                        // Reads HOST_LIST entries and the DOMAIN_HOST server addresses. Other
                        // children, including whitespace text, match no case.
                        case "DNS_INFO":{
                            NodeList dnsNodeList = childNode.getChildNodes();
                            int length2 = dnsNodeList.getLength();
                            for(int i2 = 0; i2 < length2; ++i2) {
                                Node dnsNode = dnsNodeList.item(i2);
                                String dnsNodeName = dnsNode.getNodeName();

                                switch (dnsNodeName) {
                                    case "HOST_LIST":
                                        NodeList hostList = dnsNode.getChildNodes();
                                        int length3 = hostList.getLength();
                                        for (int i1 = 0; i1 < length3; ++i1) {
                                            Node childHostNode = hostList.item(i1);
                                            if ("HOST_ITEM".equals(childHostNode.getNodeName())) {
                                                NamedNodeMap la = childHostNode.getAttributes();
                                                Node hostNode = la.getNamedItem("host");
                                                Node ipNode = la.getNamedItem("ip");
                                                Node ipv6Node = la.getNamedItem("ipv6");
                                                // host is required. A missing ip or ipv6 is passed
                                                // as an empty string rather than null, so one
                                                // HOST_ITEM with only host still creates an entry.
                                                if(hostNode != null) {//已判断
                                                    ControllerProfile.getControllerProfile().addHostItemInfo(new HostItemInfo(hostNode.getNodeValue(), ipNode == null ? "" : ipNode.getNodeValue(), ipv6Node == null ? "" : ipv6Node.getNodeValue()));
                                                }
                                            }
                                        }
                                        break;

                                    // dnssrv and dnssrv_v6 are applied separately. Either may be
                                    // missing, and the missing one leaves its earlier profile
                                    // value unchanged.
                                    case "DOMAIN_HOST":
                                        NamedNodeMap attributes1 = dnsNode.getAttributes();
                                        Node dnsSrvNode = attributes1.getNamedItem("dnssrv");
                                        if (dnsSrvNode != null) {
                                            ControllerProfile.getControllerProfile().setDns(dnsSrvNode.getNodeValue());
                                        }
                                        Node dnsSrvV6Node = attributes1.getNamedItem("dnssrv_v6");
                                        if (dnsSrvV6Node != null) {
                                            ControllerProfile.getControllerProfile().setDnsV6(dnsSrvV6Node.getNodeValue());
                                        }
                                        break;
                                }
                            }
                        }    break;
                    }
                    // This break ends the ELEMENT_NODE case of the outer switch. The breaks inside
                    // only leave the switch on the element name.
                    break;

            }
        }
    }


    //解析内网地址
    private static void parseIntranetListSetting(Node childNode) {
        // Applies the same rule as INTERNET_EXCEPTION_LIST: each ITEM child with both ip and mask
        // becomes an IntranetInfo appended to the profile. Partial ITEMs and non-ITEM nodes are
        // skipped.
        NodeList subNodeList = childNode.getChildNodes();
        int length = subNodeList.getLength();
        for (int i = 0; i < length ; ++i) {
            Node node = subNodeList.item(i);
            if("ITEM".equals(node.getNodeName())) {
                NamedNodeMap attributes = node.getAttributes();
                Node ipNode = attributes.getNamedItem("ip");
                Node maskNode = attributes.getNamedItem("mask");

                if(maskNode != null && ipNode != null) {//已判断
                    ControllerProfile.getControllerProfile().addIntranetInfo(new IntranetInfo(ipNode.getNodeValue(), maskNode.getNodeValue()));
                }
            }
        }
    }


    /**
     * Builds one WebResourceInfo from a WEB_RESOURCE element and returns it. With inGroup false,
     * the resource is also attached to the gateway its gateway attribute names, if
     * findGatewayByName returns one. With inGroup true, nothing is attached and the caller stores
     * the returned object in its group. The top-level caller ignores the return value.
     */
    public static WebResourceInfo parseWebResource(Node node,boolean inGroup) {
        WebResourceInfo resource = new WebResourceInfo();
        NamedNodeMap attributes = node.getAttributes();
        Node nameNode = attributes.getNamedItem("name");
        if (nameNode != null) {//已判断
            resource.setName(nameNode.getNodeValue());
        }
        Node displayNameNode = attributes.getNamedItem("display_name");
        if (displayNameNode != null) {//已判断
            resource.setDisplayName(displayNameNode.getNodeValue());
        }
        Node gatewayNode = attributes.getNamedItem("gateway");
        if (gatewayNode != null) {//已判断
            resource.setGateway(gatewayNode.getNodeValue());
            // This is skipped for group members, because GROUP_RESOURCE attaches the group itself
            // to the gateway and keeps its members in webResources.
            if(!inGroup) {
                GatewayProfile gatewayInfo = ControllerProfile.getControllerProfile().findGatewayByName(gatewayNode.getNodeValue());
                if (gatewayInfo != null) {
                    gatewayInfo.addWebResourceInfo(resource);
                }
            }
        }
        Node iconNode = attributes.getNamedItem("icon");
        if (iconNode != null) {//已判断
            resource.setIcon(iconNode.getNodeValue());
        }
        Node protocolNode = attributes.getNamedItem("protocol");
        if (protocolNode != null) {//已判断
            resource.setProtocol(protocolNode.getNodeValue());
        }

        Node mapIDNode = attributes.getNamedItem("mapid");
        if(mapIDNode != null){
            resource.setMapid(mapIDNode.getNodeValue());
        }
        // display, port, status, sso_type, sso_modifiable and authority must be numeric. For
        // example, port="8080" is stored as the int 8080, while port="" throws
        // NumberFormatException.
        Node displayNode = attributes.getNamedItem("display");
        if(displayNode != null) {
            resource.setDisplay(Integer.parseInt(displayNode.getNodeValue()));
        }
        Node addrNode = attributes.getNamedItem("addr");
        if(addrNode != null) {
            resource.setAddr(addrNode.getNodeValue());
        }
        Node portNode = attributes.getNamedItem("port");
        if(portNode != null) {//已判断
            resource.setPort(Integer.parseInt(portNode.getNodeValue()));
        }
        Node uriNode = attributes.getNamedItem("uri");
        if (uriNode != null) {//已判断
            // The uri is decoded through Utils.decryptionBase64 and turned into a String with the
            // platform default charset, as for WEBVPN_RESOURCE.
            byte[] tmp = Utils.decryptionBase64(uriNode.getNodeValue());
            resource.setUri(new String(tmp));
        }
        Node shortCutNode = attributes.getNamedItem("is_shortcut_exist");
        if (shortCutNode != null) {//已判断
            // The text value is turned into a boolean by Utils.stringToBoolean, so its accepted
            // spellings are whatever that helper defines.
            resource.setIsShortCutExist(Utils.stringToBoolean(shortCutNode.getNodeValue()));
        }
        Node noticeNode = attributes.getNamedItem("notice");
        if (noticeNode != null) {//已判断
            resource.setNotice(noticeNode.getNodeValue());
        }
        Node statusNode = attributes.getNamedItem("status");
        if(statusNode != null) {//已判断
            resource.setStatus(Integer.parseInt(statusNode.getNodeValue()));

        }

        Node ssoTypeNode = attributes.getNamedItem("sso_type");
        if(ssoTypeNode != null) {
            resource.setSsoType(Integer.parseInt(ssoTypeNode.getNodeValue()));
        }
        Node ssoModifyFlagNode = attributes.getNamedItem("sso_modifiable");
        if (ssoModifyFlagNode != null) {//已判断
            resource.setSsoModifiable(Integer.parseInt(ssoModifyFlagNode.getNodeValue()));
        }
        Node ssoNameNode = attributes.getNamedItem("sso_name");
        if (ssoNameNode != null) {//已判断
            resource.setSsoName(ssoNameNode.getNodeValue());
        }
        Node ssoPwdNode = attributes.getNamedItem("sso_pwd");
        if (ssoPwdNode != null) {
            String realPwd = ssoPwdNode.getNodeValue();
            // This uses the same rule as the WEBVPN sso_pwd: an empty value is stored as "", and a
            // non-empty one goes through Utils.decryptionBase64 and AuthService.aesCbcEncry with
            // false.
            if (realPwd == null || realPwd.isEmpty()) {
                resource.setSsoPwd("");
            } else {
                // base64 -> binary -> aes
                byte[] ssoPwd = Utils.decryptionBase64(realPwd);
                byte[] mSsoPwd = AuthService.aesCbcEncry(ssoPwd, false);
                resource.setSsoPwd(new String(mSsoPwd));
            }
        }
        Node authorityNode = attributes.getNamedItem("authority");
        if (authorityNode != null) {//已判断
            resource.setAuthority(Integer.parseInt(authorityNode.getNodeValue()));
        }

        NodeList childNodeList = node.getChildNodes();
        int length = childNodeList.getLength();
        // Every SHORTCUT child becomes a WebShortCutInfo and is added to the resource. A SHORTCUT
        // missing both name and path is still added with both fields unset.
        for (int i = 0; i < length; ++i) {
            Node childNode = childNodeList.item(i);

            if ("SHORTCUT".equals(childNode.getNodeName())) {
                WebShortCutInfo webShortcut = new WebShortCutInfo();
                NamedNodeMap attributes2 = childNode.getAttributes();
                Node shortCutNameNode = attributes2.getNamedItem("name");
                if(null != shortCutNameNode){//已判断
                    // Both name and path are passed through Utils.decryptionBase64, and the
                    // resulting bytes are read with the platform default charset.
                    webShortcut.name = new String(Utils.decryptionBase64(shortCutNameNode.getNodeValue()));
                }
                Node shortCutPathNode = attributes2.getNamedItem("path");
                if(null != shortCutPathNode){//已判断
                    webShortcut.path = new String(
                            Utils.decryptionBase64(
                                    shortCutPathNode.getNodeValue()));
                }

                resource.addWebShortCut(webShortcut);
            }
        }
        return resource;
    }

    /**
     * Builds a GatewayConfig from a TCPUDP_RESOURCE element, sets groupResource to inGroup and,
     * when not in a group, attaches it to the named gateway. Addresses come from the addr
     * attribute and from TCPUDP_IP and TCPUDP_DOMAIN children, all appended to the same two lists.
     */
    public static GatewayConfig parseTcpResource(Node node,boolean inGroup) {
        GatewayConfig gwConfig = new GatewayConfig();
        gwConfig.groupResource = inGroup;

        NamedNodeMap attributes = node.getAttributes();
        Node nameNode = attributes.getNamedItem("name");
        if (nameNode != null) {//已判断
            gwConfig.name = nameNode.getNodeValue();
        }
        Node displayName = attributes.getNamedItem("display_name");
        if (displayName != null) {
            String s = displayName.getNodeValue();//已判断
        }
        Node gatewayNode = attributes.getNamedItem("gateway");
        if (gatewayNode != null) {//已判断
            gwConfig.gateway = gatewayNode.getNodeValue();
            // The link is made before mapid, addresses, port and the other fields are filled; the
            // later assignments act on the same gwConfig object.
            if(!inGroup) {
                GatewayProfile gatewayProfile = ControllerProfile.getControllerProfile().findGatewayByName(gatewayNode.getNodeValue());
                if(gatewayProfile!=null)
                    gatewayProfile.addTcpResourceInfo(gwConfig);
            }

        }
        Node protocolNode = attributes.getNamedItem("protocol");
        if (protocolNode != null) {
            String s = protocolNode.getNodeValue();//已判断
        }

        Node mapidNode = attributes.getNamedItem("mapid");
        if (mapidNode != null) {//已判断
            gwConfig.mapId = mapidNode.getNodeValue();
        }
        Node displayNode = attributes.getNamedItem("display");
        if (displayNode != null) {
            // The display attribute feeds enabled through Utils.stringToBoolean rather than being
            // parsed as an integer as in parseWebResource.
            gwConfig.enabled = Utils.stringToBoolean(displayNode.getNodeValue());//已判断
        }

        Node addrNode = attributes.getNamedItem("addr");
        if (addrNode != null) { //已判断
            // The addr attribute is classified in order. A value accepted by Utils.isIpv4 or
            // Utils.isIpv6 goes to addresses. Otherwise, a value accepted by Utils.isDomain goes
            // to domainNames. A value none of them accepts is dropped.
            if (Utils.isIpv4(addrNode.getNodeValue()) || Utils.isIpv6(addrNode.getNodeValue())) {
                IpAddressInfo info = new IpAddressInfo();
                info.address = addrNode.getNodeValue();
                gwConfig.addresses.add(info);
            } else if (Utils.isDomain(addrNode.getNodeValue())) {
                String domainName = addrNode.getNodeValue();
                gwConfig.domainNames.add(domainName);
            }
        }

        Node portNode = attributes.getNamedItem("port");
        if (portNode != null) {
            String s = portNode.getNodeValue();//已判断
            // port stays a string here, so a non-numeric value is stored unchecked, unlike the int
            // port in parseWebResource.
            gwConfig.port = s;
        }
        Node noticeNode = attributes.getNamedItem("notice");
        if (noticeNode != null) {
            String s = noticeNode.getNodeValue();//已判断
        }

        Node statusNode = attributes.getNamedItem("status");
        if(statusNode != null) {//已判断
            // status and authority must be numeric, or NumberFormatException leaves this method
            // and the whole caller.
            gwConfig.statusCode= Integer.parseInt(statusNode.getNodeValue());

        }

        Node istcpNode =attributes.getNamedItem("istcp");
        if(istcpNode!=null)
        {
            int temp=Integer.parseInt(istcpNode.getNodeValue());//已判断

        }
        Node cmdNode =attributes.getNamedItem("cmd");
        if(cmdNode !=null)
        {
            String temp=cmdNode.getNodeValue();//已判断

        }
        Node webNode = attributes.getNamedItem("http_url");
        if(null != webNode) {
            String temp = webNode.getNodeValue();//已判断

        }
        Node ssoTypeNode = attributes.getNamedItem("sso_type");
        if(ssoTypeNode != null) {
            int temp =Integer.parseInt(ssoTypeNode.getNodeValue());//已判断
        }
        Node ssoModifyFlagNode = attributes.getNamedItem("sso_modifiable");
        if (ssoModifyFlagNode != null) {
            int temp=Integer.parseInt(ssoModifyFlagNode.getNodeValue());//已判断
        }
        Node ssoNameNode = attributes.getNamedItem("sso_name");
        if (ssoNameNode != null) {
            String temp=ssoNameNode.getNodeValue();//已判断
        }
        Node ssoPwdNode = attributes.getNamedItem("sso_pwd");
        if (ssoPwdNode != null) {
            String realPwd = ssoPwdNode.getNodeValue();
            if (realPwd != null && !realPwd.isEmpty()) {
                // base64 -> binary -> aes
                byte[] ssoPwd = Utils.decryptionBase64(realPwd);
                byte[] mSsoPwd = AuthService.aesCbcEncry(ssoPwd, false);
                String temp=new String(mSsoPwd);//已判断
            }
        }

        Node authorityNode = attributes.getNamedItem("authority");
        if (authorityNode != null) {//已判断
            gwConfig.authority = Integer.parseInt(authorityNode.getNodeValue());
        }

        Node enable_workspace = attributes.getNamedItem("enable_workspace");
        if(enable_workspace != null)
        {
            // Applies the same fallback as NC_RESOURCE: a non-numeric enable_workspace is logged
            // and stored in flags as 0.
            int tmpint=0;
            try{
                tmpint = Integer.parseInt(enable_workspace.getNodeValue());
            }catch(Exception e)
            {
                Log.e("cd","can not paser int "+enable_workspace.getNodeValue());
            }
            gwConfig.flags=(tmpint);
        }

        // These child entries follow any already added from the addr attribute. TCPUDP_DOMAIN adds
        // its addr only when present and performs no domain check.
        NodeList domainOrIpList = node.getChildNodes();
        int length = domainOrIpList.getLength();
            for (int i = 0; i < length; ++i) {
            Node domainOrIpNode = domainOrIpList.item(i);
            if (domainOrIpNode.getNodeType() == Node.ELEMENT_NODE) {
                String loginName = domainOrIpNode.getNodeName();

                switch (loginName) {
                    case "TCPUDP_DOMAIN":
                        NamedNodeMap itemAttributes = domainOrIpNode.getAttributes();
                        Node addrInnerNode = itemAttributes.getNamedItem("addr");
                        if(addrInnerNode != null) {
                            String value = addrInnerNode.getNodeValue();
                            gwConfig.domainNames.add(value);
                        }
                        break;

                    case "TCPUDP_IP":
                        // TCPUDP_IP adds an IpAddressInfo on every match. Its address stays unset
                        // when the addr attribute is missing, and the value is not checked with
                        // isIpv4 or isIpv6.
                        IpAddressInfo ipAddressInfo = new IpAddressInfo();
                        NamedNodeMap itemAttributes1 = domainOrIpNode.getAttributes();
                        Node addrNode1 = itemAttributes1.getNamedItem("addr");
                        if (addrNode1 != null) {
                            String value = addrNode1.getNodeValue();
                            ipAddressInfo.address = value;
                        }
                        gwConfig.addresses.add(ipAddressInfo);
                        break;
                }
            }
        }

        return gwConfig;
    }



    /**
     * Copies TRANSFORM attributes from each TRANSFORMS child of a PROPOSAL into
     * ncBasicInfo.isakmpSa or ncBasicInfo.ipsecSa, chosen by saType. Any other saType, or a null
     * target object, skips every TRANSFORMS block. Each present attribute overwrites its field, so
     * two TRANSFORM elements with life-time 3600 and 28800 leave lifetime as "28800".
     */
    static public void parseIpsecProposal(NcBasicInfo ncBasicInfo, Node node, String saType) {
        NodeList transformsList = node.getChildNodes();
        int length = transformsList.getLength();
        for (int i = 0; i < length; ++i) {
            Node transformsNode = transformsList.item(i);
            if ("TRANSFORMS".equals(transformsNode.getNodeName())) {
                NodeList transformList = transformsNode.getChildNodes();
                int len = transformList.getLength();
                SecurityAssociationInfo sainfo = null;
                // The target is chosen inside the loop for each TRANSFORMS block, although saType
                // does not change during the call.
                if ("ISAKMP_SA".equals(saType)) {
                    sainfo = ncBasicInfo.isakmpSa;
                } else if ("IPSEC_SA".equals(saType)) {
                    sainfo = ncBasicInfo.ipsecSa;
                }

                if (sainfo == null) {
                    continue;
                }

                for (int j = 0; j < len; ++j) {
                    Node transformNode = transformList.item(j);
                    if ("TRANSFORM".equals(transformNode.getNodeName())) {
                        NamedNodeMap attributes = transformNode.getAttributes();
                        // life-time, dh, pfs and auth are all kept as strings. A TRANSFORM missing
                        // one of them leaves that field as the previous TRANSFORM or earlier call
                        // set it.
                        Node newNode = attributes.getNamedItem("life-time");
                        if (newNode != null) {//已判断
                            sainfo.lifetime = newNode.getNodeValue();
                        }
                        newNode = attributes.getNamedItem("dh");
                        if (newNode != null) {//已判断
                            sainfo.dhParam = newNode.getNodeValue();
                        }
                        newNode = attributes.getNamedItem("pfs");
                        if (newNode != null) {//已判断
                            sainfo.pfs = newNode.getNodeValue();
                        }
                        newNode = attributes.getNamedItem("auth");
                        if (newNode != null) {//已判断
                            sainfo.auth = newNode.getNodeValue();
                        }
                    }
                }
            }
        }
    }


    /**
     * These are the eleven attribute names collectAttributeMap looks for. Their order has no
     * effect on the result, because each name is a separate map key.
     */
    static public final String[] attributeNames = {
            "code", "msg",  "sid_name", "status", "len", "url", "dateGmt",
            "smc_timeout", "hostid", "seedno", "seed",
    };

    /**
     * Scans only the nodes directly in nodeList, not their descendants. For each element it copies
     * whichever listed attributes it has into a new map. When two elements have the same
     * attribute, the later one wins, so code="1" then code="0" leaves code mapped to "0". Missing
     * attributes leave no key, so get() returns null for them.
     */
    static public HashMap<String, String> collectAttributeMap(NodeList nodeList) {
        HashMap<String, String> map = new HashMap<>();
        int length = nodeList.getLength();
        for(int k = 0; k < length; ++k) {
            Node node = nodeList.item(k);

            // Non-element nodes are skipped because their getAttributes() returns null in DOM,
            // which the loop below would dereference.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                NamedNodeMap attributes = node.getAttributes();

                for (String key : attributeNames) {
                    Node inner = attributes.getNamedItem(key);
                    if (inner != null) {
                        map.put(key, inner.getNodeValue());
                    }
                }
            }
        }
        return map;
    }
}
