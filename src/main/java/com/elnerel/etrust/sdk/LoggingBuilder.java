/*
 * Appends content to the given builder, logs the builder's whole text through DebugLog, and
 * returns a new builder that starts with newLine.
 */
package com.elnerel.etrust.sdk;

public final class LoggingBuilder {
    public static StringBuilder appendAndLog(StringBuilder builder, String content, String newLine){
        builder.append(content);
        DebugLog.log(builder.toString());
        return new StringBuilder().append(newLine);
    }
}
