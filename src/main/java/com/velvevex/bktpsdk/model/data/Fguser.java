/*
 * Plain mutable holder for a session string and a user id, set and read through its accessors.
 */
package com.velvevex.bktpsdk.model.data;

public class Fguser {
    private String session;
    private String uid;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
