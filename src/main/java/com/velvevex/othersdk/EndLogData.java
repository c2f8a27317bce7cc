/*
 * Holds the fields of a logout log record, which LogReport.endLog serialises to JSON, flattens to
 * a sorted key=value string and encodes as Base64. The first constructor reads the user values
 * from AppConstants, the second from its arguments; both take appid from AppConstants and the
 * device ids from DeviceUtil and ManagerForOaid.
 */
package com.velvevex.othersdk;

import com.velvevex.constants.AppConstants;
import com.velvevex.plugin.manager.ManagerForOaid;
import com.velvevex.utils.DeviceUtil;

public class EndLogData {

    private String uid;

    private String userName;

    private String time;

    private String channel;

    private int appid;

    private String imei;

    private String oaid;

    public EndLogData(DeviceUtil deviceUtils) {
        this.uid = AppConstants.uid;
        this.userName = AppConstants.userName;
        this.time = AppConstants.time;
        this.appid = AppConstants.appId;
        this.channel = AppConstants.ver_id;
        this.imei = deviceUtils.getImei();
        this.oaid = ManagerForOaid.getOaid();
    }

    public EndLogData(DeviceUtil deviceUtils, String uid, String userName, String time, String ver_id) {
        this.uid = uid;
        this.userName = userName;
        this.time = time;
        // The caller's ver_id is stored under the field name channel, which is the key it has in
        // the serialised record.
        this.channel = ver_id;
        this.appid = AppConstants.appId;
        this.imei = deviceUtils.getImei();
        this.oaid = ManagerForOaid.getOaid();
    }
}
