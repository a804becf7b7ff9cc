// Stand-in for the WeWork SDK's WWAPIFactory, with a plain stand-in of the WeWork app behind it.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in WeWork app: the member signed in to it is the system property "wework.user".
 * registerApp names the schema its answers come back through; an auth request for that schema,
 * a corp and an agent is answered on the main thread: the member agrees and the app returns a
 * fresh auth code that stands for the member at that corp and agent (userOf redeems it, as the
 * corp's server does for a controller), or refuses (errCode 1) when the system property
 * "wework.user.refuses" is "true"; with no member signed in the request fails (errCode 2). A
 * request sent before registerApp, or for another schema, is not sent.
 */
public final class WWAPIFactory {
    /** The codes the app issued: code -> corp id, agent id, member. */
    private static final Map<String, String[]> issued = new ConcurrentHashMap<>();

    private WWAPIFactory() {
    }

    public static IWWAPI createWWAPI(Context context) {
        return new WeWorkApp();
    }

    /** The member an auth code of this corp and agent stands for, once; null for any other code. */
    public static String userOf(String corpId, String agentId, String code) {
        String[] grant = code == null ? null : issued.remove(code);
        return grant != null && grant[0].equals(corpId) && grant[1].equals(agentId) ? grant[2] : null;
    }

    private static final class WeWorkApp implements IWWAPI {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final SecureRandom random = new SecureRandom();
        private String schema;

        @Override
        public boolean registerApp(String schema) {
            this.schema = schema;
            return schema != null;
        }

        @Override
        public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
            if (!(message instanceof WWAuthMessage.Req) || schema == null) {
                return false;
            }
            WWAuthMessage.Req req = (WWAuthMessage.Req) message;
            if (!schema.equals(req.sch) || req.appId == null || req.appId.isEmpty() || req.agentId == null
                    || req.agentId.isEmpty()) {
                return false;
            }
            String member = System.getProperty("wework.user");
            WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
            resp.state = req.state;
            if (member == null || member.isEmpty()) {
                resp.errCode = WWAuthMessage.ERR_FAIL;
            } else if (Boolean.getBoolean("wework.user.refuses")) {
                resp.errCode = WWAuthMessage.ERR_CANCEL;
            } else {
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                StringBuilder code = new StringBuilder();
                for (byte b : bytes) {
                    code.append(String.format("%02x", b));
                }
                issued.put(code.toString(), new String[] {req.appId, req.agentId, member});
                resp.errCode = WWAuthMessage.ERR_OK;
                resp.code = code.toString();
            }
            main.post(() -> handler.handleResp(resp));
            return true;
        }
    }
}
