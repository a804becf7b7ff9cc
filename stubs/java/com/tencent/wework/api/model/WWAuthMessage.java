// Stand-in for the WeWork SDK's WWAuthMessage: the auth request and the WeWork app's answer.
package com.tencent.wework.api.model;

public class WWAuthMessage {
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    /** The request: which app and agent ask, with the state echoed back. */
    public static class Req extends BaseMessage {
        public String sch;
        public String appId;
        public String agentId;
        public String state;
    }

    /** The answer: errCode 0 with an auth code, 1 when the user refused, else a failure. */
    public static class Resp extends BaseMessage {
        public int errCode;
        public String code;
        public String state;
    }
}
