// Stand-in for the WeWork SDK's IWWAPIEventHandler: receives the WeWork app's answer.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void handleResp(BaseMessage message);
}
