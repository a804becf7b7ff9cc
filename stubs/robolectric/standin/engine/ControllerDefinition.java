package standin.engine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the controller behind the native core: reads the small controller definition
 * (controller.json beside this file, or the file named by -Detrust.controller) and builds what
 * that controller sends, above all the INTERGRATION_INFO profile of a user.
 */
public final class ControllerDefinition {
	public static final String DEFAULT_PATH = "stubs/robolectric/standin/engine/controller.json";

	public final JSONObject root;

	private ControllerDefinition(JSONObject root) {
		this.root = root;
	}

	public static ControllerDefinition load() {
		String path = System.getProperty("etrust.controller", DEFAULT_PATH);
		try {
			byte[] bytes = Files.readAllBytes(new File(path).toPath());
			return new ControllerDefinition(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("controller definition " + path + " unreadable", e);
		}
	}

	/** The controller entry for host:port, or null when no controller answers there. */
	public JSONObject controller(String host, int port) {
		JSONArray list = root.optJSONArray("controllers");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject c = list.optJSONObject(i);
			if (c.optString("host").equalsIgnoreCase(host) && c.optInt("port") == port) {
				return c;
			}
		}
		return null;
	}

	public JSONObject account(String name) {
		JSONArray list = root.optJSONArray("accounts");
		for (int i = 0; name != null && list != null && i < list.length(); i++) {
			if (name.equals(list.optJSONObject(i).optString("name"))) {
				return list.optJSONObject(i);
			}
		}
		return null;
	}

	public JSONObject error(String key) {
		return root.optJSONObject("errors").optJSONObject(key);
	}

