/*
 * Role snapshot that the game reports through VELVEVEX.upRoleData, which logs it as JSON and hands
 * the same object to TPSDK.setExtData. It has setters only, so other code reads its eleven string
 * fields by reflection, as Gson does for the log.
 */
package com.velvevex.data;

public class RoleInfo {
    private String sceneId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String balance;
    private String vip;
    private String partyName;
    /**
     * rolecTime and roleLevelTime are plain strings, so no time format is enforced here.
     */
    private String rolecTime;
    private String roleLevelTime;

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRolecTime(String rolecTime) {
        this.rolecTime = rolecTime;
    }

    public void setRoleLevelTime(String roleLevelTime) {
        this.roleLevelTime = roleLevelTime;
    }
}
