// Stand-in for the WeWork SDK's BaseMessage: a message to or from the WeWork app.
package com.tencent.wework.api.model;

public class BaseMessage {
}