	public JSONObject gateway(String name) {
		JSONArray list = root.optJSONArray("gateways");
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.optJSONObject(i).optString("name").equals(name)) {
				return list.optJSONObject(i);
			}
		}
		return null;
	}

	/** Every resource of one kind ("web", "webvpn", "tcpudp", "group", "nc"). */
	public List<JSONObject> resources(String kind) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray list = root.optJSONObject("resources").optJSONArray(kind);
		for (int i = 0; list != null && i < list.length(); i++) {
			out.add(list.optJSONObject(i));
		}
		return out;
	}

	/** A resource of any kind by name or mapid, groups searched too. */
	public JSONObject resource(String nameOrMapid) {
		for (String kind : new String[] { "web", "webvpn", "tcpudp", "nc", "group" }) {
			for (JSONObject r : resources(kind)) {
				if (r.optString("name").equals(nameOrMapid) || r.optString("mapid").equals(nameOrMapid)) {
					return r;
				}
				for (String inner : new String[] { "web", "tcpudp" }) {
					JSONArray sub = r.optJSONArray(inner);
					for (int i = 0; sub != null && i < sub.length(); i++) {
						JSONObject s = sub.optJSONObject(i);
						if (s.optString("name").equals(nameOrMapid) || s.optString("mapid").equals(nameOrMapid)) {
							return s;
						}
					}
				}
			}
		}
		return null;
	}

	/** AES-CBC with the controller's SSO key, as the sso_pwd attribute carries it. */
	public byte[] aes(byte[] data, boolean encrypt) throws Exception {
		byte[] key = root.optString("ssoKey").getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"),
				new IvParameterSpec(new byte[16]));
		return cipher.doFinal(data);
	}

	/**
	 * The INTERGRATION_INFO document the controller sends after a login: the user, the
	 * gateways, every resource with the user's SSO entries, the NC basics and the DNS info.
	 */
	public String profileXml(JSONObject account, String sessionId, java.util.Map<String, String[]> sso)
			throws Exception {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><INTERGRATION_INFO>");
		x.append("<VERSION major=\"1\" minor=\"0\"/>");
		el(x, "CONTROLLER", "version", root.optString("version")).append("/>");
		el(x, "SESSION", "id", sessionId, "collect_machineinfo", "0", "detect_interval", "180", "virtual_ipv4",
				account.optString("vip"), "virtual_ipv6", "", "seed", "").append("/>");
		el(x, "USER", "name", account.optString("name"), "type", "1", "internet-access", "1", "modify_flag", "1",
				"seed_apply_flag", "0", "pwd_overtime", String.valueOf(account.optInt("pwdOverTime")),
				"client_jump_pskey", "").append("/>");
		JSONObject tunnel = root.optJSONObject("tunnel");
		x.append("<INTRANET_LIST>");
		JSONArray intranet = tunnel.optJSONArray("intranet");
		for (int i = 0; intranet != null && i < intranet.length(); i++) {
			el(x, "ITEM", "ip", intranet.optJSONObject(i).optString("ip"), "mask",
					intranet.optJSONObject(i).optString("mask")).append("/>");
		}
		x.append("</INTRANET_LIST><INTERNET_EXCEPTION_LIST/><GATEWAY_LIST>");
		JSONArray gateways = root.optJSONArray("gateways");
		for (int i = 0; i < gateways.length(); i++) {
			JSONObject g = gateways.optJSONObject(i);
			el(x, "GATEWAY", "name", g.optString("name"), "status", "on", "addr", g.optString("addr"), "spaport",
					g.optString("spaport"), "sslport", g.optString("sslport"), "ncport", g.optString("ncport"),
					"nc_enc", g.optString("ncEnc"), "nc_hash", g.optString("ncHash"), "version",
					g.optString("version")).append("/>");
		}
		x.append("</GATEWAY_LIST><RESOURCE_LIST>");
		for (JSONObject r : resources("web")) {
			web(x, r, sso).append("/>");
		}
		for (JSONObject r : resources("webvpn")) {
			el(x, "WEBVPN_RESOURCE", "name", r.optString("name"), "display_name", r.optString("name"), "gateway",
					r.optString("gateway"), "mapid", r.optString("mapid"), "display", "1", "status", "1",
					"authority", "1", "prefix", r.optString("prefix"), "uri", b64(r.optString("uri"))).append("/>");
		}
		for (JSONObject r : resources("tcpudp")) {
			tcp(x, r);
		}
		for (JSONObject r : resources("group")) {
			el(x, "GROUP_RESOURCE", "name", r.optString("name"), "gateway", r.optString("gateway"), "mapid",
					r.optString("mapid"), "status", "1", "authority", "1").append(">");
			JSONArray web = r.optJSONArray("web");
			for (int i = 0; web != null && i < web.length(); i++) {
				web(x, web.optJSONObject(i), sso).append("/>");
			}
			JSONArray tcp = r.optJSONArray("tcpudp");
			for (int i = 0; tcp != null && i < tcp.length(); i++) {
				tcp(x, tcp.optJSONObject(i));
			}
			x.append("</GROUP_RESOURCE>");
		}
		for (JSONObject r : resources("nc")) {
			el(x, "NC_RESOURCE", "name", r.optString("name"), "display_name", r.optString("name"), "gateway",
					r.optString("gateway"), "mapid", r.optString("mapid"), "negotiate-mode", "1", "display", "1",
					"status", "1", "authority", "1", "cmd", r.optString("cmd"), "icon", "", "notice", "", "family", "4",
					"enable_workspace", "1").append("><EXTENSIONS><SECURED-ROUTES type=\"addrgrp\">");
			el(x, "ROUTE", "addr", r.optString("routes"), "exclude", r.optString("exclude")).append("/>");
			x.append("</SECURED-ROUTES></EXTENSIONS></NC_RESOURCE>");
		}
		x.append("<NC_BASIC_CONF><IKE>");
		for (String sa : new String[] { "ISAKMP-SA", "IPSEC-SA" }) {
			x.append('<').append(sa).append("><PROPOSAL><TRANSFORMS>");
			el(x, "TRANSFORM", "life-time", "86400", "dh", "14", "pfs", "1", "auth", "sha256").append("/>");
			x.append("</TRANSFORMS></PROPOSAL></").append(sa).append('>');
		}
		x.append("<DPD dpddelay=\"30\" dpdtimeout=\"120\"/>");
		el(x, "PSK", "key", tunnel.optString("psk")).append("/>");
		el(x, "Exchange", "mode", tunnel.optString("mode")).append("/>");
		x.append("</IKE></NC_BASIC_CONF></RESOURCE_LIST><DNS_INFO><HOST_LIST>");
		JSONArray hosts = tunnel.optJSONArray("hosts");
		for (int i = 0; hosts != null && i < hosts.length(); i++) {
			JSONObject h = hosts.optJSONObject(i);
			el(x, "HOST_ITEM", "host", h.optString("host"), "ip", h.optString("ip"), "ipv6", "").append("/>");
		}
		x.append("</HOST_LIST>");
		el(x, "DOMAIN_HOST", "dnssrv", tunnel.optString("dns"), "dnssrv_v6", "").append("/>");
		return x.append("</DNS_INFO></INTERGRATION_INFO>").toString();
	}

	private StringBuilder web(StringBuilder x, JSONObject r, java.util.Map<String, String[]> sso)
			throws Exception {
		String[] entry = sso.get(r.optString("mapid"));
		boolean hasSso = r.optBoolean("sso");
		String pwd = "";
		if (entry != null && entry[1].length() > 0) {
			pwd = Base64.getEncoder().encodeToString(aes(entry[1].getBytes(StandardCharsets.UTF_8), true));
		}
		return el(x, "WEB_RESOURCE", "name", r.optString("name"), "display_name", r.optString("name"), "gateway",
				r.optString("gateway"), "mapid", r.optString("mapid"), "display", "1", "status", "1", "authority",
				"1", "uri", b64(r.optString("uri")), "port", r.optString("port"), "protocol",
				r.optString("protocol"), "is_shortcut_exist", "0", "sso_type", hasSso ? "1" : "0",
				"sso_modifiable", hasSso ? "1" : "0", "sso_name", entry == null ? "" : entry[0], "sso_pwd", pwd);
	}

	private void tcp(StringBuilder x, JSONObject r) throws JSONException {
		el(x, "TCPUDP_RESOURCE", "name", r.optString("name"), "display_name", r.optString("name"), "gateway",
				r.optString("gateway"), "mapid", r.optString("mapid"), "display", "1", "addr", r.optString("addr"),
				"port", r.optString("port"), "status", "1", "authority", "1", "enable_workspace", "1").append(">");
		JSONArray ips = r.optJSONArray("ips");
		for (int i = 0; ips != null && i < ips.length(); i++) {
			el(x, "TCPUDP_IP", "addr", ips.getString(i)).append("/>");
		}
		JSONArray domains = r.optJSONArray("domains");
		for (int i = 0; domains != null && i < domains.length(); i++) {
			el(x, "TCPUDP_DOMAIN", "addr", domains.getString(i)).append("/>");
		}
		x.append("</TCPUDP_RESOURCE>");
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/** Opens an element with its attributes (name, value pairs), escaped; the caller closes it. */
	static StringBuilder el(StringBuilder x, String name, String... attrs) {
		x.append('<').append(name);
		for (int i = 0; i + 1 < attrs.length; i += 2) {
			x.append(' ').append(attrs[i]).append("=\"").append(attrs[i + 1].replace("&", "&amp;")
					.replace("\"", "&quot;").replace("<", "&lt;")).append('"');
		}
		return x;
	}
}
