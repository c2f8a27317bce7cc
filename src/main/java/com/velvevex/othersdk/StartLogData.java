/*
 * Holds the fields of a login log record that LogReport.startLog serialises, flattens and encodes;
 * the user name and visitor come from the caller, while appid, the channel and the device ids are
 * read when it is constructed.
 */
package com.velvevex.othersdk;

import com.velvevex.constants.AppConstants;
import com.velvevex.plugin.manager.ManagerForOaid;
import com.velvevex.utils.DeviceUtil;

public class StartLogData {

    private String userName;

    private String visitor;

    private String channel;

    private int appid;

    private String imei;

    private String oaid;

    public StartLogData(DeviceUtil deviceUtils, String userName, String visitor) {
        this.userName = userName;
        this.visitor = visitor;
        this.appid = AppConstants.appId;
        // The channel is always AppConstants.ver_id, unlike EndLogData, which can take it from its
        // caller.
        this.channel = AppConstants.ver_id;
        this.imei = deviceUtils.getImei();
        this.oaid = ManagerForOaid.getOaid();
    }

}
