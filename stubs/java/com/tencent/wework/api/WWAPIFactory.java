// Stand-in for the WeWork SDK's WWAPIFactory, with a plain stand-in of the WeWork app behind it.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.security.SecureRandom;

/**
 * The stand-in WeWork app answers an auth request on the main thread: the user agrees and the
 * app returns a fresh auth code, unless the system property "wework.user.refuses" is "true", in
 * which case the answer is the refusal (errCode 1). A request sent before registerApp fails.
 */
public final class WWAPIFactory {
    private WWAPIFactory() {
    }

    public static IWWAPI createWWAPI(Context context) {
        return new WeWorkApp();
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
            WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
            resp.state = req.state;
            if (Boolean.getBoolean("wework.user.refuses")) {
                resp.errCode = WWAuthMessage.ERR_CANCEL;
            } else {
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                StringBuilder code = new StringBuilder();
                for (byte b : bytes) {
                    code.append(String.format("%02x", b));
                }
                resp.errCode = WWAuthMessage.ERR_OK;
                resp.code = code.toString();
            }
            main.post(() -> handler.handleResp(resp));
            return true;
        }
    }
}
