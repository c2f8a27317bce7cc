/*
 * Update answer. newversion is a boxed Boolean, so it is null when absent, and unboxing it in a
 * condition would then throw.
 */
package com.velvevex.model.protocol.bean;

public class UpdateApp {
    private Boolean newversion;
    private String updatetype;
    private String versionurl;
    private String updatecontent;

    public Boolean getNewversion() {
        return newversion;
    }

    public String getUpdatetype() {
        return updatetype;
    }

    public String getVersionurl() {
        return versionurl;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }
}
