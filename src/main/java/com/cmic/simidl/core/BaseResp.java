/*
 * Splits a hex reply into its trailing four-character status code and the data before it. It
 * throws unless Utils.checkResp accepts the code against 9000.
 */
package com.cmic.simidl.core;

import com.cmic.simidl.kit.Utils;

public class BaseResp implements IResp {
    protected String code;
    protected String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    @Override
    public void onResp(CmdEntity entity, String resp) {
        // A null or shorter reply leaves code and data as they were, so the check sees the earlier
        // values, or null on first use.
        if (resp != null && resp.length() >= 4) {
            code = resp.substring(resp.length() - 4);
            data = resp.substring(0, resp.length() - 4);
        }
        if (!Utils.checkResp(code, "9000")) {
            throw new IllegalStateException("invalid resp code is " + code + ", data is " + data);
        }
    }
}
