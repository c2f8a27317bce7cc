/*
 * Login answer with getters only, filled by a JSON parser. AccountManager.setLoginMessage copies
 * every field except psd and channel_adult into AppConstants. Missing int flags and minutetime
 * read as 0, so an absent minutetime becomes 0 rather than the -1 that AppConstants starts with.
 */
package com.velvevex.model.protocol.bean;

public class LoginMessage {
    private String uid;
    private String uname;
    private String psd;
    private String gametoken;
    private String sessid;
    private String time;
    private int isautonym;
    private int isnonage;
    private int forceautonym;
    private int minutetime;
    private int channel_adult;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getPsd() {
        return psd;
    }

    public String getGametoken() {
        return gametoken;
    }

    public String getSessid() {
        return sessid;
    }

    public String getTime() {
        return time;
    }

    public int getIsautonym() {
        return isautonym;
    }

    public int getIsnonage() {
        return isnonage;
    }

    public int getForceautonym() {
        return forceautonym;
    }

    public int getMinutetime() {
        return minutetime;
    }

    public int getChannel_adult() {
        return channel_adult;
    }
}
