/*
 * Describes one field in the form the server returns when a terminal is registered: its name,
 * type, input length limit, current value and required marker. All five values are fixed in the
 * constructor and there are no setters, so an instance cannot be changed after it is built.
 */
package com.elnerel.etrust.sdk.data.profile;

import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.StringBuilderFactory;

/**
 * 注册终端时，服务器返回的一条字段描述信息
 */
public class TerminalRegisterInfo {
    private String mName; // 字段名称
    private String mType; // 字段类型
    private int mInputCount; // 输入字符限制数量
    private String mValue; // 字段已填信息
    private String mRequired; // 此字段是否为注册终端的必填信息

    /**
     * The values are stored without any check. The required marker is kept as a String, so callers
     * compare it themselves.
     */
    public TerminalRegisterInfo(String name, String type, int inputcount,
                                String value, String required) {
        this.mName = name;
        this.mType = type;
        this.mInputCount = inputcount;
        this.mValue = value;
        this.mRequired = required;
    }

    public int getInputCount() {
        return this.mInputCount;
    }

    public String getName() {
        return this.mName;
    }

    public String getRequired() {
        return this.mRequired;
    }

    public String getType() {
        return this.mType;
    }

    public String getValue() {
        return this.mValue;
    }

    /**
     * Writes all five fields to DebugLog on one line. A null field shows up as the text "null",
     * which is how StringBuilder appends null.
     */
    public void printInfo() {
        DebugLog.log(StringBuilderFactory.newBuilder("name=")
                .append(this.mName).append("  type=").append(this.mType)
                .append(" inputcount=").append(this.mInputCount)
                .append(" value=").append(this.mValue).append(" required=")
                .append(this.mRequired).toString());
    }
}
