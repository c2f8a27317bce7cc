/*
 * Login result handed to the game. VELVEVEX.wrapLoginInfo fills uid, gametoken, sessid and time
 * from the stored LoginMessage and passes the object to the login listener. All four fields stay
 * null unless set.
 */
package com.velvevex.data;

public class LoginInfo {
    private String uid;
    private String gametoken;
    private String sessid;
    private String time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGametoken() {
        return gametoken;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
