/*
 * Holds four string settings and prints them on one line through DebugLog; a null field prints as
 * null.
 */
package com.elnerel.etrust.sdk;

public class SecurityAssociationInfo {
    public String lifetime;
    public String dhParam;
    public String pfs;
    public String auth;


    public void log(){
        String tostring=
                "lifetime         :"+lifetime +"  dh:"+ dhParam+
                        "  pfs:"+pfs +"  auth:"+auth ;
        DebugLog.print(tostring);

    }
}
