/*
 * Pairs an original path with a redirect path, both private and without accessors.
 */
package com.elnerel.etrust.sdk.sandbox.policy;

public class FileRedirectionRule {
    private String origPath;
    private String redirectPath;
}
