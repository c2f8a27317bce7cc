/*
 * Holds one role-data report: the event kind in dataType plus server, role, profession, party,
 * VIP, currency and time fields, each filled by its own setter. Only dataType, serverId,
 * serverName, roleId, roleName and roleLevel have getters here; every other field is set-only.
 * toString prints just those six readable values. Fields keep Java defaults until set, so an unset
 * roleLevel reads 0 and an unset roleId reads null.
 */
package fusion.lm.means.proxy;

/**
 * 角色数据 (FusionSubmitData); dataType 2 create role, 3 enter game, 4 level up.
 */
public class FusionUserExtraData {
    /**
     * Compared by value by readers; the class accepts any int, not only the kinds named above, and
     * stores 0 when never set.
     */
    private int dataType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String professionId;
    private String profession;
    /**
     * Kept as a String while vip and payTotal are ints, so the caller decides its text form; no
     * parsing happens here.
     */
    private String power;
    private int vip;
    private String roleGender;
    private int payTotal;
    private int remainCoinNum;
    private String partyId;
    private String partyName;
    private int partyRoleId;
    private String partyRoleName;
    /**
     * A long, whereas roleLevelUpTime is an int; the class fixes no unit for either and does no
     * conversion.
     */
    private long roleCreateTime;
    private String banlance;
    private String friendShip;
    private int roleLevelUpTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setPayTotal(int payTotal) {
        this.payTotal = payTotal;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(int partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setBanlance(String banlance) {
        this.banlance = banlance;
    }

    public void setFriendShip(String friendShip) {
        this.friendShip = friendShip;
    }

    public void setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, e.g. an unset roleName
        // prints roleName=null. Fields outside the six listed never appear, so a log line built
        // from this cannot show vip, party or currency data.
        return "FusionUserExtraData{dataType=" + dataType + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
    }
}
